/*
 * Runs CameraActivity under Robolectric with shadowed recorder, location and permissions. It
 * checks recording, segment rollover, the info overlay, emergency saving, screen dimming,
 * auto-hiding controls and the side menu. Each test opens the screen with open, which idles 500 ms
 * so start-up work, including auto-start recording, has run first. Recorder state is read by
 * reflection into the activity's mVideoRecorder, and the end of a segment is faked by firing the
 * recorder's info listener. Timers run by idling the main looper for set milliseconds, so the
 * expected times below are counted from those idles.
 */
package com.calmeno.calmeno.video;

import static android.Manifest.permission.*;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;
import android.widget.*;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.display.MapDisplayActivity;
import com.calmeno.calmeno.event.MotionCollisionDetectedEvent;
import com.calmeno.calmeno.misc.MGConfigs;
import com.calmeno.calmeno.misc.MGLocation;
import com.calmeno.calmeno.settings.SettingsActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The camera screen: recording, overlay, emergency, screen and panels, video menu. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MGConfigs cfg = MGConfigs.getSharedInstance();
    private final MGVideoManager vm = MGVideoManager.getSharedInstance();
    private ActivityController<CameraActivity> c;
    private CameraActivity a;

    @Before
    public void setUp() {
        // Granted up front so recording, location and storage run without the request flow.
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE);
        vm.setRecordingVideo(false);
        // Clears any fix an earlier test left in the shared MGLocation, so the overlay starts with
        // no location.
        MGLocation.getSharedInstance().onLocationChanged((Location) null);
        // ButterKnife's debouncer turns a static flag off on each click and back on from a posted
        // task; forcing it on lets the first tap of each test through even if an earlier test left
        // it off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() {
        // Some tests destroy the activity themselves, so it is only torn down here when still
        // alive.
        if (!a.isDestroyed()) {
            c.pause().stop().destroy();
        }
    }

    /** As home opens it; home's record button asks for auto start. */
    private void open(boolean autoStart) {
        c = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class).putExtra(CameraActivity.ExtraAutoStartRecording, autoStart)).setup();
        a = c.get();
        idle(500);
    }

    private static void idle(long ms) { ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS); }

    private void tap(int id) {
        a.findViewById(id).performClick();
        idle(1); // lets ButterKnife take the next tap
    }

    private int vis(int id) { return a.findViewById(id).getVisibility(); }

    private boolean recording() { return vm.isRecordingVideo(); }

    private MediaRecorder recorder() {
        // Depends on the field names mVideoRecorder and recorder; a new segment can bring a new
        // MediaRecorder, so callers fetch it again instead of keeping one.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(a, "mVideoRecorder"), "recorder");
    }

    /** What the device's recorder leaves: the video at the path it was given. */
    private File recorded() throws Exception {
        // The shadow recorder writes nothing, so the file is created here at the recorder's output
        // path; createNewFile returns false if the path already exists.
        File f = new File(shadowOf(recorder()).getOutputPath());
        assertTrue(f.createNewFile());
        return f;
    }

    private void maxDurationReached() {
        MediaRecorder r = recorder();
        // Sends the callback a recorder gives when its maximum duration elapses, which ends the
        // current segment.
        shadowOf(r).getInfoListener().onInfo(r, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
    }

    private ListView menu() {
        ListView l = a.findViewById(R.id.fragmentMenu);
        // Measuring and laying out the list gives it child views, so getChildAt can reach each
        // row's title and icon.
        l.measure(0, 0);
        l.layout(0, 0, 400, 2000);
        return l;
    }

    private void menuTap(int position) {
        shadowOf(menu()).performItemClick(position);
        idle(1);
    }

    private TextView menuTitle(int position) { return menu().getChildAt(position).findViewById(R.id.menuTextView); }

    /** The number of the last call placed since the previous look, or null. */
    private String dialled() {
        Intent i;
        String number = null;
        // Drains every started intent and keeps the data of the last ACTION_CALL, so each look
        // sees only calls placed since the previous one.
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            number = Intent.ACTION_CALL.equals(i.getAction()) ? i.getData().toString() : number;
        }
        return number;
    }

    private static int resId(ImageView v) { return shadowOf(v.getDrawable()).getCreatedFromResId(); }

    @Test
    public void recordControlStartsAndStopsRecording() {
        open(false);
        TextView status = a.findViewById(R.id.textViewRecordStatus);
        tap(R.id.recordButton);
        assertTrue(recording());
        assertEquals(a.getString(R.string.recording_video), status.getText().toString());
        assertEquals(VISIBLE, vis(R.id.recordMask));
        assertNotNull(a.findViewById(R.id.recordMask).getAnimation());
        assertEquals(R.drawable.rec_bt_on, resId(a.findViewById(R.id.recordButton)));
        // 180000 ms is the default 3-minute segment length, set as the recorder's maximum
        // duration.
        assertEquals(180_000, shadowOf(recorder()).getMaxDuration());

        tap(R.id.recordButton);
        assertFalse(recording());
        assertEquals(a.getString(R.string.start_recording), status.getText().toString());
        assertEquals(INVISIBLE, vis(R.id.recordMask));
        assertEquals(R.drawable.rec_bt_off, resId(a.findViewById(R.id.recordButton)));
    }

    @Test
    public void segmentsRollOnWithInfoFilesAndOldTempVideosGo() throws Exception {
        // Only two temporary videos are kept; two old ones with info files are planted, named by
        // millisecond times so that oldest is the earlier one.
        cfg.setVideoAmount(app, 2);
        File oldest = new File(vm.getTempVideoDirFile(), "video_1500000000000.mp4");
        File older = new File(vm.getTempVideoDirFile(), "video_1500000001000.mp4");
        vm.createVideoFolders(); // as home does before opening the camera
        for (File f : new File[] {oldest, older}) {
            assertTrue(f.createNewFile() && vm.getInfoFileForVideoFile(f).createNewFile());
        }
        open(true);
        File first = recorded();
        idle(1000);
        Thread.sleep(1000); // the overlay's time is the wall clock
        idle(1000);
        // Two one-second overlay ticks have reached the first segment's info file before the
        // segment ends here.
        maxDurationReached();

        assertTrue(recording());
        assertNotEquals(first, recorded());
        List<String> lines = Files.readAllLines(vm.getInfoFileForVideoFile(first).toPath());
        // The two lines must differ because a real second passed between them, and each must match
        // the pattern for a time stamp followed by the no-fix readout.
        assertEquals(2, lines.size());
        assertNotEquals(lines.get(0), lines.get(1));
        for (String line : lines) {
            assertTrue(line, line.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|--\\|N 0° 0 km/h"));
        }
        // Rollover deletes the oldest temporary video with its info file, while older and the
        // finished first segment remain.
        assertFalse(oldest.exists() || vm.getInfoFileForVideoFile(oldest).exists());
        assertTrue(older.exists() && vm.getInfoFileForVideoFile(older).exists() && first.exists());
    }

    /** Leaves through a bottom button as on a device: the next screen starts before this one stops. */
    private String leaveAndComeBack(int buttonId) throws Exception {
        // Tapping media or settings stops recording before the next screen opens.
        tap(buttonId);
        assertFalse(recording());
        Intent next = shadowOf(a).getNextStartedActivity();
        // Lifecycle order as on a device: this screen pauses, the next one starts and resumes,
        // this one stops; on the way back the next pauses, this one restarts and resumes, and the
        // next stops and is destroyed.
        c.pause();
        ActivityController<?> other = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        c.stop();
        other.pause();
        c.restart().start().resume();
        other.stop().destroy();
        idle(500);
        return next.getComponent().getClassName();
    }

    @Test
    public void leavingForMediaOrSettingsStopsAndComingBackResumes() throws Exception {
        open(true);
        assertEquals(MediaActivity.class.getName(), leaveAndComeBack(R.id.videoLayoutButton));
        assertTrue(recording());
        assertEquals(SettingsActivity.class.getName(), leaveAndComeBack(R.id.settingsLayoutButton));
        assertTrue(recording());
        // Once the user has stopped recording, leaving and coming back keeps it stopped.
        tap(R.id.recordButton);
        leaveAndComeBack(R.id.settingsLayoutButton);
        assertFalse(recording());
    }

    @Test
    public void overlayFollowsSettingsAndLastFix() {
        open(false);
        // Fix at 31.2304, -121.4737, 25 m/s, heading 135: expected as N 31.230400, W 121.473700
        // (negative longitude gives W), SE 135° and 25 × 3.6 = 90 km/h.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(-121.4737);
        fix.setSpeed(25f);
        fix.setBearing(135f);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        idle(1000);
        TextView info = a.findViewById(R.id.textViewVideoInfo);
        assertTrue(info.getText().toString().matches(
                "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\nN 31.230400, W 121.473700\nSE 135° 90 km/h"));

        // In imperial units 25 m/s is about 55.9 mph, shown as 56; with time and bearing off only
        // the coordinate and speed lines remain, and each change shows within a one-second
        // refresh.
        cfg.setUnitSystem(app, MGConfigs.UnitSystem.imperial);
        cfg.setNeedShowTime(app, false);
        cfg.setNeedShowBearing(app, false);
        idle(1000);
        assertEquals("N 31.230400, W 121.473700\n56 mph", info.getText().toString());

        // With only the bearing on, the text is that part alone, keeping its trailing space.
        cfg.setNeedShowCoordinate(app, false);
        cfg.setNeedShowSpeed(app, false);
        cfg.setNeedShowBearing(app, true);
        idle(1000);
        assertEquals("SE 135° ", info.getText().toString());
    }

    @Test
    public void overlayStopsRefreshingOnceTheScreenIsGone() {
        open(false);
        TextView info = a.findViewById(R.id.textViewVideoInfo);
        c.pause().stop().destroy();
        // The text is cleared after destruction; a refresh that still ran would refill it within
        // the second of idling.
        info.setText("");
        idle(1000);
        assertEquals("", info.getText().toString());
    }

    @Test
    public void emergencyItemRecordsAndKeepsSegmentsUntilCleared() throws Exception {
        open(false);
        // Opens the side menu; row 0 is the emergency item.
        tap(R.id.menuLeftRightImageButton);
        menuTap(0);
        assertTrue(recording() && a.isEmergencyRecording());
        assertEquals(a.getResources().getColor(R.color.red), menuTitle(0).getCurrentTextColor());
        idle(1000);
        // The emergency button shows within a second of starting.
        assertEquals(VISIBLE, vis(R.id.emergencyImageButton));

        File clip = recorded();
        maxDurationReached();
        // An emergency segment is moved to the saved folder when it ends, and no copy stays in the
        // temporary folder.
        assertTrue(new File(vm.getSavedVideoDirFile(), clip.getName()).exists());
        assertFalse(clip.exists());

        // The emergency button ends emergency mode while recording goes on; the next segment then
        // stays in the temporary folder.
        tap(R.id.emergencyImageButton);
        assertFalse(a.isEmergencyRecording());
        assertEquals(INVISIBLE, vis(R.id.emergencyImageButton));
        File plain = recorded();
        maxDurationReached();
        assertTrue(plain.exists());

        // Row 0 tapped twice turns emergency on and off again; recording carries on and the title
        // goes back to its normal color.
        menuTap(0);
        menuTap(0);
        assertFalse(a.isEmergencyRecording());
        assertTrue(recording());
        assertEquals(a.getResources().getColor(R.color.flatWhiteColorDark), menuTitle(0).getCurrentTextColor());
    }

    @Test
    public void collisionRecordsAsEmergencyOnlyWithAutoSave() {
        open(false);
        // Auto-save on the G-sensor is on by default, so a collision event starts an emergency
        // recording.
        EventBus.getDefault().post(new MotionCollisionDetectedEvent());
        idle(1);
        assertTrue(recording() && a.isEmergencyRecording());

        // After stopping and turning auto-save off, a collision still starts recording, but not as
        // emergency.
        tap(R.id.recordButton);
        cfg.setAutoSaveVideoOnSpeedSensor(app, false);
        EventBus.getDefault().post(new MotionCollisionDetectedEvent());
        idle(1);
        assertTrue(recording());
        assertFalse(a.isEmergencyRecording());
    }

    @Test
    public void screenOffButtonDarkensAndMaskWakes() {
        open(true);
        // With auto start, the screen-off button shows at once and hides after 10 s: it is still
        // visible 9000 ms after open and gone at 10000 ms.
        assertEquals(VISIBLE, vis(R.id.buttonScreenOff));
        idle(9000);
        assertEquals(VISIBLE, vis(R.id.buttonScreenOff));
        idle(1000);
        assertEquals(INVISIBLE, vis(R.id.buttonScreenOff));

        // Tapping the preview area brings the button back; pressing it sets window brightness to 0
        // and shows the black mask.
        tap(R.id.screenOffTapLayout);
        tap(R.id.buttonScreenOff);
        assertEquals(0f, a.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(VISIBLE, vis(R.id.blackMaskLayout));
        assertEquals(INVISIBLE, vis(R.id.buttonScreenOff));
        // Tapping the mask restores the system brightness and hides the mask.
        tap(R.id.blackMaskLayout);
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, a.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(INVISIBLE, vis(R.id.blackMaskLayout));

        // Once recording is stopped, tapping the preview no longer offers the button.
        tap(R.id.recordButton);
        tap(R.id.screenOffTapLayout);
        assertEquals(INVISIBLE, vis(R.id.buttonScreenOff));
    }

    @Test
    public void autoScreenOffTwoSecondsAfterStartWithoutTheButton() {
        // With screen-off-when-recording stored, no button shows; the mask and zero brightness
        // come within 500 + 1900 = 2400 ms of setup.
        cfg.setScreenOffWhenRecording(app, true);
        open(true);
        assertEquals(INVISIBLE, vis(R.id.buttonScreenOff));
        assertEquals(INVISIBLE, vis(R.id.blackMaskLayout));
        idle(1900);
        assertEquals(VISIBLE, vis(R.id.blackMaskLayout));
        assertEquals(0f, a.getWindow().getAttributes().screenBrightness, 0f);
        tap(R.id.blackMaskLayout);
        tap(R.id.screenOffTapLayout);
        assertEquals(INVISIBLE, vis(R.id.buttonScreenOff));
    }

    @Test
    public void bottomButtonsAndMenuToggleAndHide() {
        open(false);
        assertEquals(VISIBLE, vis(R.id.videoLayoutButton));
        // Bottom buttons hide by themselves: open already idled 500 ms, so 500 + 5600 = 6100 ms
        // after setup they are gone.
        idle(5600);
        assertEquals(GONE, vis(R.id.videoLayoutButton));
        // The left-right button toggles the bottom buttons: shown, hidden, shown again; the last
        // showing hides between 5900 and 6100 ms later.
        tap(R.id.imageButtonLeftRight);
        assertEquals(VISIBLE, vis(R.id.settingsLayoutButton));
        tap(R.id.imageButtonLeftRight);
        assertEquals(GONE, vis(R.id.displayLayoutButton));
        tap(R.id.imageButtonLeftRight);
        idle(5900);
        assertEquals(VISIBLE, vis(R.id.videoLayoutButton));
        idle(200);
        assertEquals(GONE, vis(R.id.videoLayoutButton));

        // The menu toggles the same way. A menu tap 4000 ms after opening restarts its hide count,
        // so the menu is still up 5900 ms after the tap and gone by 6100 ms; item 5 opens the map
        // display.
        assertEquals(GONE, vis(R.id.fragmentMenu));
        tap(R.id.menuLeftRightImageButton);
        tap(R.id.menuLeftRightImageButton);
        assertEquals(GONE, vis(R.id.fragmentMenu));
        tap(R.id.menuLeftRightImageButton);
        idle(4000);
        menuTap(5);
        assertEquals(MapDisplayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        idle(5900);
        assertEquals(VISIBLE, vis(R.id.fragmentMenu));
        idle(200);
        assertEquals(GONE, vis(R.id.fragmentMenu));
    }

    @Test
    public void microphoneItemFlipsSettingAndRestartsSegment() {
        open(true);
        tap(R.id.menuLeftRightImageButton);
        MediaRecorder before = recorder();
        // Recording with the microphone on uses AAC; after turning it off the segment restarts on
        // a new recorder whose audio encoder is never set and reads back as 0.
        assertEquals(MediaRecorder.AudioEncoder.AAC, shadowOf(before).getAudioEncoder());
        menuTap(1);
        assertFalse(cfg.isMicrophoneOnWhenRecording(a));
        assertEquals(a.getString(R.string.microphone_off), menuTitle(1).getText().toString());
        assertEquals(R.drawable.mic_alt_off, resId(menu().getChildAt(1).findViewById(R.id.menuImageView)));
        assertTrue(recording());
        assertNotSame(before, recorder());
        assertEquals(0, shadowOf(recorder()).getAudioEncoder());

        // While not recording, turning the microphone back on stores it but starts no recording.
        tap(R.id.recordButton);
        menuTap(1);
        assertTrue(cfg.isMicrophoneOnWhenRecording(a));
        assertEquals(R.drawable.mic_alt_on, resId(menu().getChildAt(1).findViewById(R.id.menuImageView)));
        assertFalse(recording());
    }

    /** Answers the pending permission request the way the system's dialog does. */
    private void answerCallPermission(boolean grant) {
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        // The literal names the platform uses for the permission request and result extras.
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        assertArrayEquals(new String[] {CALL_PHONE}, ask.getStringArrayExtra(names));
        if (grant) {
            shadowOf(app).grantPermissions(CALL_PHONE);
        }
        // Result 0 means granted and -1 denied, as the system dialog answers.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(names, new String[] {CALL_PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {grant ? 0 : -1}));
        idle(1);
    }

    @Test
    public void callItemsDialOnceCallPhoneIsGranted() {
        open(false);
        tap(R.id.menuLeftRightImageButton);
        // With a rationale available, denying CALL_PHONE shows no dialog and places no call.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CALL_PHONE, true);
        menuTap(3);
        answerCallPermission(false);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(dialled());

        // Without a rationale, a denial brings the rationale dialog. Its positive button opens the
        // app's settings for a result, and coming back with the permission granted places the call
        // item 2 asked for.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CALL_PHONE, false);
        menuTap(2);
        answerCallPermission(false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.call_phone_permission_rationale),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(app).grantPermissions(CALL_PHONE);
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("tel:110", dialled());

        // Once granted, item 3 dials at once; after revoking, item 4 asks again and dials when
        // granted.
        menuTap(3);
        assertEquals("tel:120", dialled());
        shadowOf(app).denyPermissions(CALL_PHONE);
        menuTap(4);
        answerCallPermission(true);
        assertEquals("tel:95511", dialled());
    }
}
