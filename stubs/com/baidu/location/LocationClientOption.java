// Stand-in for the Baidu location SDK's LocationClientOption, written for this app: how a
// LocationClient locates.
package com.baidu.location;

public class LocationClientOption {

    private boolean openGps = false;
    private String coorType = "gcj02";
    private int scanSpan = 0;

    /**
     * true: fixes from GPS; false: from the network provider.
     */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    /**
     * The coordinate system asked for. This stand-in converts nothing: fixes keep Android's
     * WGS84 coordinates, so the type is only kept.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    /**
     * Milliseconds between fixes.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
