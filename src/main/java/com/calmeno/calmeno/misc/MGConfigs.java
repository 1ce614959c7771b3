/*
 * A singleton that stores the app's settings as entries in one SharedPreferences file, each public
 * getter and setter pair sharing a string key. Getters return a built-in default while a key is
 * absent, and enum settings are saved by constant name and read back with valueOf. Every call
 * takes a Context because the preferences are fetched on each access instead of being held.
 */
package com.calmeno.calmeno.misc;

import android.content.Context;
import android.content.SharedPreferences;

import com.calmeno.calmeno.R;

/**
 * 配置类: every value lives in the SharedPreferences file "MGConfigs".
 */
public class MGConfigs {

    /**
     * Ordered from smallest to largest.
     */
    public enum VideoResolution {
        /**
         * Both getResolution and getResolutionLevel parse these names, and nextBigger and
         * nextSmaller step by ordinal, so the "r_WIDTHxHEIGHT" form and the order must both be
         * kept.
         */
        r_720x480, r_1280x720, r_1920x1080;

        /**
         * The size part of the name, e.g. "1920x1080".
         */
        public String getResolution() {
            // Drops the two-character "r_" prefix, so r_1280x720 gives "1280x720".
            return name().substring(2);
        }

        public String getResolutionLevel(Context context) {
            // Takes the height after the 'x' and appends "P", so "1280x720" gives "720P" and
            // "1920x1080" gives "1080P".
            return getResolution().substring(getResolution().indexOf('x') + 1) + "P";
        }

        public boolean isMinResolution() {
            // Only the first constant, r_720x480, is the minimum.
            return ordinal() == 0;
        }

        public boolean isMaxResolution() {
            // With the three constants, only r_1920x1080 (ordinal 2) is the maximum.
            return ordinal() == values().length - 1;
        }

        /**
         * Stays at the largest one.
         */
        public VideoResolution nextBigger() {
            // For example, r_720x480 gives r_1280x720, while r_1920x1080 returns itself.
            return isMaxResolution() ? this : values()[ordinal() + 1];
        }

        /**
         * Stays at the smallest one.
         */
        public VideoResolution nextSmaller() {
            // For example, r_1920x1080 gives r_1280x720, while r_720x480 returns itself.
            return isMinResolution() ? this : values()[ordinal() - 1];
        }
    }

    public enum VideoQuality {
        low, medium, high;

        public String getDescription(Context context) {
            // The ids are indexed by ordinal, so they must follow the constant order: medium, at
            // ordinal 1, gives quality_medium. A new constant without an id here would index past
            // the end.
            int[] ids = {R.string.quality_low, R.string.quality_medium, R.string.quality_high};
            return context.getString(ids[ordinal()]);
        }
    }

    /**
     * From most to least sensitive.
     */
    public enum AccelerationSensitivity {
        /**
         * MGMotion indexes its threshold array by this ordinal, so reordering or adding a constant
         * changes which threshold applies.
         */
        high, medium, standard, low
    }

    public enum UnitSystem {
        metric, imperial;

        public String getDescription(Context context) {
            // Any constant other than metric shows the imperial label.
            return context.getString(this == metric ? R.string.unit_metric : R.string.unit_imperial);
        }
    }

    /**
     * All the keys below share this file; MGLicense keeps its state in a separate file.
     */
    private static final String PrefsName = "MGConfigs";

    /**
     * Package-private so MGMotion can fall back to it before it has a Context to read the stored
     * value.
     */
    static final AccelerationSensitivity DefaultAccelerationSensitivity = AccelerationSensitivity.standard;

    private static MGConfigs sharedInstance = new MGConfigs();

    public static MGConfigs getSharedInstance() {
        return sharedInstance;
    }

    private MGConfigs() {

    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PrefsName, Context.MODE_PRIVATE);
    }

    private int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    private void putInt(Context context, String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value, but a failed disk write is not reported.
        prefs(context).edit().putInt(key, value).apply();
    }

    private boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    private void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private String getEnumName(Context context, String key, Enum<?> defValue) {
        // A missing key yields the default constant's name, so valueOf always receives a string.
        return prefs(context).getString(key, defValue.name());
    }

    private void putEnum(Context context, String key, Enum<?> value) {
        // The stored string is the constant's name, so renaming a constant makes valueOf throw
        // IllegalArgumentException on values saved earlier.
        prefs(context).edit().putString(key, value.name()).apply();
    }

    public VideoResolution getVideoResolution(Context context) {
        // Defaults to r_1280x720.
        return VideoResolution.valueOf(getEnumName(context, "VideoResolution", VideoResolution.r_1280x720));
    }

    public void setVideoResolution(Context context, VideoResolution resolution) {
        putEnum(context, "VideoResolution", resolution);
    }

    public VideoQuality getVideoQuality(Context context) {
        return VideoQuality.valueOf(getEnumName(context, "VideoQuality", VideoQuality.medium));
    }

    public void setVideoQuality(Context context, VideoQuality quality) {
        putEnum(context, "VideoQuality", quality);
    }

    public int getVideoFrameRate(Context context) {
        // Defaults to 30; ConfigListActivity offers only 15, 24 and 30.
        return getInt(context, "VideoFrameRate", 30);
    }

    public void setVideoFrameRate(Context context, int frameRate) {
        putInt(context, "VideoFrameRate", frameRate);
    }

    public int getVideoDurationInMinutes(Context context) {
        // Defaults to 3 minutes.
        return getInt(context, "VideoDurationInMinutes", 3);
    }

    public void setVideoDurationInMinutes(Context context, int minutes) {
        putInt(context, "VideoDurationInMinutes", minutes);
    }

    /**
     * How many temp videos are kept.
     */
    public int getVideoAmount(Context context) {
        // Defaults to 10.
        return getInt(context, "VideoAmount", 10);
    }

    public void setVideoAmount(Context context, int amount) {
        putInt(context, "VideoAmount", amount);
    }

    public boolean isMicrophoneOnWhenRecording(Context context) {
        return getBoolean(context, "MicrophoneOnWhenRecording", true);
    }

    public void setMicrophoneOnWhenRecording(Context context, boolean on) {
        putBoolean(context, "MicrophoneOnWhenRecording", on);
    }

    public boolean isScreenOffWhenRecording(Context context) {
        return getBoolean(context, "ScreenOffWhenRecording", false);
    }

    public void setScreenOffWhenRecording(Context context, boolean off) {
        putBoolean(context, "ScreenOffWhenRecording", off);
    }

    /**
     * The G-sensor.
     */
    public boolean isSpeedSensorEnabled(Context context) {
        return getBoolean(context, "SpeedSensorEnabled", true);
    }

    public void setSpeedSensorEnabled(Context context, boolean enabled) {
        putBoolean(context, "SpeedSensorEnabled", enabled);
    }

    public boolean needShowTime(Context context) {
        return getBoolean(context, "NeedShowTime", true);
    }

    public void setNeedShowTime(Context context, boolean show) {
        putBoolean(context, "NeedShowTime", show);
    }

    public boolean needShowCoordinate(Context context) {
        return getBoolean(context, "NeedShowCoordinate", true);
    }

    public void setNeedShowCoordinate(Context context, boolean show) {
        putBoolean(context, "NeedShowCoordinate", show);
    }

    public boolean needShowBearing(Context context) {
        return getBoolean(context, "NeedShowBearing", true);
    }

    public void setNeedShowBearing(Context context, boolean show) {
        putBoolean(context, "NeedShowBearing", show);
    }

    public boolean needShowSpeed(Context context) {
        return getBoolean(context, "NeedShowSpeed", true);
    }

    public void setNeedShowSpeed(Context context, boolean show) {
        putBoolean(context, "NeedShowSpeed", show);
    }

    /**
     * In the configured unit system.
     */
    public int getSpeedLimit(Context context) {
        // Defaults to 100. Changing the unit system does not convert the stored number, so 100
        // km/h becomes 100 mph.
        return getInt(context, "SpeedLimit", 100);
    }

    public void setSpeedLimit(Context context, int limit) {
        putInt(context, "SpeedLimit", limit);
    }

    public boolean shouldAutoSaveVideoOnSpeedSensor(Context context) {
        return getBoolean(context, "AutoSaveVideoOnSpeedSensor", true);
    }

    public void setAutoSaveVideoOnSpeedSensor(Context context, boolean autoSave) {
        putBoolean(context, "AutoSaveVideoOnSpeedSensor", autoSave);
    }

    public AccelerationSensitivity getAccelerationSensitivity(Context context) {
        // Falls back to the shared default, standard, the same value MGMotion uses before it is
        // started.
        return AccelerationSensitivity.valueOf(getEnumName(context, "AccelerationSensitivity", DefaultAccelerationSensitivity));
    }

    public void setAccelerationSensitivity(Context context, AccelerationSensitivity sensitivity) {
        putEnum(context, "AccelerationSensitivity", sensitivity);
    }

    public UnitSystem getUnitSystem(Context context) {
        return UnitSystem.valueOf(getEnumName(context, "UnitSystem", UnitSystem.metric));
    }

    public void setUnitSystem(Context context, UnitSystem unit) {
        putEnum(context, "UnitSystem", unit);
    }

    /**
     * The launch disclaimer.
     */
    public boolean isWarningAccepted(Context context) {
        // Stays false until setWarningAccepted(context, true) is called.
        return getBoolean(context, "WarningAccepted", false);
    }

    public void setWarningAccepted(Context context, boolean accepted) {
        putBoolean(context, "WarningAccepted", accepted);
    }
}
