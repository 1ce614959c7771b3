// Stand-in for the Baidu location SDK's BDLocation, written for this app: one location fix.
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;

    /**
     * The fix as Android's LocationManager gave it (WGS84 degrees, accuracy in metres).
     */
    public BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        radius = location.getAccuracy();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Accuracy radius in metres.
     */
    public float getRadius() {
        return radius;
    }
}
