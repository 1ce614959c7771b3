/*
 * Shows a Baidu map that follows the device, with traffic, a heading arrow, and the shared
 * MGLocation speed and bearing text refreshed once a second. A LocationClient started in onCreate
 * delivers a fix about every second to MyLocationListener, which stores the position and pushes it
 * to the map, while the orientation sensor, registered only while resumed, pushes heading changes
 * combined with that stored position. Buttons switch the map type and step a zoom level the
 * activity tracks itself. onDestroy stops the client and nulls the map view, which the listener
 * checks before handling a late fix.
 */
package com.calmeno.calmeno.display;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.calmeno.calmeno.R;
import com.calmeno.calmeno.misc.MGLocation;
import com.calmeno.calmeno.misc.MGUtils;
import com.umeng.analytics.MobclickAgent;

public class MapDisplayActivity extends AppCompatActivity implements SensorEventListener {

    @BindView(R.id.bMapView)
    protected MapView bMapView;
    @BindView(R.id.textViewStandard)
    protected TextView textViewStandard;
    @BindView(R.id.textViewSatellite)
    protected TextView textViewSatellite;
    @BindView(R.id.textViewSpeed)
    protected TextView textViewSpeed;
    @BindView(R.id.textViewBearingUnit)
    protected TextView textViewBearingUnit;

    private MyLocationListener myListener = new MyLocationListener();
    private BaiduMap baiduMap;

    private SensorManager mSensorManager;
    /**
     * Previous sensor reading, compared in onSensorChanged to skip changes of 1 degree or less.
     */
    private Double lastX = 0.0;

    /**
     * Latest heading and fix, shared by the sensor and location callbacks so each can rebuild a
     * complete MyLocationData; latitude and longitude stay 0 until the first fix.
     */
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccuracy;

    LocationClient mLocClient;
    private MyLocationData locData;
    /**
     * Cleared by the first fix so only that one centres and zooms the map.
     */
    boolean isFirstLoc = true;

    private final float defaultZoomLevel = 18f;
    /**
     * Zoom as set by the buttons and the first fix; it is never read back from the map, so zooming
     * by gesture leaves it unchanged.
     */
    private float currentZoomLevel = defaultZoomLevel;

    private Handler updateHandler = new Handler();
    /**
     * Refreshes the text every 1000 ms from onResume until onPause removes it.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateStatus();
            updateHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_display);
        ButterKnife.bind(this);

        MGUtils.setupToolbar(this, getString(R.string.map));

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        baiduMap = bMapView.getMap();
        // setupBaiduMap uses baiduMap, so getMap must run first.
        setupBaiduMap();

        updateStatus();
    }

    @Override
    protected void onDestroy() {
        // 关闭定位
        mLocClient.stop();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        bMapView.onDestroy();
        // Nulling the view makes MyLocationListener ignore any fix that arrives after this.
        bMapView = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bMapView.onResume();

        MobclickAgent.onEvent(this, "MapDisplay");

        // for the system's orientation sensor registered listeners
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);

        updateHandler.post(updateRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bMapView.onPause();

        // stop the sensor listener
        mSensorManager.unregisterListener(this);

        updateHandler.removeCallbacks(updateRunnable);
    }

    private void updateStatus() {
        MGLocation location = MGLocation.getSharedInstance();
        textViewSpeed.setText(location.getSpeedString(this));
        // Bearing and unit share one text view, joined by a space.
        textViewBearingUnit.setText(location.getBearingString(this) + " " + location.getUnitString(this));
    }

    private void setupBaiduMap() {
        // hide zoom controls
        bMapView.showZoomControls(false);

        // enable traffic info
        baiduMap.setTrafficEnabled(true);

        // enable location marker
        baiduMap.setMyLocationEnabled(true);

        // config the location
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
        // FOLLOWING keeps the map on the current fix, true turns on the direction arrow, and null
        // keeps the default marker.
        baiduMap.setMyLocationConfiguration(configuration);

        // start location service
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A span of 1000 ms asks for a fix every second instead of a single one.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // For the orientation sensor, DATA_X is the azimuth in degrees.
        double x = sensorEvent.values[SensorManager.DATA_X];
        // Only changes over 1 degree move the arrow: 90.0 to 90.8 is skipped, 90.0 to 91.5
        // updates. lastX is overwritten on every event, so the check compares against the previous
        // reading, not the last value applied.
        if (Math.abs(x - lastX) > 1.0) {
            // The cast truncates, so 359.7 becomes 359.
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder().accuracy(mCurrentAccuracy)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            baiduMap.setMyLocationData(locData);
        }

        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 如果bdlocation为空或mapView销毁后不在处理新数据接收
            if (location == null || bMapView == null)
                return;

            // Stored so heading updates and the reset button use the newest position.
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccuracy = location.getRadius();

            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            // Only the first fix centres the map and zooms to 18; later fixes just update the
            // location data.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(defaultZoomLevel);
                currentZoomLevel = defaultZoomLevel;
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    @OnClick(R.id.textViewStandard)
    protected void textViewStandardClicked(View view) {
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        textViewStandard.setBackgroundColor(getResources().getColor(R.color.flatGrayColorDark));
        textViewSatellite.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @OnClick(R.id.textViewSatellite)
    protected void textViewSatelliteClicked(View view) {
        baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        textViewStandard.setBackgroundColor(getResources().getColor(R.color.transparent));
        textViewSatellite.setBackgroundColor(getResources().getColor(R.color.flatGrayColorDark));
    }

    @OnClick(R.id.imageButtonBigger)
    protected void imageButtonBiggerClicked(View view) {
        float maxZoom = baiduMap.getMaxZoomLevel();

        // Steps by whole levels within the map's limits: at 18 with a maximum of, say, 21 it goes
        // to 19, and once at the maximum a tap does nothing.
        if (currentZoomLevel + 1f <= maxZoom) {
            currentZoomLevel = currentZoomLevel + 1f;
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.zoom(currentZoomLevel);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    @OnClick(R.id.imageButtonSmaller)
    protected void imageButtonSmallerClicked(View view) {
        float minZoom = baiduMap.getMinZoomLevel();

        // Same as zooming in, but bounded by the minimum level.
        if (currentZoomLevel - 1f >= minZoom) {
            currentZoomLevel = currentZoomLevel - 1f;
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.zoom(currentZoomLevel);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    @OnClick(R.id.imageButtonReset)
    protected void imageButtonResetClicked(View view) {
        currentZoomLevel = defaultZoomLevel;

        // Before any fix the stored position is 0,0, so reset centres there.
        LatLng ll = new LatLng(mCurrentLat, mCurrentLon);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(defaultZoomLevel);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }
}
