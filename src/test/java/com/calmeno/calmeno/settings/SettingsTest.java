/*
 * Drives the settings screens under Robolectric and checks what each page shows and what it writes
 * to the shared MGConfigs store. Most tests open SettingsActivity on one ViewPager page through
 * settingsAt and tap rows. They then replay the started intent into ConfigListActivity through
 * pick, pausing and resuming the settings screen around it so its labels are expected to show the
 * new value. Every test assumes default settings at the start, and each test drives its
 * controllers through pause, stop and destroy before it ends.
 */
package com.calmeno.calmeno.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.misc.MGConfigs;
import com.calmeno.calmeno.misc.MGDiskUsage;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** The settings screens: tabs, video and speed pages, config lists, G-sensor, speed limit, usage, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Application context used to read strings and passed to every MGConfigs getter and setter.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final MGConfigs configs = MGConfigs.getSharedInstance();

    /**
     * Fails with a ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a view and lets the debouncing click listener settle. */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The shadow removes the intent it returns, so a second call gives the next launch or null;
     * the G-sensor checks rely on that null to show that a tap started nothing.
     */
    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The looper is idled after setup and again after paging so pending work from both has run
     * before the caller looks up views through the activity.
     */
    private static ActivityController<SettingsActivity> settingsAt(int page) {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ((ViewPager) c.get().findViewById(R.id.viewPager)).setCurrentItem(page);
        ShadowLooper.idleMainLooper();
        return c;
    }

    /** Opens the list the intent asks for, taps the row at position and returns whether the list closed. */
    private static boolean pick(Intent intent, int position) {
        // A separate ConfigListActivity is built from the intent the settings screen started, so
        // the list type arrives in the same ConfigListTypeKey extra; isFinishing is read before
        // the list is torn down.
        ActivityController<ConfigListActivity> c = Robolectric.buildActivity(ConfigListActivity.class, intent).setup();
        shadowOf((ListView) c.get().findViewById(R.id.listView)).performItemClick(position);
        boolean finished = c.get().isFinishing();
        c.pause().stop().destroy();
        return finished;
    }

    @Test
    public void settingsScreenHasFourTabsAndBackClosesIt() {
        ActivityController<SettingsActivity> c = settingsAt(0);
        TabLayout tabs = c.get().findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // Expected tab order is video, speed, usage, about; settingsAt's page index follows it, so
        // page 2 is usage and page 3 is about.
        int[] titles = {R.string.video_settings, R.string.speed_settings, R.string.usage, R.string.about};
        for (int i = 0; i < 4; i++) {
            assertEquals(app.getString(titles[i]), tabs.getTabAt(i).getText().toString());
        }
        tap(c.get(), R.id.buttonBack);
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void videoSettingsOpenListsShowNewValuesAndGSensor() {
        ActivityController<SettingsActivity> c = settingsAt(0);
        SettingsActivity a = c.get();
        // Defaults on a fresh store: 1280x720 medium, 30 frames, 3 minutes per segment, 10 kept
        // videos.
        assertEquals("1280x720 Medium", text(a, R.id.textViewQuality));
        assertEquals("30", text(a, R.id.textViewFrame));
        assertEquals("3 " + a.getString(R.string.minutes), text(a, R.id.textViewTime));
        assertEquals("10", text(a, R.id.textViewCount));

        // The rows, shown and labels arrays are parallel: row i opens list type i + 1, and after
        // the pick label i should read shown[i].
        int[] rows = {R.id.rowVideoQuality, R.id.rowVideoFrame, R.id.rowVideoTime, R.id.rowVideoCount};
        String[] shown = {"1280x720 High", "15", "10 " + a.getString(R.string.minutes), "50"};
        int[] labels = {R.id.textViewQuality, R.id.textViewFrame, R.id.textViewTime, R.id.textViewCount};
        for (int i = 0; i < 4; i++) {
            tap(a, rows[i]);
            Intent intent = started(a);
            assertEquals(ConfigListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i + 1, intent.getIntExtra("ConfigListTypeKey", 0));
            // The settings screen is paused while the list is up and resumed afterwards, as in a
            // real round trip, before its label is checked.
            c.pause();
            // Positions picked: i = 0 gives 2 + 0 = 2 (High), i = 1 gives 0 (15), i = 2 gives 2 +
            // 1 = 3 (10 minutes), i = 3 gives 2 + 1 = 3 (50).
            assertTrue(pick(intent, i == 1 ? 0 : 2 + i / 2));
            c.resume();
            ShadowLooper.idleMainLooper();
            assertEquals(shown[i], text(a, labels[i]));
        }

        // G-sensor on by default: the row opens its settings; switching the box off stores it and
        // the row does nothing; switching it on stores it and opens the settings.
        CheckBox box = a.findViewById(R.id.checkBoxGSensor);
        assertTrue(box.isChecked());
        tap(a, R.id.rowGSensor);
        assertEquals(GSensorSettingsActivity.class.getName(), started(a).getComponent().getClassName());
        tap(a, R.id.checkBoxGSensor);
        assertFalse(configs.isSpeedSensorEnabled(app));
        assertNull(started(a));
        tap(a, R.id.rowGSensor);
        assertNull(started(a));
        tap(a, R.id.checkBoxGSensor);
        assertTrue(configs.isSpeedSensorEnabled(app));
        assertEquals(GSensorSettingsActivity.class.getName(), started(a).getComponent().getClassName());
        c.pause().stop().destroy();
    }

    @Test
    public void speedSettingsUnitListAndReadoutBoxes() {
        ActivityController<SettingsActivity> c = settingsAt(1);
        SettingsActivity a = c.get();
        // The speed page starts on the metric unit; the unit row opens list type 5, where position
        // 1 is imperial.
        assertEquals(app.getString(R.string.unit_metric), text(a, R.id.textViewUnit));
        tap(a, R.id.rowUnit);
        Intent intent = started(a);
        assertEquals(5, intent.getIntExtra("ConfigListTypeKey", 0));
        c.pause();
        assertTrue(pick(intent, 1));
        c.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.unit_imperial), text(a, R.id.textViewUnit));

        // Each checkbox tap flips one overlay flag in the store; bearing stays on after speed and
        // coordinate go off, so the boxes are independent, and the last tap turns speed back on.
        tap(a, R.id.checkBoxSpeed);
        tap(a, R.id.checkBoxCoordinate);
        assertFalse(configs.needShowSpeed(app));
        assertFalse(configs.needShowCoordinate(app));
        assertTrue(configs.needShowBearing(app));
        tap(a, R.id.checkBoxBearing);
        tap(a, R.id.checkBoxTime);
        assertFalse(configs.needShowBearing(app));
        assertFalse(configs.needShowTime(app));
        tap(a, R.id.checkBoxSpeed);
        assertTrue(configs.needShowSpeed(app));
        c.pause().stop().destroy();
    }

    @Test
    public void configListsMarkCurrentAndStoreTap() {
        // Duration is stored as 5 first so the duration list's checked row (index 2) is expected
        // to come from the store, not from the 3-minute default.
        configs.setVideoDurationInMinutes(app, 5);
        String min = " " + app.getString(R.string.minutes);
        String[][] choices = {
                {app.getString(R.string.quality_low), app.getString(R.string.quality_medium), app.getString(R.string.quality_high)},
                {"15", "24", "30"}, {"1" + min, "3" + min, "5" + min, "10" + min}, {"5", "10", "20", "50"},
                {app.getString(R.string.unit_metric), app.getString(R.string.unit_imperial)}};
        // Expected checked position per list type: medium quality, 30 fps, 5 minutes, 10 videos,
        // metric.
        int[] checked = {1, 2, 2, 1, 0};
        // Types run from 1 to 5, so choices and checked are indexed by type - 1; each list is
        // opened once to inspect it, then reopened through pick to tap row 0.
        for (int type = 1; type <= 5; type++) {
            Intent intent = new Intent(app, ConfigListActivity.class).putExtra("ConfigListTypeKey", type);
            ActivityController<ConfigListActivity> c = Robolectric.buildActivity(ConfigListActivity.class, intent).setup();
            ListView list = c.get().findViewById(R.id.listView);
            assertEquals(choices[type - 1].length, list.getCount());
            for (int i = 0; i < list.getCount(); i++) {
                assertEquals(choices[type - 1][i], list.getItemAtPosition(i));
            }
            assertEquals(checked[type - 1], list.getCheckedItemPosition());
            c.pause().stop().destroy();
            assertTrue(pick(intent, 0));
        }
        // Row 0 of every list stored its first choice: low quality, 15 fps, 1 minute, 5 videos,
        // metric.
        assertEquals(MGConfigs.VideoQuality.low, configs.getVideoQuality(app));
        assertEquals(15, configs.getVideoFrameRate(app));
        assertEquals(1, configs.getVideoDurationInMinutes(app));
        assertEquals(5, configs.getVideoAmount(app));
        assertEquals(MGConfigs.UnitSystem.metric, configs.getUnitSystem(app));
    }

    /**
     * chosen is a row index from 0 to 3 in high, medium, default, low order, or -1 for none. Only
     * the chosen row is red with a visible checkmark. The car image runs from settings_sensor_4
     * for high down to settings_sensor_1 for low, and is settings_sensor_0 when nothing is chosen.
     */
    private static void assertSensitivityShown(GSensorSettingsActivity a, int chosen, boolean clickable) {
        int[] rows = {R.id.rowHighSensitivity, R.id.rowMediumSensitivity, R.id.rowDefaultSensitivity, R.id.rowLowSensitivity};
        int[] texts = {R.id.textViewHighSensitivity, R.id.textViewMediumSensitivity, R.id.textViewDefaultSensitivity, R.id.textViewLowSensitivity};
        int[] marks = {R.id.imageViewCheckmarkHigh, R.id.imageViewCheckmarkMedium, R.id.imageViewCheckmarkDefault, R.id.imageViewCheckmarkLow};
        for (int i = 0; i < 4; i++) {
            assertEquals(clickable, a.findViewById(rows[i]).isClickable());
            assertEquals(a.getResources().getColor(i == chosen ? R.color.red : R.color.flatWhiteColorDark),
                    ((TextView) a.findViewById(texts[i])).getCurrentTextColor());
            assertEquals(i == chosen ? View.VISIBLE : View.INVISIBLE, a.findViewById(marks[i]).getVisibility());
        }
        int[] cars = {R.drawable.settings_sensor_4, R.drawable.settings_sensor_3, R.drawable.settings_sensor_2, R.drawable.settings_sensor_1};
        ImageView car = a.findViewById(R.id.imageViewSensorCar);
        assertEquals(chosen < 0 ? R.drawable.settings_sensor_0 : cars[chosen], shadowOf(car.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void gSensorSettingsAutoSaveAndSensitivity() {
        ActivityController<GSensorSettingsActivity> c = Robolectric.buildActivity(GSensorSettingsActivity.class).setup();
        GSensorSettingsActivity a = c.get();
        CheckBox box = a.findViewById(R.id.checkBoxAutoSaveVideo);
        // Auto-save starts on, with the default row (index 2) chosen and every row clickable.
        assertTrue(box.isChecked());
        assertSensitivityShown(a, 2, true);
        int[] rows = {R.id.rowHighSensitivity, R.id.rowMediumSensitivity, R.id.rowDefaultSensitivity, R.id.rowLowSensitivity};
        // Row order must match the AccelerationSensitivity enum order, since row i is expected to
        // store values()[i].
        for (int i = 0; i < 4; i++) {
            tap(a, rows[i]);
            assertEquals(MGConfigs.AccelerationSensitivity.values()[i], configs.getAccelerationSensitivity(app));
            assertSensitivityShown(a, i, true);
        }
        // Unchecking auto-save stores it, shows no choice (-1) and makes the rows unclickable.
        // Tapping the whole row turns it back on, and the last choice, low at index 3, shows
        // again.
        tap(a, R.id.checkBoxAutoSaveVideo);
        assertFalse(configs.shouldAutoSaveVideoOnSpeedSensor(app));
        assertSensitivityShown(a, -1, false);
        tap(a, R.id.rowAutoSaveVideo);
        assertTrue(configs.shouldAutoSaveVideoOnSpeedSensor(app));
        assertTrue(box.isChecked());
        assertSensitivityShown(a, 3, true);
        tap(a, R.id.rowAutoSaveVideo);
        assertFalse(box.isChecked());
        assertFalse(configs.shouldAutoSaveVideoOnSpeedSensor(app));
        c.pause().stop().destroy();
    }

    @Test
    public void speedLimitStoredOnRelease() {
        // A stored limit of 80 in imperial units: the bar starts at 80 and the unit label reads
        // mph.
        configs.setSpeedLimit(app, 80);
        configs.setUnitSystem(app, MGConfigs.UnitSystem.imperial);
        ActivityController<SpeedLimitActivity> c = Robolectric.buildActivity(SpeedLimitActivity.class).setup();
        SpeedLimitActivity a = c.get();
        SeekBar bar = a.findViewById(R.id.seekBarLimit);
        assertEquals(80, bar.getProgress());
        assertEquals("80", text(a, R.id.textViewSpeed));
        assertEquals(app.getString(R.string.mph), text(a, R.id.textViewUnit));

        // x lies 60% of the way along the track between the left and right padding; a touch there
        // is expected to move the bar to 120.
        float x = bar.getPaddingLeft() + 0.6f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        // Nothing is stored while the finger is down; the new value is only expected after
        // ACTION_UP, 50 ms later.
        assertEquals(80, configs.getSpeedLimit(app));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        assertEquals(120, configs.getSpeedLimit(app));
        assertEquals("120", text(a, R.id.textViewSpeed));
        c.pause().stop().destroy();
    }

    /**
     * Creates the parent folders and sets the file's size with setLength instead of writing bytes,
     * so the usage page sees exactly length bytes.
     */
    private static void write(File file, long length) throws Exception {
        file.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(length);
        }
    }

    @Test
    public void storageUsageLabelsChartAndDevice() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // With 1000 blocks and 200 available, the expected labels treat used space as (1000 - 200)
        // * 4096 = 3276800 bytes and available space as 200 * 4096 = 819200 bytes, shown as 800
        // KB.
        ShadowStatFs.registerStats(root, 1000, 400, 200); // 4096-byte blocks
        // Saved 1572864 bytes = 1.5 MB; temporary 2048 bytes = 2 KB; other apps then get 3276800 -
        // 1572864 - 2048 = 1701888 bytes, about 1.62 MB, shown as 1.6 MB.
        write(new File(root, "com.calmeno.videos/SavedVideos/a.mp4"), 1572864);
        write(new File(root, "com.calmeno.videos/TemporaryVideos/b.mp4"), 2048);
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Cam 1");
        ActivityController<SettingsActivity> c = settingsAt(2);
        SettingsActivity a = c.get();
        assertEquals("1.6 MB", text(a, R.id.textViewOtherApps)); // 3276800 used - saved - temporary
        assertEquals("1.5 MB", text(a, R.id.textViewThisApp));
        assertEquals("2 KB", text(a, R.id.textViewTemporary));
        assertEquals("800 KB", text(a, R.id.textViewAvailable));
        // Device name is the manufacturer and the model joined by a space.
        assertEquals("Acme Cam 1", text(a, R.id.textViewDeviceName));
        PieDataSet slices = ((PieChart) a.findViewById(R.id.chart)).getData().getDataSet();
        // Slice values are in MB, in the same order as the labels: other apps, this app,
        // temporary, available.
        float[] mb = {1701888f / 1048576, 1.5f, 2048f / 1048576, 819200f / 1048576};
        int[] colors = {R.color.storage_1, R.color.storage_2, R.color.storage_3, R.color.storage_4};
        for (int i = 0; i < 4; i++) {
            assertEquals(mb[i], slices.getEntries().get(i).getValue(), 1e-6);
            assertEquals(a.getResources().getColor(colors[i]), slices.getColor(i));
        }
        c.pause().stop().destroy();

        // When the model already begins with the manufacturer, the name is expected without the
        // manufacturer repeated.
        ShadowBuild.setModel("Acme Cam 2");
        c = settingsAt(2);
        assertEquals("Acme Cam 2", text(c.get(), R.id.textViewDeviceName));
        c.pause().stop().destroy();
    }

    @Test
    public void sizesAreHumanReadable() {
        MGDiskUsage usage = MGDiskUsage.getSharedInstance();
        // Values under 1024 stay in bytes. Whole results drop the decimal (1024 gives 1 KB) and
        // fractional ones keep one digit (1536 MB gives 1.5 GB). TB is the largest unit, so 2048
        // TB is not carried further.
        assertEquals("0 B", usage.bytesToHuman(0));
        assertEquals("1023 B", usage.bytesToHuman(1023));
        assertEquals("1 KB", usage.bytesToHuman(1024));
        assertEquals("1.5 GB", usage.bytesToHuman(1536L << 20));
        assertEquals("2048 TB", usage.bytesToHuman(2048L << 40));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        ActivityController<SettingsActivity> c = settingsAt(3);
        // The about page shows the app name from resources and the version label exactly as
        // asserted.
        assertEquals(app.getString(R.string.app_name), text(c.get(), R.id.textViewAppName));
        assertEquals("Version 1.2", text(c.get(), R.id.textViewVersion));
        c.pause().stop().destroy();
    }
}
