// Stand-in for the Baidu location SDK's BDLocationListener, written for this app.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    /**
     * Reports the device's hotspot connection; this stand-in never calls it.
     */
    void onConnectHotSpotMessage(String message, int code);
}
