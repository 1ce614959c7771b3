/*
 * Screen for the accelerometer-triggered auto-save option and its four sensitivity levels, read
 * from and written to the shared MGConfigs instance. Every handler writes a new value to MGConfigs
 * and then calls reloadControls, which rebuilds the whole screen from the stored values rather
 * than from widget state: the checkbox, the car image, the highlighted row and which rows accept
 * clicks. Refreshing in onResume picks up values changed while the screen was hidden. When
 * auto-save is off, the image falls back to its base picture, no row is highlighted and the
 * sensitivity rows stop taking clicks.
 */
package com.calmeno.calmeno.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.misc.MGConfigs;
import com.calmeno.calmeno.misc.MGUtils;

public class GSensorSettingsActivity extends AppCompatActivity {
    /**
     * Filled by ButterKnife.bind in onCreate; these fields are null before that call and after the
     * binding is cleared.
     */
    @BindView(R.id.imageViewSensorCar) protected ImageView imageViewSensorCar;
    @BindView(R.id.checkBoxAutoSaveVideo) protected CheckBox checkBoxAutoSaveVideo;

    /**
     * Whole rows are the click targets for choosing a sensitivity, and toggleClickable turns their
     * clickability on and off.
     */
    @BindView(R.id.rowHighSensitivity) protected View rowHighSensitivity;
    @BindView(R.id.rowMediumSensitivity) protected View rowMediumSensitivity;
    @BindView(R.id.rowDefaultSensitivity) protected View rowDefaultSensitivity;
    @BindView(R.id.rowLowSensitivity) protected View rowLowSensitivity;

    @BindView(R.id.textViewHighSensitivity) protected TextView textViewHighSensitivity;
    @BindView(R.id.textViewMediumSensitivity) protected TextView textViewMediumSensitivity;
    @BindView(R.id.textViewDefaultSensitivity) protected TextView textViewDefaultSensitivity;
    @BindView(R.id.textViewLowSensitivity) protected TextView textViewLowSensitivity;

    @BindView(R.id.imageViewCheckmarkHigh) protected ImageView imageViewCheckmarkHigh;
    @BindView(R.id.imageViewCheckmarkMedium) protected ImageView imageViewCheckmarkMedium;
    @BindView(R.id.imageViewCheckmarkDefault) protected ImageView imageViewCheckmarkDefault;
    @BindView(R.id.imageViewCheckmarkLow) protected ImageView imageViewCheckmarkLow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gsensor_settings);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout and a missing required id makes binding fail.
        ButterKnife.bind(this);

        MGUtils.setupToolbar(this, getString(R.string.gsensor));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Values are read here rather than in onCreate, so the screen matches the stored settings
        // each time it becomes visible.
        reloadControls();
    }

    private void reloadControls() {
        // setChecked notifies the checked-change listener only when the state really changes, so
        // this can re-enter checkBoxAutoSaveVideoValueChanged once; that call stores the same
        // value, and the nested reload leaves the box unchanged, which ends the cycle.
        checkBoxAutoSaveVideo.setChecked(MGConfigs.getSharedInstance().shouldAutoSaveVideoOnSpeedSensor(this));

        imageViewSensorCar.setImageResource(getImageResourceID());

        updateTextViewAndRedCheckMarkImages();

        toggleClickable();
    }

    /**
     * Picks the car picture from both settings. With auto-save off it stays settings_sensor_0
     * whatever the sensitivity. With auto-save on, high, medium, standard and low map to
     * settings_sensor_4 down to settings_sensor_1, so medium gives settings_sensor_3.
     */
    private int getImageResourceID() {
        int res = R.drawable.settings_sensor_0;

        if (MGConfigs.getSharedInstance().shouldAutoSaveVideoOnSpeedSensor(this)) {
            MGConfigs.AccelerationSensitivity accelerationSensitivity = MGConfigs.getSharedInstance().getAccelerationSensitivity(this);
            switch (accelerationSensitivity) {
                case high:
                    res = R.drawable.settings_sensor_4;
                    break;
                case medium:
                    res = R.drawable.settings_sensor_3;
                    break;
                case standard:
                    res = R.drawable.settings_sensor_2;
                    break;
                case low:
                    res = R.drawable.settings_sensor_1;
                    break;
            }
        }

        return res;
    }

    private void updateTextViewAndRedCheckMarkImages() {
        // All four rows are reset to the normal colour and every checkmark is hidden first, so
        // after the switch at most one row is marked, and none when auto-save is off.
        textViewHighSensitivity.setTextColor(getResources().getColor(R.color.flatWhiteColorDark));
        textViewMediumSensitivity.setTextColor(getResources().getColor(R.color.flatWhiteColorDark));
        textViewDefaultSensitivity.setTextColor(getResources().getColor(R.color.flatWhiteColorDark));
        textViewLowSensitivity.setTextColor(getResources().getColor(R.color.flatWhiteColorDark));

        imageViewCheckmarkHigh.setVisibility(View.INVISIBLE);
        imageViewCheckmarkMedium.setVisibility(View.INVISIBLE);
        imageViewCheckmarkDefault.setVisibility(View.INVISIBLE);
        imageViewCheckmarkLow.setVisibility(View.INVISIBLE);

        if (MGConfigs.getSharedInstance().shouldAutoSaveVideoOnSpeedSensor(this)) {
            MGConfigs.AccelerationSensitivity accelerationSensitivity = MGConfigs.getSharedInstance().getAccelerationSensitivity(this);
            switch (accelerationSensitivity) {
                case high: {
                    textViewHighSensitivity.setTextColor(getResources().getColor(R.color.red));
                    imageViewCheckmarkHigh.setVisibility(View.VISIBLE);
                    break;
                }
                case medium: {
                    textViewMediumSensitivity.setTextColor(getResources().getColor(R.color.red));
                    imageViewCheckmarkMedium.setVisibility(View.VISIBLE);
                    break;
                }
                case standard: {
                    textViewDefaultSensitivity.setTextColor(getResources().getColor(R.color.red));
                    imageViewCheckmarkDefault.setVisibility(View.VISIBLE);
                    break;
                }
                case low: {
                    textViewLowSensitivity.setTextColor(getResources().getColor(R.color.red));
                    imageViewCheckmarkLow.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * With auto-save off the rows ignore clicks, so the stored sensitivity can change only while
     * auto-save is on.
     */
    private void toggleClickable() {
        boolean checked = MGConfigs.getSharedInstance().shouldAutoSaveVideoOnSpeedSensor(this);
        rowHighSensitivity.setClickable(checked);
        rowMediumSensitivity.setClickable(checked);
        rowDefaultSensitivity.setClickable(checked);
        rowLowSensitivity.setClickable(checked);
    }

    @OnCheckedChanged(R.id.checkBoxAutoSaveVideo)
    protected void checkBoxAutoSaveVideoValueChanged(CheckBox checkBox) {
        // Stores the box's new state and redraws; runs for taps on the box itself and also when
        // setChecked inside reloadControls changes the box.
        MGConfigs.getSharedInstance().setAutoSaveVideoOnSpeedSensor(this, checkBox.isChecked());
        reloadControls();
    }

    @OnClick(R.id.rowAutoSaveVideo)
    protected void rowAutoSaveVideoClicked(View view) {
        // A tap anywhere on the row flips the stored value, not the widget; reloadControls then
        // moves the checkbox to match, which fires the checked listener once more with the same
        // value.
        boolean checked = MGConfigs.getSharedInstance().shouldAutoSaveVideoOnSpeedSensor(this);
        MGConfigs.getSharedInstance().setAutoSaveVideoOnSpeedSensor(this, !checked);
        reloadControls();
    }

    @OnClick(R.id.rowHighSensitivity)
    protected void rowHighSensitivityClicked(View view) {
        // Each sensitivity handler stores its level and redraws; the Default row stores the level
        // named standard.
        MGConfigs.getSharedInstance().setAccelerationSensitivity(this, MGConfigs.AccelerationSensitivity.high);
        reloadControls();
    }

    @OnClick(R.id.rowMediumSensitivity)
    protected void rowMediumSensitivityClicked(View view) {
        MGConfigs.getSharedInstance().setAccelerationSensitivity(this, MGConfigs.AccelerationSensitivity.medium);
        reloadControls();
    }

    @OnClick(R.id.rowDefaultSensitivity)
    protected void rowDefaultSensitivityClicked(View view) {
        MGConfigs.getSharedInstance().setAccelerationSensitivity(this, MGConfigs.AccelerationSensitivity.standard);
        reloadControls();
    }

    @OnClick(R.id.rowLowSensitivity)
    protected void rowLowSensitivityClicked(View view) {
        MGConfigs.getSharedInstance().setAccelerationSensitivity(this, MGConfigs.AccelerationSensitivity.low);
        reloadControls();
    }
}
