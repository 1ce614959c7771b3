/*
 * Runs the home screen: it shows and edits recording preferences stored in the shared MGConfigs
 * instance, hosts a record control child fragment, and opens the media, settings, upgrade and
 * camera screens. Every navigation except the idle timeout goes through
 * execActionAfterPermissionsGranted. That method runs the action at once when the four permissions
 * are held; otherwise it stores the action and requests them, and the EasyPermissions callbacks or
 * the return from the app settings screen run it later. onCreateView must run first because it
 * binds the views and builds the permission list; onResume reloads the controls and arms the idle
 * timer, which onPause cancels.
 */
package com.calmeno.calmeno.start;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.misc.MGConfigs;
import com.calmeno.calmeno.misc.MGLicense;
import com.calmeno.calmeno.misc.MGUtils;
import com.calmeno.calmeno.settings.SettingsActivity;
import com.calmeno.calmeno.settings.UpgradeActivity;
import com.calmeno.calmeno.video.CameraActivity;
import com.calmeno.calmeno.video.MGVideoManager;
import com.calmeno.calmeno.video.MediaActivity;
import com.calmeno.calmeno.video.RecordControlFragment;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Home screen. It edits recording settings and gates every navigation behind camera, audio,
 * location and storage permissions. After IDLE_TIMEOUT with no interaction it opens the camera and
 * finishes its activity.
 */
public class StartFragment extends Fragment implements RecordControlFragment.RecordControlFragmentDelegate,
        EasyPermissions.PermissionCallbacks {

    /**
     * Assigned by ButterKnife.bind in onCreateView, so these are usable only while the view
     * exists.
     */
    @BindView(R.id.imageButtonLeft) protected ImageButton imageButtonLeft;
    @BindView(R.id.imageButtonRight) protected ImageButton imageButtonRight;
    @BindView(R.id.textViewVideoQuality) protected TextView textViewVideoQuality;
    @BindView(R.id.checkBoxScreenOff) protected CheckBox checkBoxScreenOff;
    @BindView(R.id.checkBoxGSensor) protected CheckBox checkBoxGSensor;
    @BindView(R.id.imageButtonMicrophone) protected ImageButton imageButtonMicrophone;

    /**
     * Request code passed to EasyPermissions, letting the callbacks below ignore results for other
     * requests.
     */
    private final int RC_ALL_PERMISSION = 103;

    /**
     * Filled in onCreateView and null before it, so no permission check may run before the view is
     * created.
     */
    private String[] allNeededPermissions;

    /**
     * Last action submitted to the permission gate; each new call replaces it, so if two taps
     * arrive before permissions are granted, only the later one runs.
     */
    private MGUtils.MGAction actionAfterPermission;

    /**
     * Becomes true at the end of the first onResume, so the upgrade screen is offered at most once
     * per fragment instance even though shouldShowUpgrade is checked on every resume.
     */
    private boolean upgradeAlreadyShown = false;

    /**
     * Takes no arguments; the fragment reads all its state from MGConfigs rather than from a
     * bundle.
     */
    public static StartFragment newInstance() {

        StartFragment fragment = new StartFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_start, container, false);

        // Bind
        ButterKnife.bind(this, view);

        // Setup record control
        setupRecordControl();

        // Setup permission
        String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // READ_EXTERNAL_STORAGE exists from API 16 (Jelly Bean); below that, the write permission
        // is requested instead.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            storagePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        // The length matters: onPermissionsGranted compares the number of granted permissions with
        // this array's four entries.
        allNeededPermissions = new String[] {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION,
                storagePermission };

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Delete useless files
        MGVideoManager.getSharedInstance().rollingDeleteTempVideos(getActivity());
        MGVideoManager.getSharedInstance().deleteUselessInfoFiles();

        // Update status
        reloadStatus();

        // Upgrade?
        if( MGLicense.shouldShowUpgrade(getActivity()) && !upgradeAlreadyShown ) {

            // The upgrade screen also waits behind the permission gate, and this branch does not
            // call setupIdleTimer.
            execActionAfterPermissionsGranted(new MGUtils.MGAction() {
                @Override
                public void execAction() {
                    showUpgradeActivity();
                }
            });

        } else {
            // Start as usual
            setupIdleTimer();
        }

        // Set on every resume, including when permissions were missing and the upgrade action was
        // only stored.
        upgradeAlreadyShown = true;
    }

    /**
     * Cancelling here keeps the idle callback from opening the camera and finishing the activity
     * while this screen is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Remove timer
        clearIdleTimer();
    }

    private void showUpgradeActivity() {
        Intent intent = new Intent(getActivity(), UpgradeActivity.class);

        startActivity(intent);
    }

    // Idle handler
    private static final int IDLE_TIMEOUT = 10000;

    /**
     * A no-argument Handler uses the looper of the thread that constructs the fragment, and
     * idleRunnable runs on that thread.
     */
    private Handler idleHandler = new Handler();

    /**
     * Opens the camera without auto-starting a recording; this path does not go through the
     * permission gate.
     */
    private Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            showCameraActivity(false);
        }
    };

    /**
     * Clearing first keeps at most one pending callback, so each interaction restarts the full
     * 10000 ms countdown instead of adding a second one.
     */
    private void setupIdleTimer() {
        clearIdleTimer();

        idleHandler.postDelayed(idleRunnable, IDLE_TIMEOUT);
    }

    private void clearIdleTimer() {
        idleHandler.removeCallbacks(idleRunnable);
    }

    // Update controls
    private void reloadStatus() {
        updateVideoQualityControls();
        updateMicrophoneImage();
        updateCheckBoxControls();
    }

    private void updateVideoQualityControls() {
        MGConfigs config = MGConfigs.getSharedInstance();

        // Get resolution
        MGConfigs.VideoResolution resolution = config.getVideoResolution(getActivity());

        // The arrows are disabled at the ends of the resolution range, so toggleVideoQuality is
        // normally reached only when a step in that direction exists.
        imageButtonLeft.setEnabled(!resolution.isMinResolution());
        imageButtonRight.setEnabled(!resolution.isMaxResolution());

        // The label is the level text, a space, then the resolution text, both taken from the
        // VideoResolution.
        String description = resolution.getResolutionLevel(getActivity()) + " " +
                resolution.getResolution();
        textViewVideoQuality.setText(description);
    }

    private void updateMicrophoneImage() {
        MGConfigs config = MGConfigs.getSharedInstance();

        if (config.isMicrophoneOnWhenRecording(getActivity())) {
            imageButtonMicrophone.setImageResource(R.drawable.mic_on);
        } else {
            imageButtonMicrophone.setImageResource(R.drawable.mic_off);
        }
    }

    private void updateCheckBoxControls() {
        MGConfigs config = MGConfigs.getSharedInstance();

        // setChecked notifies the bound checked-change handlers when the state actually flips;
        // they write the same value back to MGConfigs and restart the idle timer.
        checkBoxScreenOff.setChecked(config.isScreenOffWhenRecording(getActivity()));
        checkBoxGSensor.setChecked(config.isSpeedSensorEnabled(getActivity()));
    }

    @OnClick(R.id.imageButtonLeft)
    protected void imageButtonLeftClicked(View view) {
        setupIdleTimer();

        toggleVideoQuality(false);
    }

    @OnClick(R.id.imageButtonRight)
    protected void imageButtonRightClicked(View view) {
        setupIdleTimer();

        toggleVideoQuality(true);
    }

    /**
     * true steps up one resolution and false steps down one; the new value is saved before the
     * controls refresh, so the label and arrow states show what is stored.
     */
    private void toggleVideoQuality(boolean goForBigger) {
        MGConfigs config = MGConfigs.getSharedInstance();

        MGConfigs.VideoResolution resolution = config.getVideoResolution(getActivity());

        if (goForBigger) {
            resolution = resolution.nextBigger();
        } else {
            resolution = resolution.nextSmaller();
        }

        // Save new value
        config.setVideoResolution(getActivity(), resolution);

        // Update
        updateVideoQualityControls();
    }

    @OnClick(R.id.imageButtonMicrophone)
    protected void imageButtonMicrophoneClicked(View view) {
        setupIdleTimer();

        MGConfigs config = MGConfigs.getSharedInstance();

        // The stored flag is unboxed and inverted, and the icon is then redrawn from the stored
        // value rather than from this local.
        Boolean currentStatus = config.isMicrophoneOnWhenRecording(getActivity());

        config.setMicrophoneOnWhenRecording(getActivity(), !currentStatus);

        updateMicrophoneImage();
    }

    @OnCheckedChanged(R.id.checkBoxScreenOff)
    protected void checkBoxScreenOffClicked(CheckBox checkBox) {
        setupIdleTimer();

        // The check box's current state is saved, so MGConfigs matches whatever the box shows
        // after the change.
        MGConfigs.getSharedInstance()
                .setScreenOffWhenRecording(getActivity(), checkBox.isChecked());
    }

    @OnCheckedChanged(R.id.checkBoxGSensor)
    protected void checkBoxGSensorClicked(CheckBox checkBox) {
        setupIdleTimer();

        MGConfigs.getSharedInstance()
                .setSpeedSensorEnabled(getActivity(), checkBox.isChecked());
    }

    /**
     * Called from onCreateView, so each new view gets a fresh record control; replace swaps out
     * any fragment already in the container, and this fragment is passed in as its delegate.
     */
    private void setupRecordControl() {

        FragmentManager fm = getChildFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();

        RecordControlFragment fragment = RecordControlFragment.newInstance(this);

        ft.replace(R.id.recordControlFragment, fragment);

        // commit is asynchronous, so the child fragment is attached after onCreateView returns,
        // not before.
        ft.commit();
    }

    @OnClick(R.id.imageButtonMedia)
    protected void mediaButtonClicked(View view) {

        // Show next activity
        execActionAfterPermissionsGranted(new MGUtils.MGAction() {
            @Override
            public void execAction() {
                Intent intent = new Intent(getActivity(), MediaActivity.class);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.imageButtonSettings)
    protected void settingsButtonClicked(View view) {

        // Show next activity
        execActionAfterPermissionsGranted(new MGUtils.MGAction() {
            @Override
            public void execAction() {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Delegate call from the record control; once the permissions are held, the camera opens with
     * recording started at once.
     */
    @Override
    public void onRecordControlClicked() {

        execActionAfterPermissionsGranted(new MGUtils.MGAction() {
            @Override
            public void execAction() {
                showCameraActivity(true);
            }
        });
    }

    @Override
    public boolean shouldShowTipText() {
        // Tells the record control to always show its tip text on this screen.
        return true;
    }

    protected void showCameraActivity(boolean autoStartRecording) {
        MGVideoManager videoManager = MGVideoManager.getSharedInstance();

        // Video folders are created before the camera activity is launched.
        videoManager.createVideoFolders();

        Activity activity = getActivity();

        Intent intent = new Intent(activity, CameraActivity.class);

        intent.putExtra(CameraActivity.ExtraAutoStartRecording, autoStartRecording);

        activity.startActivity(intent);

        // Finishing removes this activity, so leaving the camera does not return to the home
        // screen.
        activity.finish();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this object.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // All three conditions must hold. For example, if the user grants camera, audio and
        // location but denies storage, perms has 3 entries against 4 required, and the stored
        // action does not run.
        if( requestCode == RC_ALL_PERMISSION &&
                perms.size() == allNeededPermissions.length &&
                actionAfterPermission != null ) {
            actionAfterPermission.execAction();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // Only a permanent denial opens the settings dialog; after an ordinary denial the action
        // stays stored, and nothing happens until the next tap requests again.
        if( requestCode == RC_ALL_PERMISSION &&
                EasyPermissions.somePermissionPermanentlyDenied(this, perms) ) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(R.string.main_permission_rationale)
                    .setPositiveButton(R.string.settings)
                    .build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached on return from the app settings screen opened by the dialog; the stored action
        // runs only if all four permissions are now held.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Check that it is enough permissions
            if( EasyPermissions.hasPermissions(getActivity(), allNeededPermissions) && actionAfterPermission != null) {
                actionAfterPermission.execAction();
            }
        }
    }

    /**
     * Entry point for every gated navigation. The action runs synchronously when the permissions
     * are already granted; otherwise it runs later from a permission callback.
     */
    private void execActionAfterPermissionsGranted(MGUtils.MGAction action) {

        // Save
        actionAfterPermission = action;

        if( EasyPermissions.hasPermissions(getActivity(), allNeededPermissions) ) {
            // Already have
            if (actionAfterPermission != null) {
                actionAfterPermission.execAction();
            }

        } else {
            // Request permissions
            EasyPermissions.requestPermissions(this,
                    getString(R.string.main_permission_rationale),
                    RC_ALL_PERMISSION, allNeededPermissions);
        }
    }
}
