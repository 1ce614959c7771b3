/*
 * Shows the video recording settings (quality, frame rate, clip length, clip count and the sensor
 * switch) and reads them all from MGConfigs on each onResume. Tapping a list row opens
 * ConfigListActivity with a type number, and the value picked there appears when this fragment
 * resumes. The sensor check box writes its state to MGConfigs whenever it changes.
 * GSensorSettingsActivity opens only while the sensor is on, either from the row or from the click
 * that turns the box on.
 */
package com.calmeno.calmeno.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.misc.MGConfigs;

public class VideoSettingsFragment extends Fragment {
    @BindView(R.id.textViewQuality) protected TextView textViewQuality;
    @BindView(R.id.textViewFrame) protected TextView textViewFrame;
    @BindView(R.id.textViewTime) protected TextView textViewTime;
    @BindView(R.id.textViewCount) protected TextView textViewCount;
    @BindView(R.id.checkBoxGSensor) protected CheckBox checkBoxGSensor;

    public static VideoSettingsFragment newInstance() {
        VideoSettingsFragment fragment = new VideoSettingsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_settings, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadData();
    }

    private void reloadData() {
        MGConfigs configs = MGConfigs.getSharedInstance();
        Context context = getActivity();
        MGConfigs.VideoResolution resolution = configs.getVideoResolution(context);
        MGConfigs.VideoQuality quality = configs.getVideoQuality(context);
        // Quality shows as the resolution, one space, then the quality description.
        String qualityStr = resolution.getResolution() + " " + quality.getDescription(context);
        textViewQuality.setText(qualityStr);

        int frameRate = configs.getVideoFrameRate(context);
        textViewFrame.setText(String.valueOf(frameRate));

        int minutes = configs.getVideoDurationInMinutes(context);
        // A stored value of 10 shows as 10 followed by the minutes string.
        String timeStr = minutes + " " + getString(R.string.minutes);
        textViewTime.setText(timeStr);

        int amount = configs.getVideoAmount(context);
        textViewCount.setText(String.valueOf(amount));

        boolean gSensorEnabled = configs.isSpeedSensorEnabled(context);
        // setChecked fires the checked-change handler only when the state differs, and that
        // handler then stores the same value just read, so loading changes nothing stored.
        checkBoxGSensor.setChecked(gSensorEnabled);
    }

    /**
     * All four list rows share this path; only the type number sent under ConfigListTypeKey
     * differs.
     */
    private void showConfigListActivityWithType(int type) {
        Intent intent = new Intent(getActivity(), ConfigListActivity.class);
        intent.putExtra("ConfigListTypeKey", type);
        startActivity(intent);
    }


    // list types: 1 quality, 2 frame rate, 3 duration, 4 amount
    @OnClick(R.id.rowVideoQuality)
    protected void rowVideoQualityClicked(View view) {
        showConfigListActivityWithType(1);
    }

    @OnClick(R.id.rowVideoFrame)
    protected void rowVideoFrameClicked(View view) {
        showConfigListActivityWithType(2);
    }

    @OnClick(R.id.rowVideoTime)
    protected void rowVideoTimeClicked(View view) {
        showConfigListActivityWithType(3);
    }

    @OnClick(R.id.rowVideoCount)
    protected void rowVideoCountClicked(View view) {
        showConfigListActivityWithType(4);
    }

    @OnClick(R.id.rowGSensor)
    protected void rowSensorClicked(View view) {
        MGConfigs configs = MGConfigs.getSharedInstance();
        // Tapping the row never toggles the box; it only opens the sensor screen when the sensor
        // is already enabled.
        boolean isEnabled = configs.isSpeedSensorEnabled(getActivity());
        if (isEnabled) {
            showGSensorSettings();
        }
    }

    @OnCheckedChanged(R.id.checkBoxGSensor)
    protected void checkBoxGSensorCheckValueChanged(CheckBox checkBox) {
        MGConfigs configs = MGConfigs.getSharedInstance();
        configs.setSpeedSensorEnabled(getActivity(), checkBox.isChecked());
    }

    @OnClick(R.id.checkBoxGSensor)
    protected void checkBoxGSensorClicked(CheckBox checkBox) {
        // The box has already toggled when this runs, so the screen opens on the click that turns
        // it on and not on the one that turns it off.
        if (checkBox.isChecked()) {
            showGSensorSettings();
        }
    }

    private void showGSensorSettings() {
        Intent intent = new Intent(getActivity(), GSensorSettingsActivity.class);
        startActivity(intent);
    }
}
