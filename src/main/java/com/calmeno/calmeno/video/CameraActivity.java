/*
 * Runs a recording screen that builds a VideoRecorder over the preview surface, applies capture
 * settings from MGConfigs and records in back-to-back segments. A new segment starts whenever the
 * recorder reports a stop that lacks the StopRecordingMessage marker. A once-per-second tick
 * renders the time, coordinate, bearing and speed overlay and, while recording, collects those
 * lines for a per-segment info file that is written when the segment stops. The record-control
 * fragment, EventBus events and collision detection all start and stop recording through
 * startRecordingVideo and stopRecordingVideo, with MGVideoManager's recording flag as the shared
 * state. Handlers time the auto-hiding of the bottom buttons, the side menu and the screen-off
 * button and label, as well as the delayed screen blackout.
 */
package com.calmeno.calmeno.video;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jmolsmobile.landscapevideocapture.camera.CameraWrapper;
import com.jmolsmobile.landscapevideocapture.camera.NativeCamera;
import com.jmolsmobile.landscapevideocapture.configuration.CaptureConfiguration;
import com.jmolsmobile.landscapevideocapture.configuration.PredefinedCaptureConfigurations;
import com.jmolsmobile.landscapevideocapture.recorder.AlreadyUsedException;
import com.jmolsmobile.landscapevideocapture.recorder.VideoRecorder;
import com.jmolsmobile.landscapevideocapture.recorder.VideoRecorderInterface;
import com.calmeno.calmeno.R;
import com.calmeno.calmeno.display.DisplayContainerFragment;
import com.calmeno.calmeno.event.ExitDisplayEvent;
import com.calmeno.calmeno.event.MotionCollisionDetectedEvent;
import com.calmeno.calmeno.event.ToggleRecordEvent;
import com.calmeno.calmeno.event.VideoMenuItemClickedEvent;
import com.calmeno.calmeno.event.VideoMenuReloadEvent;
import com.calmeno.calmeno.misc.MGConfigs;
import com.calmeno.calmeno.misc.MGLocation;
import com.calmeno.calmeno.misc.MGMotion;
import com.calmeno.calmeno.settings.SettingsActivity;
import com.orhanobut.logger.Logger;
import com.sjl.foreground.Foreground;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives the recorder's start and stop callbacks through VideoRecorderInterface, and
 * record-button clicks through the fragment delegate.
 */
public class CameraActivity extends AppCompatActivity implements
        VideoRecorderInterface, RecordControlFragment.RecordControlFragmentDelegate {

    /**
     * Intent extra key; when true, onResume starts recording 300 ms after the activity resumes.
     */
    public static final String ExtraAutoStartRecording = "ExtraAutoStartRecording";

    /**
     * True while DisplayContainerFragment fills the container; it keeps the emergency icon and the
     * screen-off button hidden.
     */
    private boolean isShowingDisplayFragment = false;

    /**
     * Passed to the recorder as its output target; after each stop its info file receives
     * videoInfoList and it then moves on to a fresh temp file.
     */
    private MGVideoFile videoFile;

    /**
     * Null until setupCameraIfNotInitialized runs and again after releaseCameraStopRecording;
     * callers such as updateCameraCaptureConfiguration assume it exists.
     */
    private VideoRecorder mVideoRecorder = null;

    /**
     * Holds the overlay lines for the current segment; it is cleared at start and written out at
     * stop, and lastDateTime holds the time text of the last entry added.
     */
    private List<String> videoInfoList = new ArrayList<>();
    private String lastDateTime = "";

    /**
     * Marks a deliberate stop; onRecordingStopped starts a new segment for any other message, null
     * included.
     */
    private final static String StopRecordingMessage = "StopRecordingMessage";

    /**
     * Set from the intent extra, or by saveRecordStatusAndStopRecording to whether recording was
     * on; autoStartRecordingIfNeed reads it and then clears it.
     */
    private boolean autoStartRecording = false;

    /**
     * While set, each finished segment is moved out of the temp area; it stays set across segments
     * until the emergency button or a collision with auto-save off clears it.
     */
    private boolean isEmergencyRecording = false;

    @BindView(R.id.previewSurfaceView)
    protected SurfaceView previewSurfaceView;

    @BindView(R.id.emergencyImageButton)
    protected ImageButton emergencyImageButton;

    @BindView(R.id.lineSeparator1)
    protected View lineSeparator1;

    @BindView(R.id.lineSeparator2)
    protected View lineSeparator2;

    @BindView(R.id.fragmentMenu)
    protected View fragmentMenu;

    @BindView(R.id.menuLayout)
    protected View menuLayout;

    @BindView(R.id.toolbarLayout)
    protected View toolbarLayout;

    @BindView(R.id.lineSeparator3)
    protected View lineSeparator3;

    @BindView(R.id.textViewScreenOff)
    protected TextView textViewScreenOff;

    @BindView(R.id.imageButtonLeftRight)
    protected ImageButton imageButtonLeftRight;

    @BindView(R.id.menuLeftRightImageButton)
    protected ImageButton menuLeftRightImageButton;

    @BindView(R.id.buttonScreenOff)
    protected Button buttonScreenOff;

    @BindView(R.id.textViewVideoInfo)
    protected TextView textViewVideoInfo;


    @BindView(R.id.videoLayoutButton)
    protected View videoLayoutButton;

    @BindView(R.id.displayLayoutButton)
    protected View displayLayoutButton;

    @BindView(R.id.settingsLayoutButton)
    protected View settingsLayoutButton;

    @BindView(R.id.blackMaskLayout)
    protected View blackMaskLayout;


    /**
     * Overlay refresh period in milliseconds.
     */
    private final long updateInterval = 1000;
    private Handler updateInfoHandler = new Handler();
    /**
     * Reschedules itself every 1000 ms, so updateInfo keeps running from the first post until
     * onDestroy removes it.
     */
    private Runnable updateInfoRunnable = new Runnable() {
        @Override
        public void run() {
            updateInfo();
            updateInfoHandler.postDelayed(updateInfoRunnable, updateInterval);
        }
    };

    /**
     * Holds the delayed screen-off posted in onRecordingStarted; onRecordingStopped clears all of
     * its messages.
     */
    private Handler turnOffScreenHandler = new Handler();

    /**
     * Hides the bottom buttons 6 s after they are shown; the countdown is restarted by
     * setupHideBottomTimer.
     */
    private Handler hideBottomHandler = new Handler();
    private Runnable hideBottomRunnable = new Runnable() {
        @Override
        public void run() {
            hideBottomButtons();
        }
    };

    /**
     * Hides the side menu 6 s after it opens or after the last menu item click.
     */
    private Handler hideRightMenuHandler = new Handler();
    private Runnable hideRightMenuRunnable = new Runnable() {
        @Override
        public void run() {
            hideVideoMenu();
        }
    };

    /**
     * Hides the manual screen-off button 10 s after showScreenOffButton reveals it.
     */
    private Handler hideScreenButtonHandler = new Handler();
    private Runnable hideScreenButtonRunnable = new Runnable() {
        @Override
        public void run() {
            buttonScreenOff.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Hides the screen-off label 10 s after turnOffScreen shows it.
     */
    private Handler hideScreenLabelHandler = new Handler();
    private Runnable hideScreenLabelRunnable = new Runnable() {
        @Override
        public void run() {
            textViewScreenOff.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * True while the black mask covers the screen; showScreenOffButton keeps the button hidden
     * meanwhile.
     */
    private boolean isScreenBlackOff = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            autoStartRecording = extras.getBoolean(ExtraAutoStartRecording, false);
        }

        // Binding has to come before every view access below, including the surface holder handed
        // to the recorder.
        ButterKnife.bind(this);

        MGLocation.getSharedInstance().startUpdateLocation(getApplicationContext());

        setupRecordControl();

        hideVideoMenu();
        setupHideBottomTimer();
        // Registered here and unregistered only in onDestroy, so events still arrive while the
        // activity is stopped.
        EventBus.getDefault().register(this);

        // One immediate refresh fills the overlay before the first 1000 ms tick.
        updateInfo();
        updateInfoHandler.postDelayed(updateInfoRunnable, updateInterval);

        // Runs after binding, because the recorder needs previewSurfaceView's holder; the call
        // from onResume does nothing while a recorder exists.
        setupCameraIfNotInitialized();
    }


    @Override
    protected void onDestroy() {
        MGLocation.getSharedInstance().stopUpdateLocation(getApplicationContext());

        // Without this the self-reposting runnable would keep firing after the activity is gone.
        updateInfoHandler.removeCallbacks(updateInfoRunnable);

        // Stops with the deliberate-stop marker, so no new segment is started, and then frees the
        // recorder.
        releaseCameraStopRecording();

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Rebuilding the config on each resume lets settings changed elsewhere, such as in
        // SettingsActivity, take effect; the preceding call guarantees the recorder exists.
        setupCameraIfNotInitialized();
        updateCameraCaptureConfiguration();

        // Runs after the config update, so a resumed recording uses the current settings.
        autoStartRecordingIfNeed();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Motion detection starts on every start but is stopped only in onStop's background
        // branch.
        MGMotion.getSharedInstance().startSensorMotionDetect(this);
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Only acts when the whole app has gone to the background, not when another of its
        // activities covers this one; the saved state lets the next onResume restart recording.
        if (Foreground.get().isBackground()) {
            saveRecordStatusAndStopRecording();
            MGMotion.getSharedInstance().stopSensorMotionDetect(this);
        }
    }

    private void setupCameraIfNotInitialized() {
        if (mVideoRecorder == null) {
            // The rotation read here is the one given to the camera wrapper; an existing recorder
            // is not rebuilt when this method runs again.
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            videoFile = new MGVideoFile("");

            mVideoRecorder = new VideoRecorder(this,
                    createCaptureConfiguration(),
                    videoFile,
                    new CameraWrapper(new NativeCamera(), display.getRotation()),
                    previewSurfaceView.getHolder(),
                    false);
        }
    }


    private void releaseCameraStopRecording() {
        if(mVideoRecorder != null) {

            // Records whether recording was on, stops it, and drops the reference so the next
            // setupCameraIfNotInitialized builds a new recorder.
            saveRecordStatusAndStopRecording();

            mVideoRecorder.releaseAllResources();
            mVideoRecorder = null;
        }
    }

    private void saveRecordStatusAndStopRecording() {

        // Read before stopping, because the stop leads to onRecordingStopped clearing the flag.
        autoStartRecording = MGVideoManager.getSharedInstance().isRecordingVideo();

        stopRecordingVideo();
    }

    private void updateCameraCaptureConfiguration() {
        // Throws NullPointerException if the recorder has not been created yet.
        mVideoRecorder.setCaptureConfiguration(createCaptureConfiguration());
    }

    private CaptureConfiguration createCaptureConfiguration() {

        MGConfigs mgConfigs = MGConfigs.getSharedInstance();

        PredefinedCaptureConfigurations.CaptureResolution resolution = getPredefinedResolution(mgConfigs.getVideoResolution(this));
        PredefinedCaptureConfigurations.CaptureQuality quality = getPredefinedQuality(mgConfigs.getVideoQuality(this));

        CaptureConfiguration.Builder builder = new CaptureConfiguration.Builder(resolution, quality);

        // The stored duration is in minutes and is multiplied by 60, so a 3-minute setting gives
        // 180.
        builder.maxDuration(mgConfigs.getVideoDurationInMinutes(this)*60);

        builder.frameRate(mgConfigs.getVideoFrameRate(this));

        builder.noCameraToggle();

        // toggleMicrophone depends on this branch being re-evaluated each time the config is
        // rebuilt.
        if (mgConfigs.isMicrophoneOnWhenRecording(this)) {
            builder.audioSource(MediaRecorder.AudioSource.DEFAULT);
        } else {
            // no audio source
            builder.audioSource(CaptureConfiguration.NO_AUDIO);
        }

        return builder.build();
    }


    /**
     * Only 1920x1080 and 1280x720 get their own presets; every other value falls back to 480p, and
     * a null value throws in the switch.
     */
    private PredefinedCaptureConfigurations.CaptureResolution getPredefinedResolution(MGConfigs.VideoResolution resolution) {
        PredefinedCaptureConfigurations.CaptureResolution predefinedResolution = PredefinedCaptureConfigurations.CaptureResolution.RES_480P;
        switch (resolution) {
            case r_1920x1080:
                predefinedResolution = PredefinedCaptureConfigurations.CaptureResolution.RES_1080P;
                break;

            case r_1280x720:
                predefinedResolution = PredefinedCaptureConfigurations.CaptureResolution.RES_720P;
                break;

            default:
                predefinedResolution = PredefinedCaptureConfigurations.CaptureResolution.RES_480P;
                break;
        }

        return predefinedResolution;
    }


    /**
     * Only medium and high get their own presets; every other value maps to LOW.
     */
    private PredefinedCaptureConfigurations.CaptureQuality getPredefinedQuality(MGConfigs.VideoQuality quality) {
        PredefinedCaptureConfigurations.CaptureQuality predefinedQuality = PredefinedCaptureConfigurations.CaptureQuality.LOW;
        switch (quality) {
            case medium:
                predefinedQuality = PredefinedCaptureConfigurations.CaptureQuality.MEDIUM;
                break;

            case high:
                predefinedQuality = PredefinedCaptureConfigurations.CaptureQuality.HIGH;
                break;

            default:
                predefinedQuality = PredefinedCaptureConfigurations.CaptureQuality.LOW;
                break;
        }

        return predefinedQuality;
    }

    private void prepareVideoInfoAtRecordingStarted() {
        // Cleared at start, so each info file holds only the entries from its own segment.
        videoInfoList.clear();
    }

    /**
     * Writes one line per collected entry; onRecordingStopped calls it before
     * generateNewTempVideoFile advances videoFile. A failure is logged and the stop flow carries
     * on.
     */
    private void saveVideoInfoFileAtRecordingStopped() {

        FileOutputStream fileOutputStream = null;
        PrintWriter printWriter = null;
        try {
            File videoInfoFile = videoFile.getVideoInfoFile();

            fileOutputStream = new FileOutputStream(videoInfoFile);
            printWriter = new PrintWriter(fileOutputStream);

            for (String info : videoInfoList) {
                printWriter.println(info);
            }


        } catch (Exception ex) {
            Logger.e(ex, "error saving video info file");
        } finally {
            // Closing the PrintWriter flushes its buffered lines; errors raised while closing are
            // ignored.
            try {
                if (printWriter != null) {
                    printWriter.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception ex) {
            }
        }


    }

    /**
     * Sends one analytics event per stop, tagged with the emergency flag as it stands at that
     * moment.
     */
    private void logEventVideoRecording() {

        Map<String, String> event = new HashMap<>();
        event.put("isEmergency", isEmergencyRecording? "true" : "false");

        MobclickAgent.onEvent(this, "RecordVideo", event);
    }


    @Override
    public void onRecordingStarted() {
        Logger.d("onRecordingStarted");

        // The shared flag is set on this callback, not when toggleRecording is called;
        // startRecordingVideo, stopRecordingVideo and updateInfo all consult it.
        MGVideoManager.getSharedInstance().setRecordingVideo(true);

        prepareVideoInfoAtRecordingStarted();

        showScreenOffButton();

        // With auto screen off on, the screen goes dark 2 s after recording starts, unless the
        // recording stops first.
        // showScreenOffButton above hides the manual button in that case.
        if (MGConfigs.getSharedInstance().isScreenOffWhenRecording(this)) {
            turnOffScreenHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    turnOffScreen();
                }
            }, 2*1000);
        }
    }


    @Override
    public void onRecordingStopped(String message) {
        Logger.d("onRecordingStopped");
        // Cleared early, so the restart at the end passes startRecordingVideo's not-recording
        // check.
        MGVideoManager.getSharedInstance().setRecordingVideo(false);

        // A screen-off still pending from the start of this segment no longer applies.
        turnOffScreenHandler.removeCallbacksAndMessages(null);

        saveVideoInfoFileAtRecordingStopped();

        // The temp file is moved to the saved directory before a new temp file is generated, while
        // videoFile still returns the finished segment.
        if (isEmergencyRecording) {

            File tempFile = videoFile.getFile();

            MGVideoManager.getSharedInstance().moveTempVideoToSavedDir(tempFile);
        }

        logEventVideoRecording();

        hideScreenOffButton();

        MGVideoManager.getSharedInstance().rollingDeleteTempVideos(this);

        // The next segment records into a new file instead of the finished one.
        videoFile.generateNewTempVideoFile();

        // Example: stopRecordingVideo passes StopRecordingMessage, so recording ends;
        // toggleMicrophone passes null, equals returns false, and a new segment starts with the
        // updated audio setting.
        boolean shouldContinueRecording  = !StopRecordingMessage.equals(message);
        if(shouldContinueRecording) {

            startRecordingVideo();
        }
    }


    @Override
    public void onRecordingSuccess() {
        // Success and failure only clear the shared flag; neither of them restarts recording.
        MGVideoManager.getSharedInstance().setRecordingVideo(false);
        Logger.d("onRecordingSuccess");
    }


    @Override
    public void onRecordingFailed(String message) {
        MGVideoManager.getSharedInstance().setRecordingVideo(false);
        Logger.d("onRecordingFailed");
    }


    private void updateInfo() {

        // Runs on every tick, so the emergency icon follows the flag within a second.
        updateEmergencyStatus();

        MGConfigs mgConfigs = MGConfigs.getSharedInstance();
        MGLocation mgLocation = MGLocation.getSharedInstance();

        String timeStr = mgLocation.getCurrentVideoTime();
        String coordinateStr = mgLocation.getCoordinateString();
        String bearingStr = mgLocation.getBearingString(this);
        String speedStr = mgLocation.getSpeedUnitString(this);

        // Time and coordinate each end with a newline, bearing with a space and speed with
        // nothing; with all four on the text reads time\ncoordinate\nbearing speed.
        StringBuilder builder = new StringBuilder();
        if (mgConfigs.needShowTime(this)) {
            builder.append(timeStr);
            builder.append("\n");
        }

        if (mgConfigs.needShowCoordinate(this)) {
            builder.append(coordinateStr);
            builder.append("\n");
        }

        if (mgConfigs.needShowBearing(this)) {
            builder.append(bearingStr);
            builder.append(" ");
        }

        if (mgConfigs.needShowSpeed(this)) {
            builder.append(speedStr);
        }

        String videoInfo = builder.toString();

        textViewVideoInfo.setText(videoInfo);

        if (MGVideoManager.getSharedInstance().isRecordingVideo()) {
            // An entry is added only when the time text changes, so ticks that show the same time
            // add nothing; lastDateTime is not reset between segments.
            boolean isSrcTimeDiff = !timeStr.equals(lastDateTime);
            if (isSrcTimeDiff) {
                lastDateTime = timeStr;
                // '|' as delimiter
                videoInfo = videoInfo.replace("\n" , "|");
                // Example: time\ncoordinate\nbearing speed is stored as time|coordinate|bearing
                // speed, one line in the info file.
                videoInfoList.add(videoInfo);
            }
        }
    }



    @OnClick(R.id.imageButtonLeftRight)
    protected void toggleBottomButtons(View v) {

        // The visibility of videoLayoutButton decides for the whole group, because hide and show
        // always change them together.
        boolean isBottomButtonsShown = videoLayoutButton.getVisibility() == View.VISIBLE;
        if (isBottomButtonsShown) {
            hideBottomButtons();
        } else {
            showBottomButtons();
        }
    }

    private void setupHideBottomTimer() {
        // Clearing first leaves a single pending hide, so each show restarts the 6 s countdown.
        clearHideBottomTimer();
        hideBottomHandler.postDelayed(hideBottomRunnable, 6000);
    }



    private void clearHideBottomTimer() {
        hideBottomHandler.removeCallbacks(hideBottomRunnable);
    }

    private void hideBottomButtons() {
        videoLayoutButton.setVisibility(View.GONE);
        displayLayoutButton.setVisibility(View.GONE);
        settingsLayoutButton.setVisibility(View.GONE);
        lineSeparator1.setVisibility(View.GONE);
        lineSeparator2.setVisibility(View.GONE);
        lineSeparator3.setVisibility(View.GONE);
        imageButtonLeftRight.setImageResource(R.drawable.arrow_right);

        // The buttons are already hidden, so the pending auto-hide is dropped.
        clearHideBottomTimer();
    }

    private void showBottomButtons() {
        videoLayoutButton.setVisibility(View.VISIBLE);
        displayLayoutButton.setVisibility(View.VISIBLE);
        settingsLayoutButton.setVisibility(View.VISIBLE);
        lineSeparator1.setVisibility(View.VISIBLE);
        lineSeparator2.setVisibility(View.VISIBLE);
        lineSeparator3.setVisibility(View.VISIBLE);
        imageButtonLeftRight.setImageResource(R.drawable.arrow_left);

        setupHideBottomTimer();
    }




    @OnClick(R.id.menuLayout)
    protected void toggleVideoMenu() {
        boolean isVideoMenuShown = fragmentMenu.getVisibility() == View.VISIBLE;
        if (isVideoMenuShown) {
            hideVideoMenu();
        } else {
            showVideoMenu();
        }
    }

    private void hideVideoMenu() {
        fragmentMenu.setVisibility(View.GONE);
        menuLeftRightImageButton.setImageResource(R.drawable.menu_left);
        clearHideRightMenuTimer();
    }

    private void showVideoMenu() {

        // Opening the menu also cancels and hides the screen-off button.
        hideScreenOffButton();

        fragmentMenu.setVisibility(View.VISIBLE);
        menuLeftRightImageButton.setImageResource(R.drawable.menu_right);
        setupHideRightMenuTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoMenuItemClickedEvent event) {
        // Each menu item click restarts the 6 s countdown, so the menu stays open while it is in
        // use.
        setupHideRightMenuTimer();
    }


    private void setupHideRightMenuTimer() {
        clearHideRightMenuTimer();
        hideRightMenuHandler.postDelayed(hideRightMenuRunnable, 6000);
    }



    private void clearHideRightMenuTimer() {
        hideRightMenuHandler.removeCallbacks(hideRightMenuRunnable);
    }




    @OnClick(R.id.displayLayoutButton)
    protected void displayLayoutButtonClicked(View v) {
        showDisplayFragment();
    }


    private void showDisplayFragment() {

        // Set first, because showScreenOffButton and updateEmergencyStatus read it to keep their
        // controls hidden.
        isShowingDisplayFragment = true;

        hideScreenOffButton();

        textViewVideoInfo.setVisibility(View.INVISIBLE);
        emergencyImageButton.setVisibility(View.INVISIBLE);

        toolbarLayout.setVisibility(View.INVISIBLE);
        menuLayout.setVisibility(View.INVISIBLE);

        DisplayContainerFragment fragment = DisplayContainerFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.displayContainerLayout, fragment);
        ft.commit();
    }




    private void hideDisplayFragment() {

        isShowingDisplayFragment = false;

        textViewVideoInfo.setVisibility(View.VISIBLE);

        toolbarLayout.setVisibility(View.VISIBLE);
        menuLayout.setVisibility(View.VISIBLE);

        // The emergency icon is not simply made visible again; it comes back only if the emergency
        // flag is still set.
        updateEmergencyStatus();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Removes whichever fragment currently sits in the display container.
        ft.remove(getSupportFragmentManager().findFragmentById(R.id.displayContainerLayout));
        ft.commit();
    }



    private void updateEmergencyStatus() {
        // The icon shows only when emergency recording is on and no display fragment is up.
        if (isEmergencyRecording && !isShowingDisplayFragment) {
                emergencyImageButton.setVisibility(View.VISIBLE);
        } else {
            emergencyImageButton.setVisibility(View.INVISIBLE);
        }
    }



    public boolean isEmergencyRecording() {
        return isEmergencyRecording;
    }



    public void setEmergencyRecording(boolean emergencyRecording) {
        isEmergencyRecording = emergencyRecording;

        // Lets the subscribers of VideoMenuReloadEvent refresh for the new flag.
        EventBus.getDefault().post(new VideoMenuReloadEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MotionCollisionDetectedEvent event){

        // The flag follows the auto-save setting; if recording is already on, startRecordingVideo
        // does nothing and the new flag applies when the current segment stops.
        boolean shouldAutoSaveVideo = MGConfigs.getSharedInstance().shouldAutoSaveVideoOnSpeedSensor(this);

        setEmergencyRecording(shouldAutoSaveVideo);

        startRecordingVideo();
    }


    @OnClick(R.id.emergencyImageButton)
    protected void emergencyImageButtonClicked() {
        // Clears the flag and hides the icon at once instead of waiting for the next tick.
        setEmergencyRecording(false);
        updateEmergencyStatus();
    }


    public void toggleMicrophone() {
        // The new audio setting goes into the config first; stopping with a null message then
        // makes onRecordingStopped start a segment that uses it.
        updateCameraCaptureConfiguration();

        if (MGVideoManager.getSharedInstance().isRecordingVideo()) {
            mVideoRecorder.stopRecording(null);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExitDisplayEvent event){
        hideDisplayFragment();
    }



    @OnClick(R.id.videoLayoutButton)
    protected void videoLayoutButtonClicked(View v) {
        // Saves whether recording was on and stops deliberately; onResume restarts recording on
        // return.
        saveRecordStatusAndStopRecording();

        Intent intent = new Intent(this, MediaActivity.class);
        startActivity(intent);
    }




    @OnClick(R.id.settingsLayoutButton)
    protected void settingsLayoutButtonClicked(View v) {
        // Same save-and-stop as the media button, so recording resumes when the user returns from
        // settings.
        saveRecordStatusAndStopRecording();

        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }



    private void setupRecordControl() {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.recordControlFragment,
                    RecordControlFragment.newInstance(this));
            ft.commit();

    }


    private void autoStartRecordingIfNeed() {

        // The start is delayed 300 ms after resume; the flag is cleared either way, so a later
        // resume does not start recording again.
        if (autoStartRecording) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    startRecordingVideo();
                }
            }, 300);
        }

        autoStartRecording = false;
    }


    public void startRecordingVideo() {

        // Acts only when the shared flag says not recording, so toggleRecording is never asked
        // from the recording state; AlreadyUsedException is logged and no recording starts.
        if (!MGVideoManager.getSharedInstance().isRecordingVideo()) {
            try {
                mVideoRecorder.toggleRecording();
            } catch (AlreadyUsedException ex) {
                Logger.e(ex, "Error toggle recording");
            }
        }
    }

    public void stopRecordingVideo() {
        if (MGVideoManager.getSharedInstance().isRecordingVideo()) {
            // The marker tells onRecordingStopped not to start a new segment.
            mVideoRecorder.stopRecording(StopRecordingMessage);
        }
    }

    private void toggleRecordingVideo() {
        if (MGVideoManager.getSharedInstance().isRecordingVideo()) {
            stopRecordingVideo();
        } else {
            startRecordingVideo();
        }
    }



    @Override
    public void onRecordControlClicked() {
        toggleRecordingVideo();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleRecordEvent event){

        toggleRecordingVideo();
    }


    @Override
    public boolean shouldShowTipText() {
        // Always asks the record-control fragment to show its tip text.
        return true;
    }

    private void showScreenOffButton() {

        // The manual button stays hidden when auto screen-off is on, when the display fragment is
        // shown or when the screen is already blacked out.
        if (MGConfigs.getSharedInstance().isScreenOffWhenRecording(this)
            || isShowingDisplayFragment || isScreenBlackOff) {
            hideScreenOffButton();
            return;
        }

        // Only a hidden button is revealed and timed; repeated taps while it is visible do not
        // extend its 10 s.
        if (buttonScreenOff.getVisibility() != View.VISIBLE) {
            buttonScreenOff.setVisibility(View.VISIBLE);

            hideScreenButtonHandler.removeCallbacks(hideScreenButtonRunnable);
            hideScreenButtonHandler.postDelayed(hideScreenButtonRunnable, 10*1000);
        }
    }

    private void hideScreenOffButton() {
        // Cancels the pending 10 s hide as well as hiding now.
        hideScreenButtonHandler.removeCallbacks(hideScreenButtonRunnable);
        buttonScreenOff.setVisibility(View.INVISIBLE);
    }

    private void turnOffScreen() {

        isScreenBlackOff = true;

        MobclickAgent.onEvent(this, "ScreenOff");

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sets the window brightness to its lowest while the mask and the fullscreen flag cover
        // the preview; recording continues underneath.
        params.screenBrightness = 0;
        getWindow().setAttributes(params);

        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        blackMaskLayout.setVisibility(View.VISIBLE);

        textViewScreenOff.setVisibility(View.VISIBLE);
        hideScreenLabelHandler.removeCallbacks(hideScreenLabelRunnable);
        hideScreenLabelHandler.postDelayed(hideScreenLabelRunnable, 10*1000);



        hideScreenOffButton();
    }



    private void turnOnScreen() {

        isScreenBlackOff = false;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system setting, and a flag value
        // of 0 leaves fullscreen.
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(params);

        int uiOptions = 0;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        // The label is hidden directly below, so its pending hide is dropped.
        hideScreenLabelHandler.removeCallbacks(hideScreenLabelRunnable);

        blackMaskLayout.setVisibility(View.INVISIBLE);

        textViewScreenOff.setVisibility(View.INVISIBLE);
    }


    @OnClick(R.id.buttonScreenOff)
    protected void buttonScreenOffClicked(View v) {
        turnOffScreen();
    }


    @OnClick(R.id.blackMaskLayout)
    protected void blackMaskLayoutClicked(View v) {
        // Tapping the black mask restores the screen.
        turnOnScreen();
    }


    @OnClick(R.id.previewSurfaceView)
    protected void previewSurfaceViewClicked(View v) {

        // While recording, tapping the preview offers the screen-off button again, subject to the
        // checks in showScreenOffButton.
        if (MGVideoManager.getSharedInstance().isRecordingVideo()) {
            showScreenOffButton();
        }
    }
}
