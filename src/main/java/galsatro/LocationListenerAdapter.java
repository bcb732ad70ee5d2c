/*
 * Bridges location updates from the AMap location service to an Inner_3dMap_locationListener by
 * copying each incoming AMapLocation field by field into a fresh Inner_3dMap_location and
 * forwarding it. setListener must be called before updates arrive. Any failure while copying or
 * forwarding is logged through ErrorLogger instead of being thrown back to the location service.
 */
package galsatro;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.autonavi.amap.mapcore.Inner_3dMap_locationListener;

public final class LocationListenerAdapter implements AMapLocationListener {
    public Inner_3dMap_locationListener listener = null;

    /**
     * Copies coordinates, accuracy, bearing, altitude, speed, time, error status, location type
     * and address fields from the AMap object into the target. Because every setter shares one try
     * block, an exception partway through leaves the remaining fields unset and only logs the
     * failure.
     */
    public static void copyLocation(Inner_3dMap_location mapLocation, AMapLocation amapLocation) {
        try {
            mapLocation.setLatitude(amapLocation.getLatitude());
            mapLocation.setLongitude(amapLocation.getLongitude());
            mapLocation.setAccuracy(amapLocation.getAccuracy());
            mapLocation.setBearing(amapLocation.getBearing());
            mapLocation.setAltitude(amapLocation.getAltitude());
            mapLocation.setProvider(amapLocation.getProvider());
            mapLocation.setSpeed(amapLocation.getSpeed());
            mapLocation.setTime(amapLocation.getTime());
            mapLocation.setErrorCode(amapLocation.getErrorCode());
            mapLocation.setErrorInfo(amapLocation.getErrorInfo());
            mapLocation.setLocationType(amapLocation.getLocationType());
            mapLocation.setLocationDetail(amapLocation.getLocationDetail());
            mapLocation.setProvince(amapLocation.getProvince());
            mapLocation.setCity(amapLocation.getCity());
            mapLocation.setCityCode(amapLocation.getCityCode());
            mapLocation.setCountry(amapLocation.getCountry());
            mapLocation.setDistrict(amapLocation.getDistrict());
            mapLocation.setAddress(amapLocation.getAddress());
            mapLocation.setAdCode(amapLocation.getAdCode());
            mapLocation.setExtras(amapLocation.getExtras());
            mapLocation.setRoad(amapLocation.getRoad());
        } catch (Throwable e) {
            ErrorLogger.logError(e, "LocationListener", "converterLocation");
        }
    }

    public final void setListener(Inner_3dMap_locationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onLocationChanged(AMapLocation amapLocation) {
        try {
            // A new target object is built for every update, so each callback receives its own
            // instance.
            Inner_3dMap_location mapLocation = new Inner_3dMap_location("");
            copyLocation(mapLocation, amapLocation);
            // If no listener has been set, this call throws, the catch below logs it, and the
            // update is dropped.
            this.listener.onLocationChanged(mapLocation);
        } catch (Throwable e) {
            ErrorLogger.logError(e, "LocationListener", "onLocationChanged");
        }
    }
}
