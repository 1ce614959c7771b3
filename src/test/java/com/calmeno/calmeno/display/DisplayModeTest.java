/*
 * Drives CameraActivity's display mode under Robolectric. GPS fixes are pushed through the shadow
 * LocationManager, taps go through performClick, and the main looper is advanced by hand so posted
 * work runs. One long test walks the speed, racing and HUD tabs and then the back button in order,
 * sharing the same fixes and alert players throughout. Two shorter tests check that the pages
 * still behave after the activity is recreated or the display fragment's views are rebuilt. Each
 * test sets c before tearDown destroys it.
 */
package com.calmeno.calmeno.display;

import static android.Manifest.permission.*;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.misc.MGConfigs;
import com.calmeno.calmeno.settings.SpeedLimitActivity;
import com.calmeno.calmeno.video.CameraActivity;
import com.calmeno.calmeno.video.MGVideoManager;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Display mode over the camera: speed, racing and HUD tabs. */
@RunWith(RobolectricTestRunner.class)
public class DisplayModeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<CameraActivity> c;
    private CameraActivity a;
    /**
     * Each MediaPlayer created during a test is added here by the create listener, so its size
     * counts alerts played and its entries expose their state.
     */
    private final List<ShadowMediaPlayer> alerts = new ArrayList<>();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE);
        MGVideoManager.getSharedInstance().setRecordingVideo(false);
        // ButterKnife's listener ignores clicks until a posted runnable re-enables it; forcing it
        // on keeps one test's last tap from swallowing the next test's first.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The device has the alert sound; Robolectric's player needs to be told it can play it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> alerts.add(shadow));
    }

    @After
    public void tearDown() {
        c.pause().stop().destroy();
    }

    private static void idle(long ms) { ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS); }

    private static void tap(View v) {
        v.performClick();
        // One millisecond of looper time runs the click's posted work, including the debounce
        // reset.
        idle(1);
    }

    private void drive(float metresPerSecond) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.8688);
        fix.setLongitude(151.2093);
        // Speed is in metres per second and the screens show km/h, so 20 becomes 72 (20 × 3.6), 25
        // becomes 90 and 30 becomes 108.
        fix.setSpeed(metresPerSecond);
        fix.setBearing(90f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Advances the main looper a second after each fix so the pages have updated before the
        // test reads them.
        idle(1000);
    }

    private Fragment page(Fragment container, Class<?> type) {
        for (Fragment f : container.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // Failing with the type's name points at the missing tab page instead of returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View page, int id) { return ((TextView) page.findViewById(id)).getText().toString(); }

    @Test
    public void displayTabsOverTheCameraAndBack() {
        MGConfigs.getSharedInstance().setSpeedLimit(app, 90);
        MGConfigs.getSharedInstance().setAccelerationSensitivity(app, MGConfigs.AccelerationSensitivity.high);
        c = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class).putExtra(CameraActivity.ExtraAutoStartRecording, false)).setup();
        a = c.get();
        drive(20f);
        // Opening display mode hides the video info, toolbar and menu layouts; the back button at
        // the end restores them.
        tap(a.findViewById(R.id.displayLayoutButton));
        for (int id : new int[] {R.id.textViewVideoInfo, R.id.toolbarLayout, R.id.menuLayout}) {
            assertEquals(INVISIBLE, a.findViewById(id).getVisibility());
        }
        Fragment display = a.getSupportFragmentManager().findFragmentById(R.id.displayContainerLayout);
        TabLayout tabs = display.getView().findViewById(R.id.tabs);
        assertEquals(a.getString(R.string.speed_limit), tabs.getTabAt(0).getText());
        assertEquals(a.getString(R.string.racing), tabs.getTabAt(1).getText());
        assertEquals("HUD", tabs.getTabAt(2).getText());

        View speed = page(display, SpeedDisplayFragment.class).getView();
        // 72 km/h is below the 90 km/h limit set above, so the warning layout stays hidden and no
        // alert has played.
        assertEquals("72", text(speed, R.id.textViewSpeed));
        assertEquals("km/h", text(speed, R.id.textViewUnit));
        assertEquals("E 90°", text(speed, R.id.textViewBearing));
        assertEquals("S 33.868800, E 151.209300", text(speed, R.id.textViewCoordinate));
        assertTrue(text(speed, R.id.textViewTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(R.drawable.speed_circle_4,
                shadowOf(((ImageView) speed.findViewById(R.id.imageViewGSensor)).getDrawable()).getCreatedFromResId());
        assertEquals(INVISIBLE, speed.findViewById(R.id.layoutWarning).getVisibility());
        assertTrue(alerts.isEmpty());

        drive(25f); // 90 km/h: the limit reached
        assertEquals(VISIBLE, speed.findViewById(R.id.layoutWarning).getVisibility());
        drive(30f);
        drive(20f);
        assertEquals(INVISIBLE, speed.findViewById(R.id.layoutWarning).getVisibility());
        drive(30f);
        // Three fixes at or over the limit (25, 30, 30) produced two alerts, one for each climb
        // from below, not one per fix.
        assertEquals(2, alerts.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, alerts.get(1).getState());
        // The first player is released after playing while the second is still started, so each
        // alert uses a fresh player.
        assertEquals(ShadowMediaPlayer.State.END, alerts.get(0).getState()); // released once played

        tap(speed.findViewById(R.id.imageButtonSpeedLimit));
        // The speed-limit button opens SpeedLimitActivity, read from the shadow's queue of started
        // activities.
        assertEquals(SpeedLimitActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        tabs.getTabAt(1).select();
        drive(20f);
        drive(30f);
        // Crossing back over the limit while another tab is selected leaves the count at two.
        assertEquals(2, alerts.size()); // the speed page is not the one showing
        View racing = page(display, RacingDisplayFragment.class).getView();
        // At 108 km/h, the last fix, the raster's private sweepAngle is expected to be 162, and
        // the dash bearing view turns by minus the 90° bearing.
        assertEquals(162f, (float) ReflectionHelpers.getField(racing.findViewById(R.id.imageViewRaster), "sweepAngle"), 0f);
        assertEquals(-90f, racing.findViewById(R.id.imageViewDashBearing).getRotation(), 0f);
        tap(racing.findViewById(R.id.imageButtonRecord));
        assertTrue(MGVideoManager.getSharedInstance().isRecordingVideo());
        idle(1000);
        // After one second of looper time, the record mask shows while recording.
        assertEquals(VISIBLE, racing.findViewById(R.id.recordMask).getVisibility());
        tap(racing.findViewById(R.id.imageButtonRecord));
        assertFalse(MGVideoManager.getSharedInstance().isRecordingVideo());

        tabs.getTabAt(2).select();
        idle(1000);
        View hud = page(display, HudDisplayFragment.class).getView();
        // The HUD page shows the last fix, 30 m/s, as 108 without a new fix once it is selected
        // and idled.
        assertEquals("108", text(hud, R.id.textViewSpeed));
        tap(hud.findViewById(R.id.layoutHudButton));
        // Mirror mode flips the HUD layout vertically with a scaleY of -1, and the button label
        // then offers the normal view; a second tap undoes both.
        assertEquals(-1f, hud.findViewById(R.id.hudBaseLayout).getScaleY(), 0f);
        assertEquals(a.getString(R.string.normal), text(hud, R.id.textViewHudButton));
        tap(hud.findViewById(R.id.layoutHudButton));
        assertEquals(1f, hud.findViewById(R.id.hudBaseLayout).getScaleY(), 0f);
        assertEquals(a.getString(R.string.mirror), text(hud, R.id.textViewHudButton));

        tap(display.getView().findViewById(R.id.backButton));
        // Back removes the display fragment from its container entirely.
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.displayContainerLayout));
        for (int id : new int[] {R.id.textViewVideoInfo, R.id.toolbarLayout, R.id.menuLayout}) {
            assertEquals(VISIBLE, a.findViewById(id).getVisibility());
        }
    }

    private Fragment openDisplay() {
        // Unlike the long test, this builds the camera without the auto-start-recording extra and
        // sets no speed limit or sensitivity.
        c = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup();
        a = c.get();
        tap(a.findViewById(R.id.displayLayoutButton));
        return a.getSupportFragmentManager().findFragmentById(R.id.displayContainerLayout);
    }

    private static void select(Fragment display, int tab) {
        ((TabLayout) display.getView().findViewById(R.id.tabs)).getTabAt(tab).select();
        // Idles a second after selecting so the page change and its callbacks have run.
        idle(1000);
    }

    @Test
    public void restoredSpeedPageLearnsItIsNotShowing() {
        openDisplay();
        // Recreation rebuilds the activity and lets the fragment manager restore the display and
        // its pages, so the fragment must be looked up again.
        c.recreate();
        a = c.get();
        Fragment display = a.getSupportFragmentManager().findFragmentById(R.id.displayContainerLayout);
        select(display, 1);
        // The restored speed page must still be told when another tab is selected.
        assertFalse(((SpeedDisplayFragment) page(display, SpeedDisplayFragment.class)).isShowing());
    }

    @Test
    public void racingMaskBlinksAgainWhenItsViewIsRebuilt() {
        Fragment display = openDisplay();
        select(display, 1);
        tap(page(display, RacingDisplayFragment.class).getView().findViewById(R.id.imageButtonRecord));
        idle(1000);
        // Detaching and reattaching the display fragment destroys and recreates its views and
        // those of its child pages, including the record mask.
        a.getSupportFragmentManager().beginTransaction().detach(display).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(display).commitNow();
        idle(1000);
        View mask = page(display, RacingDisplayFragment.class).getView().findViewById(R.id.recordMask);
        assertEquals(VISIBLE, mask.getVisibility());
        // The new mask view must have the blink animation running again, not just be visible.
        assertNotNull(mask.getAnimation());
    }
}
