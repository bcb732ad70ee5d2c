/*
 * Declares, on top of IAMap, the map operations a map view relies on: adding markers and overlays,
 * camera moves, gesture and touch dispatch, lifecycle hooks, rendering switches, style and layer
 * settings, and conversions between screen, GL and geographic coordinates. Many queries and
 * setters take an int engineId as their first argument. Coordinate methods receive a point object
 * of a matching type (IPoint, FPoint, DPoint or PointF) alongside the raw numbers.
 */
package galsatro;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.autonavi.ae.gmap.GLMapEngine;
import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.ae.gmap.gesture.EAMapPlatformGestureInfo;
import com.autonavi.ae.gmap.listener.MapWidgetListener;
import com.autonavi.amap.mapcore.CameraUpdateMessage;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.FPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.IMarkerAction;
import com.autonavi.amap.mapcore.message.GestureMapMessage;

public interface MapEngineDelegate extends IAMap {
    /**
     * A marker can be added either as a ready MapMarker or built from a BitmapDescriptor, in which
     * case the created marker is returned to the caller.
     */
    void addMarker(MapMarker marker);
    MapMarker addMarkerIcon(BitmapDescriptor descriptor);
    void addOverlay(MapRequest request) throws RemoteException;
    void addGestureMessage(int engineId, GestureMapMessage message);
    /**
     * animateCamera and moveCamera both take a CameraUpdateMessage and, like addOverlay,
     * checkPermission and setMyLocation, declare the checked RemoteException that callers must
     * handle.
     */
    void animateCamera(CameraUpdateMessage message) throws RemoteException;
    boolean checkPermission(String permission) throws RemoteException;
    void clearCache();
    int dispatchGesture(EAMapPlatformGestureInfo gestureInfo);
    /**
     * Bounds are derived from a centre point, a zoom level and a width and height given as floats.
     */
    LatLngBounds getBoundsForCenter(LatLng latLng, float zoom, float width, float height);
    Context getContext();
    Point getScreenCenter();
    GLMapEngine getEngine();
    float[] getMatrixValues();
    int getPixelCount();
    Point getScreenPoint(int engineId);
    GLMapState getGLState();
    float getScaleAt(int engineId);
    float getFontSize(int engineId);
    float getMinZoom();
    float getZoomScale();
    int getMaxZoom();
    int getStateFlags();
    MapSettings getUiSettings();
    MapTile getTile(int engineId);
    float getTiltAt(int engineId);
    float getRotationAt(int engineId);
    View getMapView();
    MapProjection getProjection();
    int getMarkerIndex(IMarkerAction markerAction, Rect rect);
    int getLabelCount(int engineId);
    float getZoomLevelAt(int engineId);
    boolean isTrafficEnabled(int engineId);
    boolean isLayerVisible(int engineId);
    boolean isInteractive();
    String lookupString(String key);
    void moveCamera(CameraUpdateMessage message) throws RemoteException;
    /**
     * onPause, onResume and onDestroy take no arguments, so any state they need must already be
     * held by the implementation.
     */
    void onDestroy();
    void onMotionEvent(int engineId, MotionEvent event);
    void onPause();
    void onResume();
    /**
     * Following the Android convention, the boolean results of onTouchEvent and onTrackballEvent
     * report whether the event was consumed, while onMotionEvent returns nothing.
     */
    boolean onTouchEvent(int engineId, MotionEvent event);
    boolean onTrackballEvent(int engineId, MotionEvent event);
    void removeLayer(int engineId);
    void setBuildingsEnabled(boolean enabled);
    void resetRenderTimeLongLong();
    void setAutoRender(boolean enabled);
    /**
     * The coordinate methods from here on take the point object as their last argument, after the
     * integer or double coordinates.
     */
    void setCenter(double x, double y, IPoint point);
    void setCompassEnabled(boolean enabled);
    void setCustomStyle(String style);
    void setFPointAt(int x, int y, FPoint point);
    void setGeoFPoint(double x, double y, FPoint point);
    void setGeoPoint(int x, int y, DPoint point);
    void setGeoPointAt(int x, int y, DPoint point);
    void setLatLngAtPoint(double x, double y, IPoint point);
    void setLogoVisible(boolean visible);
    void setMapMode(int mode);
    void setLayerType(int type);
    void setMyLocation(Location location) throws RemoteException;
    void setPivotPoint(int x, int y, IPoint point);
    void setPointerPosition(int x, int y, PointF point);
    void setRenderEnabled(boolean enabled);
    void setRenderMode(int mode);
    void setRotateMode(int mode);
    void setScreenSize(int width, int height);
    void setTextureSize(int width, int height);
    void setTouchEnabled(boolean enabled);
    void setViewVisible(boolean visible);
    void setWidgetListener(MapWidgetListener widgetListener);
    void setZoomLevelAt(int engineId, float level);
    void scrollBy(float dx, float dy, IPoint point);
}
