/*
 * Exercises the home screen that follows an accepted disclaimer: stepping and storing quick
 * settings, the permission gate in front of each action, the idle timer that hands over to the
 * camera, and the upgrade offer. Before each test, setUp clears the shared recording flag and
 * stores the warning as accepted. launch grants the chosen permissions and then builds
 * StartActivity. answer replays the system permission dialog, and started reports what home
 * launched and then drops the rest of that queue.
 */
package com.calmeno.calmeno.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.misc.MGConfigs;
import com.calmeno.calmeno.settings.ScannerActivity;
import com.calmeno.calmeno.settings.SettingsActivity;
import com.calmeno.calmeno.settings.UpgradeActivity;
import com.calmeno.calmeno.video.CameraActivity;
import com.calmeno.calmeno.video.MGVideoManager;
import com.calmeno.calmeno.video.MediaActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The home screen: settings, the permission gate, the idle camera timer and the upgrade offer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The permissions the gate asks for; the rationale and app-settings tests set or grant all of
     * them.
     */
    private static final String[] ALL = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE};

    private final MGConfigs configs = MGConfigs.getSharedInstance();
    private ActivityController<StartActivity> controller;
    private StartActivity home;

    @Before
    public void setUp() {
        // The video manager is a shared singleton, so a recording flag left by an earlier test is
        // cleared here.
        MGVideoManager.getSharedInstance().setRecordingVideo(false);
        // With the warning accepted, StartActivity opens on home instead of the disclaimer.
        configs.setWarningAccepted(RuntimeEnvironment.getApplication(), true);
    }

    /** Launches the app (disclaimer accepted) holding the given permissions. */
    private void launch(String... granted) {
        // Permissions are granted before the activity is built, so its first resume already sees
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        home = controller.get();
    }

    private void tap(int id) {
        home.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife's debouncer takes taps again after a frame
    }

    /** The screen home started last (an action for system screens), or null; forgets the rest. */
    private String started() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Later calls then see only launches made after this one.
        shadowOf(home).clearNextStartedActivities();
        // Permission requests and the app-details screen are implicit intents with no component,
        // hence the action fallback.
        return intent == null ? null
                : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** The user answers the system permission dialog: 0 grants, -1 denies, in the order asked. */
    private void answer(int... results) {
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started()); // and nothing after it
        String[] perms = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        for (int i = 0; i < perms.length; i++) {
            // Only names answered 0 are granted in the shadow application, so later permission
            // checks match the answer; results needs at least as many entries as the request
            // names.
            if (results[i] == 0) shadowOf(home.getApplication()).grantPermissions(perms[i]);
        }
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Runs whatever home posts in response to the result before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    /**
     * micImage is the drawable resource id the microphone button's image was created from.
     */
    private void assertSettingsShown(String quality, boolean screenOff, boolean gSensor, int micImage) {
        assertEquals(quality, ((TextView) home.findViewById(R.id.textViewVideoQuality)).getText().toString());
        assertEquals(screenOff, ((CheckBox) home.findViewById(R.id.checkBoxScreenOff)).isChecked());
        assertEquals(gSensor, ((CheckBox) home.findViewById(R.id.checkBoxGSensor)).isChecked());
        ImageButton mic = home.findViewById(R.id.imageButtonMicrophone);
        assertEquals(micImage, shadowOf(mic.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsAreSteppedStoredAndShownAgain() {
        launch();
        // Defaults: 720P, screen-off off, G-sensor on, microphone on.
        assertSettingsShown("720P 1280x720", false, true, R.drawable.mic_on);
        // There are three resolutions: one step left from 720P reaches 480P and disables left; two
        // steps right reach 1080P and disable right.
        tap(R.id.imageButtonLeft);
        assertEquals("480P 720x480", ((TextView) home.findViewById(R.id.textViewVideoQuality)).getText().toString());
        assertFalse(home.findViewById(R.id.imageButtonLeft).isEnabled());
        assertTrue(home.findViewById(R.id.imageButtonRight).isEnabled());
        tap(R.id.imageButtonRight);
        tap(R.id.imageButtonRight);
        assertTrue(home.findViewById(R.id.imageButtonLeft).isEnabled());
        assertFalse(home.findViewById(R.id.imageButtonRight).isEnabled());
        tap(R.id.imageButtonMicrophone);
        tap(R.id.checkBoxScreenOff);
        tap(R.id.checkBoxGSensor);
        assertEquals(MGConfigs.VideoResolution.r_1920x1080, configs.getVideoResolution(home));
        assertFalse(configs.isMicrophoneOnWhenRecording(home));
        assertTrue(configs.isScreenOffWhenRecording(home));
        assertFalse(configs.isSpeedSensorEnabled(home));
        controller.pause().stop().destroy();

        // A fresh launch reads the stored values back; the microphone tap then turns it on again
        // and stores it.
        launch();
        assertSettingsShown("1080P 1920x1080", true, false, R.drawable.mic_off);
        tap(R.id.imageButtonMicrophone);
        assertSettingsShown("1080P 1920x1080", true, false, R.drawable.mic_on);
        assertTrue(configs.isMicrophoneOnWhenRecording(home));
        controller.pause().stop().destroy();
    }

    @Test
    public void gateAsksAndRunsThePendingActionOnceAllAreGranted() {
        launch();
        // With a rationale available for every permission, a denial is expected to show no dialog.
        for (String perm : ALL) shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(perm, true);
        answer(-1, -1, -1, -1); // the first resume asked (for the upgrade screen): denied, may ask again
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(started());

        tap(R.id.imageButtonMedia);
        answer(0, 0, -1, 0); // not all of them: the action waits
        assertNull(started());
        tap(R.id.imageButtonMedia);
        answer(0, 0, 0, 0);
        // The second media tap asks again; MediaActivity only starts once all four are granted.
        assertEquals(MediaActivity.class.getName(), started());
        tap(R.id.imageButtonSettings); // all held: at once
        assertEquals(SettingsActivity.class.getName(), started());
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().stop().destroy();
    }

    /** Checks the app-settings dialog and takes its positive button; returns the settings screen asked for. */
    private Intent appSettings() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.main_permission_rationale),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        started();
        return intent;
    }

    @Test
    public void permanentDenialOffersAppSettingsAndTheReturnChecksAgain() {
        launch();
        answer(0, -1, -1, -1); // "don't ask again": the system shows no rationale
        // appSettings checks and accepts the dialog and returns the details-screen request, which
        // comes back here as a back press with nothing granted.
        shadowOf(home).receiveResult(appSettings(), Activity.RESULT_CANCELED, null); // back, nothing granted
        assertNull(started());

        tap(R.id.imageButtonSettings);
        answer(-1, -1, -1, -1);
        Intent appSettings = appSettings();
        shadowOf(home.getApplication()).grantPermissions(ALL);
        shadowOf(home).receiveResult(appSettings, Activity.RESULT_CANCELED, null); // back, all granted
        assertEquals(SettingsActivity.class.getName(), started()); // the latest pending action runs
        controller.pause().stop().destroy();
    }

    @Test
    public void idleTimerOpensTheCameraAndTheRecordButtonRecords() {
        // With every permission held, the first screen home starts is the upgrade offer.
        launch(ALL);
        started(); // the upgrade screen covers home
        controller.pause();
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertNull(started()); // not while home is left
        controller.resume(); // back from the upgrade screen
        // After the resume, 9 s pass, a tap restarts the count, 9 more pass with nothing started,
        // and the tenth second opens the camera, so the idle limit is 10 s from the last tap.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        tap(R.id.imageButtonRight); // a tap starts the count again
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertNull(started());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The idle handover asks the camera not to start recording, and home finishes itself.
        assertFalse(camera.getBooleanExtra(CameraActivity.ExtraAutoStartRecording, true));
        assertTrue(home.isFinishing());
        controller.pause().stop().destroy();

        // This launch holds no extra permissions; whatever home started on resume is drained
        // before the record button is tapped.
        launch();
        started();
        tap(R.id.recordButton);
        camera = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(home.isFinishing());
        controller.pause().stop().destroy();
        // A back-facing camera is registered in the shadow so CameraActivity has a camera to open;
        // 500 ms after setup with the record button's intent, it is recording.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ActivityController<CameraActivity> recorder = Robolectric.buildActivity(CameraActivity.class, camera).setup();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(MGVideoManager.getSharedInstance().isRecordingVideo());
        recorder.pause().stop().destroy();
    }

    @Test
    public void upgradeIsOfferedOncePerHomeScreenAndItsButtonsWork() {
        launch(ALL);
        // The upgrade offer is the first launch of a home screen holding all permissions; pausing
        // and resuming the same screen does not offer it again.
        Intent upgrade = shadowOf(home).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        controller.pause().resume();
        assertNull(started());
        controller.pause().stop().destroy();

        // The offer screen is built from the captured intent, as it would be launched.
        ActivityController<UpgradeActivity> offer = Robolectric.buildActivity(UpgradeActivity.class, upgrade).setup();
        UpgradeActivity screen = offer.get();
        screen.findViewById(R.id.buttonLearnMore).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.upgrade_learn_more), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        screen.findViewById(R.id.buttonBuyNow).performClick();
        ShadowLooper.idleMainLooper();
        // Buy now opens a VIEW intent for the app's store details URI.
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.calmeno.calmeno", store.getDataString());
        screen.findViewById(R.id.buttonScanBarcode).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ScannerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The trial button just closes the offer.
        screen.findViewById(R.id.buttonTrial).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        offer.pause().stop().destroy();
    }
}
