// Stand-in for the Baidu map SDK's MapView, written for this app. It draws no map (an empty
// FrameLayout from the layout); its BaiduMap keeps what the app asks the map to show.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Nothing is drawn here, so there are no zoom controls to show or hide.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * Lifecycle calls for the map renderer; there is none here.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
