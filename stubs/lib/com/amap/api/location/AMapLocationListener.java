// Stand-in for AMap location SDK com.amap.api.location.AMapLocationListener (the SDK's natives cannot load on a
// desktop JVM; see AMapLocationClient).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
