// Stand-in for AMap 3D map SDK com.amap.api.maps.model.MyLocationStyle (see MapView; nothing is drawn).
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle interval(long interval) {
        return this;
    }
}
