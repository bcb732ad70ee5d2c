// Stand-in for AMap location SDK com.amap.api.location.AMapLocationClient (the SDK's natives cannot load on a
// desktop JVM): fixes come from android.location.LocationManager (GPS and/or network provider by location
// mode), city and AOI name from android.location.Geocoder when the option asks for the address.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final LocationListener providerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        stopLocation();
        List<String> providers = new ArrayList<>();
        // Battery_Saving drops GPS and Device_Sensors drops the network provider, so
        // Hight_Accuracy asks both platform providers. AMap locates by network through its own
        // Wi-Fi and cell service, not through the platform's network provider.
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        providers.retainAll(locationManager.getProviders(true));
        if (providers.isEmpty()) {
            deliver(new AMapLocation("", AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "no location provider enabled"));
            return;
        }
        try {
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0f, providerListener,
                        Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            deliver(new AMapLocation("", AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, e.getMessage()));
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(providerListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void onFix(AMapLocation location) {
        if (!option.isNeedAddress() || !Geocoder.isPresent()) {
            deliver(location);
        } else if (Build.VERSION.SDK_INT >= 33) {
            // Reverse geocoding goes to the platform Geocoder instead of AMap's address service.
            // When it fails or finds nothing, the fix is still delivered with city and AOI name
            // left "".
            new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1,
                    new Geocoder.GeocodeListener() {
                        @Override
                        public void onGeocode(List<Address> addresses) {
                            withAddress(location, addresses);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            withAddress(location, null);
                        }
                    });
        } else {
            new Thread(() -> {
                List<Address> addresses = null;
                try {
                    addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (IOException | IllegalArgumentException ignored) {
                }
                withAddress(location, addresses);
            }).start();
        }
    }

    private void withAddress(AMapLocation location, List<Address> addresses) {
        if (addresses != null && !addresses.isEmpty()) {
            Address address = addresses.get(0);
            location.setCity(address.getLocality() == null ? "" : address.getLocality());
            // android.location.Address has no AOI field, so the feature name stands in for the AOI
            // name.
            location.setAoiName(address.getFeatureName() == null ? "" : address.getFeatureName());
        }
        mainHandler.post(() -> deliver(location));
    }

    private void deliver(AMapLocation location) {
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
