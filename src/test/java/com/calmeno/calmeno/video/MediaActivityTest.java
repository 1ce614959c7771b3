/*
 * Robolectric tests that drive the media list from the camera and home screens and check the video
 * manager rules it relies on. Each test first builds fake videos on disk with put, which writes a
 * video file and its info file and registers length, size and a frame on the shadow metadata
 * retriever; only then are the activities created, because they read the folders when they are set
 * up. rows, tap and button turn list interaction into plain strings and clicks. The manager is a
 * shared singleton, so setUp resets its recording flag, recreates the folders and grants the
 * permissions before every test.
 */
package com.calmeno.calmeno.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.misc.MGConfigs;
import com.calmeno.calmeno.start.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.util.Date;

/** The media list, opened from home and the camera, and the video manager rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MediaActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MGVideoManager manager = MGVideoManager.getSharedInstance();

    @Before
    public void setUp() {
        // The manager is a singleton shared by all tests, so a recording flag left set by an
        // earlier test would otherwise carry over.
        manager.setRecordingVideo(false);
        manager.createVideoFolders();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A video of the given length with an info file, a duration and a middle frame for its thumbnail. */
    static File put(File dir, long millis, int seconds) throws Exception {
        File f = new File(dir, "video_" + millis + ".mp4");
        new FileWriter(f).append("x").close();
        // The info file lives in the manager's info folder, not beside the video, so the delete
        // and rolling checks can see whether it goes along with its video.
        new FileWriter(MGVideoManager.getSharedInstance().getInfoFileForVideoFile(f)).append("info").close();
        String p = f.getAbsolutePath();
        duration(f, seconds);
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_DURATION, seconds * 1000 + "");
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // The frame time is in microseconds at half the length, e.g. 62 s gives 31,000,000 µs, so
        // a thumbnail taken from the middle of the video finds a bitmap.
        ShadowMediaMetadataRetriever.addFrame(p, seconds * 500000L,
                Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        return f;
    }

    /** The length the list reads for a file, through the retriever's context and file URI. */
    static void duration(File f, int seconds) {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(f)), MediaMetadataRetriever.METADATA_KEY_DURATION, seconds * 1000 + "");
    }

    /** Each row as "header" or "date duration", with "*" when red and "+save" when it offers save. */
    private static String rows(ListView list) {
        // Pending posts must run first so that the rows reflect the latest reload, selection or
        // toast.
        ShadowLooper.idleMainLooper();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = row.findViewById(R.id.textViewHeader);
            TextView name = row.findViewById(R.id.textViewVideoName);
            // A header row shows only its text; a video row is "name duration" plus "*" when the
            // name is drawn in 0xFFE74C3C and "+save" when the save button is visible, e.g.
            // "<date> 02:00*+save".
            sb.append(header != null ? header.getText() : name.getText() + " "
                    + ((TextView) row.findViewById(R.id.textViewVideoDuration)).getText()
                    + (name.getCurrentTextColor() == 0xFFE74C3C ? "*" : "")
                    + (row.findViewById(R.id.imageButtonSave).getVisibility() == View.VISIBLE ? "+save" : ""));
            sb.append(';');
        }
        return sb.toString();
    }

    private static String date(long millis) {
        // The list's names are compared with this medium date-time format in the default locale,
        // so both must format a timestamp the same way.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(millis));
    }

    private static void tap(ListView list, int position) {
        // The position is passed as the item id as well.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static void button(ListView list, int position, int id) {
        list.getChildAt(position).findViewById(id).performClick();
        // The click may post a dialog, toast or list refresh, so the looper is idled before the
        // caller checks any of them.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listSelectPlaySaveDeleteExportAndReload() throws Exception {
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class).setup();
        // The camera's video layout button must open the media list.
        camera.get().findViewById(R.id.videoLayoutButton).performClick();
        assertEquals(MediaActivity.class.getName(),
                shadowOf(camera.get()).getNextStartedActivity().getComponent().getClassName());
        camera.pause().stop().destroy();

        // Two temporary videos, 62 s and 118 s, and one saved video of 3725 s; a larger timestamp
        // means a newer video.
        File a = put(manager.getTempVideoDirFile(), 1500000000000L, 62);
        File b = put(manager.getTempVideoDirFile(), 1600000000000L, 118);
        File c = put(manager.getSavedVideoDirFile(), 1400000000000L, 3725);
        MGConfigs.getSharedInstance().setWarningAccepted(app, true);
        ActivityController<StartActivity> home = Robolectric.buildActivity(StartActivity.class).setup();
        home.get().findViewById(R.id.imageButtonMedia).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), open.getComponent().getClassName());
        // Clears the queue so that later null checks see only activities started after this point.
        shadowOf(app).clearNextStartedActivities();
        ActivityController<MediaActivity> media = Robolectric.buildActivity(MediaActivity.class, open).setup();
        ImageView thumbnail = media.get().findViewById(R.id.imageViewThumbnail);
        ListView list = media.get().findViewById(R.id.listView);
        String t = "Temporary videos;", s = "Saved videos;";
        // Rows are 0 temp header, 1 b, 2 a, 3 saved header, 4 c: newest first in each group, the
        // first video selected, 118 s shown as 02:00, 62 s as 01:00, 3725 s as 01:02:05, and save
        // offered only on temporary videos.
        assertEquals(t + date(1600000000000L) + " 02:00*+save;" + date(1500000000000L) + " 01:00+save;" + s
                + date(1400000000000L) + " 01:02:05;", rows(list));
        assertNotNull(thumbnail.getDrawable());

        // The first tap on an unselected row only moves the selection to it and starts nothing.
        tap(list, 2);
        assertTrue(rows(list).startsWith(t + date(1600000000000L) + " 02:00+save;" + date(1500000000000L) + " 01:00*+save;"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A tap on the row that is already selected plays it, passing the file path in the
        // PlayVideoFilePath extra.
        tap(list, 2);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(a.getAbsolutePath(), play.getStringExtra("PlayVideoFilePath"));

        File savedB = new File(manager.getSavedVideoDirFile(), b.getName());
        // The list reads the length through the moved file's URI, so the length is registered
        // under the saved path before the save.
        duration(savedB, 118);
        button(list, 1, R.id.imageButtonSave);
        assertEquals(app.getString(R.string.save_video_success), ShadowToast.getTextOfLatestToast());
        assertTrue(savedB.exists() && !b.exists());
        String savedRows = date(1600000000000L) + " 02:00;" + date(1400000000000L) + " 01:02:05;";
        // b moves under the saved header above the older c, and the remaining temporary video a is
        // now selected.
        assertEquals(t + date(1500000000000L) + " 01:00*+save;" + s + savedRows, rows(list));

        button(list, 1, R.id.imageButtonDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(a.exists());
        button(list, 1, R.id.imageButtonDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.delete_video_success), ShadowToast.getTextOfLatestToast());
        // Deleting removes both the video and its info file.
        assertFalse(a.exists() || manager.getInfoFileForVideoFile(a).exists());
        // b's info file is kept even though both info files share one folder.
        assertTrue(manager.getInfoFileForVideoFile(savedB).exists());
        // With no temporary videos left, the temp header disappears and the selection passes to b,
        // the first saved row.
        assertEquals(s + savedRows.replaceFirst(";", "*;"), rows(list));

        button(list, 1, R.id.imageButtonExport);
        // Export answers only with a not-supported toast.
        assertEquals(app.getString(R.string.export_video_not_supported), ShadowToast.getTextOfLatestToast());

        // Files gone from disk: tapping the selected one reloads the list instead of playing.
        assertTrue(savedB.delete());
        tap(list, 1);
        assertEquals(s + date(1400000000000L) + " 01:02:05*;", rows(list));
        assertTrue(c.delete());
        tap(list, 1);
        // With both files gone, the reload leaves no rows and no headers, clears the thumbnail and
        // plays nothing.
        assertEquals("", rows(list));
        assertEquals(0, list.getCount());
        assertNull(thumbnail.getDrawable());
        assertNull(shadowOf(app).getNextStartedActivity());
        media.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void homeRollsTempVideosToTheConfiguredAmountAndDropsStrayInfo() throws Exception {
        // Five temporary videos one millisecond apart, a saved one, and an info file whose video
        // does not exist.
        for (long millis = 1000000000001L; millis <= 1000000000005L; millis++) {
            put(manager.getTempVideoDirFile(), millis, 1);
        }
        put(manager.getSavedVideoDirFile(), 1000000000000L, 1);
        new File(manager.getVideoInfoDirFile(), "video_9.mp4.info").createNewFile();
        MGConfigs.getSharedInstance().setVideoAmount(app, 2);
        MGConfigs.getSharedInstance().setWarningAccepted(app, true);
        ActivityController<StartActivity> home = Robolectric.buildActivity(StartActivity.class).setup();
        // With the amount set to 2, starting home keeps only the two newest temporary videos,
        // listed newest first.
        assertEquals("[video_1000000000005.mp4, video_1000000000004.mp4]", manager.getAllTempVideos().toString()
                .replace(manager.getTempVideoDirFile() + "/", ""));
        assertEquals(1, manager.getAllSavedVideos().size());
        String[] infos = manager.getVideoInfoDirFile().list();
        // File.list gives no order, so the names are sorted before comparing.
        java.util.Arrays.sort(infos);
        // Only the info files of kept videos remain: the stray video_9 info file and those of the
        // three dropped temporary videos are deleted.
        assertEquals("[video_1000000000000.mp4.info, video_1000000000004.mp4.info, video_1000000000005.mp4.info]",
                java.util.Arrays.toString(infos));
        home.pause().stop().destroy();
    }

    @Test
    public void namingMoveAndDurationRules() throws Exception {
        long before = System.currentTimeMillis();
        // A new recording is named video_<current millis>.mp4 in the temp folder, with its info
        // file in the info folder.
        MGVideoFile recording = new MGVideoFile("");
        File f = recording.getFile();
        long millis = Long.parseLong(f.getName().replaceAll("video_(\\d+)\\.mp4", "$1"));
        assertTrue(before <= millis && millis <= System.currentTimeMillis());
        assertEquals(manager.getTempVideoDirFile(), f.getParentFile());
        assertEquals(new File(manager.getVideoInfoDirFile(), f.getName() + ".info"), recording.getVideoInfoFile());

        // Moving fails while the file does not exist yet.
        assertFalse(manager.moveTempVideoToSavedDir(f));
        assertTrue(f.createNewFile());
        assertTrue(manager.moveTempVideoToSavedDir(f));
        File saved = new File(manager.getSavedVideoDirFile(), f.getName());
        assertTrue(saved.exists() && !f.exists() && manager.isSavedVideo(saved));
        // Moving a file that is already in the saved folder returns true and leaves it there.
        assertTrue(manager.moveTempVideoToSavedDir(saved));
        assertTrue(saved.exists());

        // f no longer exists after the move, so its display name is empty.
        assertEquals("", manager.getDisplayNameForVideoFile(f));
        File odd = new File(manager.getTempVideoDirFile(), "video_x.mp4");
        odd.createNewFile();
        // A name without digits in the timestamp place is shown as is, and without length metadata
        // the duration is empty.
        assertEquals("video_x.mp4", manager.getDisplayNameForVideoFile(odd));
        assertEquals("", manager.getDurationStringForVideoFile(app, odd));

        // Up to 55 s the seconds stand as they are; 56 to 64 s show 01:00 and 65 s shows 01:05;
        // 118 s shows 02:00; an hour or more adds an hours field, so 3599 s shows 01:00:00.
        int[] seconds = {3, 4, 55, 56, 60, 64, 65, 118, 3599, 3725};
        String[] shown = {"00:03", "00:04", "00:55", "01:00", "01:00", "01:00", "01:05", "02:00", "01:00:00", "01:02:05"};
        for (int i = 0; i < seconds.length; i++) {
            File video = new File(manager.getTempVideoDirFile(), "video_" + seconds[i] + ".mp4");
            video.createNewFile();
            duration(video, seconds[i]);
            assertEquals(shown[i], manager.getDurationStringForVideoFile(app, video));
        }
    }
}
