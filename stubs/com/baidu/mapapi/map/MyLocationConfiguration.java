// Stand-in for the Baidu map SDK's MyLocationConfiguration, written for this app: how the map
// shows the device's location.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        /**
         * The map keeps the location in its centre.
         */
        FOLLOWING
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    /**
     * Null for the default marker.
     */
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
