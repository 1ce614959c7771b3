/*
 * Checks the collision detection that runs while CameraActivity is up. Each test sends
 * accelerometer events through the shadow SensorManager and counts the
 * MotionCollisionDetectedEvents this class receives after registering itself on the default
 * EventBus. Sensitivity levels and the sensor switch are changed through MGConfigs between jolts.
 */
package com.calmeno.calmeno.misc;

import static android.Manifest.permission.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.calmeno.calmeno.event.MotionCollisionDetectedEvent;
import com.calmeno.calmeno.video.CameraActivity;
import com.calmeno.calmeno.video.MGVideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/** The G-sensor: a jolt past the configured sensitivity posts a collision, while the camera screen is up. */
@RunWith(RobolectricTestRunner.class)
public class MGMotionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MGConfigs cfg = MGConfigs.getSharedInstance();
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ActivityController<CameraActivity> camera;
    /**
     * Incremented on each collision event; jolt reports the difference across one reading.
     */
    private int collisions;

    @Subscribe
    public void onCollision(MotionCollisionDetectedEvent event) {
        collisions++;
    }

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE);
        MGVideoManager.getSharedInstance().setRecordingVideo(false);
        // The accelerometer is added to the shadow manager before the camera is built, so it
        // exists when the activity starts listening.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
        camera = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class).putExtra(CameraActivity.ExtraAutoStartRecording, false)).setup();
        // Registered after setup, so only events from the jolts are counted.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered before teardown so the default EventBus does not keep this test instance
        // for later tests.
        EventBus.getDefault().unregister(this);
        camera.pause().stop().destroy();
    }

    /** A sideways push of x m/s^2 with gravity on z; the jolt is the excess over gravity. */
    private int jolt(float x) {
        int before = collisions;
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, 0f, SensorManager.GRAVITY_EARTH}).build());
        // Idling the looper runs any work the listener posted before the count is read.
        ShadowLooper.idleMainLooper();
        return collisions - before;
    }

    @Test
    public void joltPastTheSensitivityPostsACollision() {
        assertEquals(0, jolt(15f)); // 8.1 over gravity, under standard's 9
        assertEquals(1, jolt(20f)); // 12.5
        // A collision also starts recording, which setUp turned off.
        assertTrue(MGVideoManager.getSharedInstance().isRecordingVideo());
    }

    @Test
    public void thresholdFollowsSensitivityAndTheSwitch() {
        cfg.setAccelerationSensitivity(app, MGConfigs.AccelerationSensitivity.high);
        // With x = 8 the magnitude is √(64 + 9.81²) ≈ 12.66, so the jolt is about 2.85.
        assertEquals(0, jolt(8f)); // 2.8, under 3
        assertEquals(1, jolt(9f)); // 3.5
        cfg.setAccelerationSensitivity(app, MGConfigs.AccelerationSensitivity.medium);
        // Medium lets the 3.5 jolt pass without a collision, so its threshold lies above 3.5.
        assertEquals(0, jolt(9f));
        cfg.setAccelerationSensitivity(app, MGConfigs.AccelerationSensitivity.low);
        assertEquals(0, jolt(15f));
        // Low gives the same results as standard for these two jolts: 8.1 is not enough and 12.5
        // is.
        assertEquals(1, jolt(20f));
        cfg.setSpeedSensorEnabled(app, false);
        // With the speed sensor switch off, even a jolt of about 31.4 (x = 40) posts nothing.
        assertEquals(0, jolt(40f));
    }
}
