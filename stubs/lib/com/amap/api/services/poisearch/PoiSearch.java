// Stand-in for AMap search SDK com.amap.api.services.poisearch.PoiSearch (AMap's POI service cannot be reached):
// the keyword (with the city, when given) goes to android.location.Geocoder (asynchronously); the matches of
// the requested page, nearest first when asked, come back as a PoiResult on the main thread (rCode 1000 on
// success, as AMap's; 1804 when the geocoder fails).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private LatLonPoint location;
        private boolean distanceSort = true;

        /**
         * The category argument is ignored here, whereas AMap limits results to those POI types.
         */
        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public LatLonPoint getLocation() {
            return location;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // The city is only appended to the geocoder's search text, so it can narrow matches but
        // does not filter them as a bound.
        String name = query.city == null || query.city.isEmpty() ? query.query : query.query + " " + query.city;
        // The geocoder is asked for every result up to the end of the requested page, and answer
        // slices the page from that. For example, pageNum 2 with pageSize 20 fetches up to 40 and
        // returns items 20 to 39. A page past the geocoder's count comes back empty.
        int max = query.pageNum * query.pageSize;
        if (!Geocoder.isPresent()) {
            // Without a geocoder, the listener gets an empty page with the success code instead of
            // results.
            answer(null, 1000);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            new Geocoder(context).getFromLocationName(name, max, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(addresses, 1000);
                }

                @Override
                public void onError(String errorMessage) {
                    answer(null, 1804);
                }
            });
        } else {
            new Thread(() -> {
                try {
                    answer(new Geocoder(context).getFromLocationName(name, max), 1000);
                } catch (IOException | IllegalArgumentException e) {
                    answer(null, 1804);
                }
            }).start();
        }
    }

    private void answer(List<Address> addresses, int rCode) {
        ArrayList<PoiItem> items = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
                items.add(new PoiItem("", new LatLonPoint(address.getLatitude(), address.getLongitude()),
                        address.getFeatureName() == null ? line : address.getFeatureName(), line));
            }
        }
        if (query.distanceSort && query.location != null) {
            // The sort runs before paging but only over the fetched matches. Nearest is therefore
            // among the geocoder's first pageNum*pageSize results, not among all POIs.
            items.sort(Comparator.comparingDouble(this::distance));
        }
        int from = Math.min(items.size(), (query.pageNum - 1) * query.pageSize);
        ArrayList<PoiItem> page = new ArrayList<>(items.subList(from, Math.min(items.size(), from + query.pageSize)));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(new PoiResult(query, page), rCode);
            }
        });
    }

    private double distance(PoiItem item) {
        float[] results = new float[1];
        Location.distanceBetween(query.location.getLatitude(), query.location.getLongitude(),
                item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), results);
        return results[0];
    }
}
