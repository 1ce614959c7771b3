// Stand-in for the Baidu map SDK's BaiduMap, written for this app. It renders nothing: it keeps
// what it is asked to show, readable through its getters.
package com.baidu.mapapi.map;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;

    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled = false;
    private boolean myLocationEnabled = false;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    /**
     * No target until one is applied.
     */
    private MapStatus mapStatus = new MapStatus(null, 12f);

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfiguration() {
        return locationConfiguration;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /**
     * Applies the update at once: its target and zoom where given (zoom kept between the minimum
     * and maximum), the current ones otherwise.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus next = update.status;
        float zoom = Float.isNaN(next.zoom) ? mapStatus.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        mapStatus = new MapStatus(next.target != null ? next.target : mapStatus.target, zoom);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }
}
