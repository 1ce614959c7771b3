// Stand-in for the Baidu map SDK's BitmapDescriptor, written for this app: a marker image. This
// stand-in draws no map, and the app passes null (the default marker), so it holds nothing.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    private BitmapDescriptor() {
    }
}
