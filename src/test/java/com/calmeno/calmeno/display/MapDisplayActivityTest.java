/*
 * Exercises MapDisplayActivity end to end, along with MGLocation's text formatting. The first test
 * reaches the map the way a user does, through the camera's menu. It then feeds GPS fixes through
 * the shadow LocationManager and checks that the map centres once on the first fix, moves only its
 * marker afterwards, switches type, clamps zoom and recentres on reset. MGLocation is a shared
 * instance, so tearDown hands it a null fix after each test.
 */
package com.calmeno.calmeno.display;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.calmeno.calmeno.R;
import com.calmeno.calmeno.misc.MGConfigs;
import com.calmeno.calmeno.misc.MGLocation;
import com.calmeno.calmeno.video.CameraActivity;
import com.calmeno.calmeno.video.MGVideoManager;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The map screen, fed with GPS fixes, and the location formatting it shows. */
@RunWith(RobolectricTestRunner.class)
public class MapDisplayActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MGVideoManager.getSharedInstance().setRecordingVideo(false);
    }

    @After
    public void forgetFix() {
        MGLocation.getSharedInstance().onLocationChanged((Location) null);
    }

    private void fix(double lat, double lon, float speed, float bearing) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setSpeed(speed);
        l.setBearing(bearing);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        // Idling the main looper delivers the simulated fix to the registered listeners before the
        // test reads the map.
        ShadowLooper.idleMainLooper();
    }

    private static void assertStatus(BaiduMap map, double lat, double lon, float zoom) {
        MapStatus status = map.getMapStatus();
        // A tolerance of 1e-9 degrees allows rounding in the stored centre while still telling
        // 31.2 from 31.3.
        assertEquals(lat, status.target.latitude, 1e-9);
        assertEquals(lon, status.target.longitude, 1e-9);
        assertEquals(zoom, status.zoom, 0f);
    }

    private static int background(TextView view) {
        // Tabs are highlighted through a ColorDrawable background, so this cast fails if a tab
        // gets another kind of background.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static void tapTimes(MapDisplayActivity a, int id, int times) {
        for (int i = 0; i < times; i++) {
            a.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void mapFollowsFixesSwitchesTypeZoomsAndResets() {
        // Opened from the camera's video menu (its last row); the camera keeps MGLocation updated.
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class).setup();
        // The menu must be opened and the looper idled before its list can be clicked.
        camera.get().findViewById(R.id.menuLayout).performClick();
        ShadowLooper.idleMainLooper();
        ListView menu = camera.get().findViewById(R.id.fragmentMenu);
        shadowOf(menu).performItemClick(menu.getCount() - 1);
        Intent intent = shadowOf(camera.get()).getNextStartedActivity();
        assertEquals(MapDisplayActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing the camera before the map starts and stopping it afterwards follows the order
        // Android uses when one activity starts another.
        camera.pause();
        ActivityController<MapDisplayActivity> c = Robolectric.buildActivity(MapDisplayActivity.class, intent).setup();
        camera.stop();
        MapDisplayActivity a = c.get();
        BaiduMap map = ((MapView) a.findViewById(R.id.bMapView)).getMap();
        assertEquals(a.getString(R.string.map), a.getSupportActionBar().getTitle());

        fix(31.2, 121.4, 10f, 90f);
        assertEquals(31.2, map.getLocationData().latitude, 1e-9);
        // The first fix both places the marker and centres the map on it at zoom 18.
        assertStatus(map, 31.2, 121.4, 18f);
        TextView speed = a.findViewById(R.id.textViewSpeed);
        TextView bearing = a.findViewById(R.id.textViewBearingUnit);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 10 m/s is 36 km/h (10 × 3.6); a bearing of 90° reads as E, and the unit follows the
        // bearing in the same view.
        assertEquals("36", speed.getText().toString());
        assertEquals("E 90° km/h", bearing.getText().toString());

        TextView standard = a.findViewById(R.id.textViewStandard);
        TextView satellite = a.findViewById(R.id.textViewSatellite);
        int highlight = a.getResources().getColor(R.color.flatGrayColorDark);
        tapTimes(a, R.id.textViewSatellite, 1);
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertEquals(highlight, background(satellite));
        // The tab not chosen has a background colour of 0, fully transparent.
        assertEquals(0, background(standard));
        tapTimes(a, R.id.textViewStandard, 1);
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());
        assertEquals(highlight, background(standard));
        assertEquals(0, background(satellite));

        tapTimes(a, R.id.imageButtonBigger, 1);
        assertEquals(19f, map.getMapStatus().zoom, 0f);
        tapTimes(a, R.id.imageButtonBigger, 3);
        // Zoom stops at 21: one tap took 18 to 19, but three more end at 21 rather than 22.
        assertEquals(21f, map.getMapStatus().zoom, 0f);
        tapTimes(a, R.id.imageButtonSmaller, 1);
        assertEquals(20f, map.getMapStatus().zoom, 0f);
        tapTimes(a, R.id.imageButtonSmaller, 17);
        // The lower bound is 4: from 20, seventeen taps would reach 3 but stop at 4, and one
        // bigger tap then gives 5.
        assertEquals(4f, map.getMapStatus().zoom, 0f);
        tapTimes(a, R.id.imageButtonBigger, 1);
        assertEquals(5f, map.getMapStatus().zoom, 0f);

        // A later fix moves the marker, not the map; reset recentres on it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        fix(31.3, 121.5, 20f, 180f);
        assertEquals(31.3, map.getLocationData().latitude, 1e-9);
        // Centre and zoom still hold the first fix and the user's zoom of 5.
        assertStatus(map, 31.2, 121.4, 5f);
        tapTimes(a, R.id.imageButtonReset, 1);
        // Reset also returns the zoom to 18 as well as recentring.
        assertStatus(map, 31.3, 121.5, 18f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("72", speed.getText().toString());
        // 20 m/s shows as 72, and 180° reads as S.
        assertEquals("S 180° km/h", bearing.getText().toString());
        c.pause().stop().destroy();
        // The camera was already paused and stopped above, so only destroy remains.
        camera.destroy();
    }

    @Test
    public void locationFormatting() {
        MGLocation location = MGLocation.getSharedInstance();
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(-33.8688);
        l.setLongitude(-151.2093);
        l.setSpeed(10f);
        l.setBearing(350f);
        location.onLocationChanged(l);
        // Negative latitude and longitude become S and W, with six decimal places and no sign.
        assertEquals("S 33.868800, W 151.209300", location.getCoordinateString());
        // A bearing of 350° reads as N here.
        assertEquals("N 350°", location.getBearingString(app));
        assertEquals("36 km/h", location.getSpeedUnitString(app));
        MGConfigs.getSharedInstance().setUnitSystem(app, MGConfigs.UnitSystem.imperial);
        // 10 m/s is 36 km/h, or about 22.37 mph, shown without decimals as 22.
        assertEquals("22 mph", location.getSpeedUnitString(app));
    }
}
