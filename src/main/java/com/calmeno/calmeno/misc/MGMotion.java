package com.calmeno.calmeno.misc;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.calmeno.calmeno.event.MotionCollisionDetectedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 碰撞检测类: watches the accelerometer and posts MotionCollisionDetectedEvent on a jolt.
 */
public class MGMotion implements SensorEventListener {

    private static MGMotion sharedInstance = new MGMotion();

    /**
     * The application context from startSensorMotionDetect, null before it.
     */
    private Context context;

    public static MGMotion getSharedInstance() {
        return sharedInstance;
    }

    private MGMotion() {

    }

    public void startSensorMotionDetect(Context context) {
        this.context = context.getApplicationContext();
        SensorManager manager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stopSensorMotionDetect(Context context) {
        SensorManager manager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        manager.unregisterListener(this);
    }

    /**
     * The configured sensitivity, or MGConfigs' default before the first start. Never null.
     */
    public MGConfigs.AccelerationSensitivity getCurrentAccelerationSensitivity() {
        if (context == null) {
            return MGConfigs.DefaultAccelerationSensitivity;
        }
        return MGConfigs.getSharedInstance().getAccelerationSensitivity(context);
    }

    /**
     * A jolt is the acceleration beyond gravity, in m/s^2. The more sensitive the setting, the
     * lower the threshold: high 3, medium 6, standard 9, low 12.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!MGConfigs.getSharedInstance().isSpeedSensorEnabled(context)) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double jolt = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        float[] thresholds = {3f, 6f, 9f, 12f};
        if (jolt > thresholds[getCurrentAccelerationSensitivity().ordinal()]) {
            EventBus.getDefault().post(new MotionCollisionDetectedEvent());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
