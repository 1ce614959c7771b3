/*
 * Robolectric tests of the video player, which gets its file from the PlayVideoFilePath extra. The
 * shadow video view does not prepare or finish by itself, so the tests call its prepared and
 * completion listeners by hand and step the main looper one second at a time. Each step should
 * refresh the info overlay from the info file, where line n belongs to second n and "|" splits a
 * line into two overlay lines. The second test checks that a path that is missing, absent or not
 * mp4 leads to a failure toast without loading anything.
 */
package com.calmeno.calmeno.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.calmeno.calmeno.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

/** The video player: title, per-second overlay from the info file, toolbar on play / pause / end, bad paths. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MGVideoManager manager = MGVideoManager.getSharedInstance();

    @Before
    public void setUp() {
        manager.setRecordingVideo(false);
        manager.createVideoFolders();
    }

    private static ActivityController<VideoPlayerActivity> play(Intent intent) {
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    }

    @Test
    public void playsWithTitleOverlayAndToolbar() throws Exception {
        File video = new File(manager.getSavedVideoDirFile(), "video_1500000000000.mp4");
        new FileWriter(video).append("x").close();
        // Three seconds of info: "0 km/h|GPS" is shown as two lines, and "2 km/h|N" is the last
        // one.
        new FileWriter(manager.getInfoFileForVideoFile(video)).append("0 km/h|GPS\n1 km/h\n2 km/h|N\n").close();
        ActivityController<VideoPlayerActivity> player = play(new Intent(app, VideoPlayerActivity.class)
                .putExtra("PlayVideoFilePath", video.getAbsolutePath()));
        ActionBar toolbar = player.get().getSupportActionBar();
        assertEquals(manager.getDisplayNameForVideoFile(video), toolbar.getTitle());
        CustomVideoView videoView = player.get().findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(videoView);
        assertEquals(video.getAbsolutePath(), shadow.getVideoPath());
        TextView info = player.get().findViewById(R.id.textViewVideoInfo);

        // Calling onPrepared by hand starts playback and hides the toolbar.
        shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
        ShadowLooper.idleMainLooper();
        assertTrue(videoView.isPlaying());
        assertFalse(toolbar.isShowing());
        assertEquals("0 km/h\nGPS", info.getText().toString());
        videoView.seekTo(2500);
        // At 2500 ms the second is 2, so the third info line is shown.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("2 km/h\nN", info.getText().toString());
        videoView.seekTo(9000);
        // At 9000 ms there is no ninth line, and the last shown text stays.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("2 km/h\nN", info.getText().toString());

        videoView.pause();
        assertTrue(toolbar.isShowing());
        // While paused, the seek does not refresh the overlay.
        videoView.seekTo(1000);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("2 km/h\nN", info.getText().toString());
        videoView.start();
        assertFalse(toolbar.isShowing());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("1 km/h", info.getText().toString());
        // When playback finishes, the toolbar is shown again.
        shadow.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertTrue(toolbar.isShowing());
        player.pause().stop().destroy();
        Handler infoHandler = ReflectionHelpers.getField(player.get(), "infoHandler");
        // After destroy, the once-a-second info runnable must no longer be queued on its handler.
        assertFalse(infoHandler.hasCallbacks(ReflectionHelpers.<Runnable>getField(player.get(), "infoRunnable")));
    }

    @Test
    public void missingOrNonMp4PathShowsPlayFailed() throws Exception {
        File text = new File(manager.getSavedVideoDirFile(), "video_1500000000000.txt");
        text.createNewFile();
        // Three cases: no extra, an mp4 path with no file, and an existing file that is not mp4.
        Intent[] intents = {new Intent(app, VideoPlayerActivity.class),
                new Intent(app, VideoPlayerActivity.class).putExtra("PlayVideoFilePath",
                        new File(manager.getSavedVideoDirFile(), "video_1.mp4").getAbsolutePath()),
                new Intent(app, VideoPlayerActivity.class).putExtra("PlayVideoFilePath", text.getAbsolutePath())};
        for (Intent intent : intents) {
            // Reset so that a toast from the previous pass cannot satisfy this pass's check.
            ShadowToast.reset();
            ActivityController<VideoPlayerActivity> player = play(intent);
            assertEquals(app.getString(R.string.play_video_failed), ShadowToast.getTextOfLatestToast());
            // No path is handed to the video view when the path is rejected.
            assertEquals(null, shadowOf((CustomVideoView) player.get().findViewById(R.id.videoView)).getVideoPath());
            player.pause().stop().destroy();
        }
    }
}
