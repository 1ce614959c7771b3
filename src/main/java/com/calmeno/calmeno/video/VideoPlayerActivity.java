/*
 * Plays one recorded video file, named by the "PlayVideoFilePath" extra, with a per-second text
 * overlay. onCreate reads the path and calls prepareVideoAndStartPlay, which checks the file with
 * MGVideoManager and then either sets up the player with a toolbar title or shows a failure toast.
 * setupVideoPlayer attaches a MediaController, loads the info file into videoInfo and registers
 * listeners. Preparation starts playback and the overlay loop, and the toolbar is hidden while
 * playing and shown on pause or completion. infoHandler and infoRunnable are shared by onCreate,
 * the prepared listener and onDestroy.
 */
package com.calmeno.calmeno.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.misc.MGUtils;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity extends AppCompatActivity {
    @BindView(R.id.videoView)
    protected CustomVideoView  videoView;
    @BindView(R.id.textViewVideoInfo)
    protected TextView         textViewVideoInfo;

    private String           videoPath = null;
    /**
     * Overlay lines indexed by whole seconds of playback; the list stays empty when no info file
     * exists.
     */
    List<String>    videoInfo;
    private MediaController  mediaController;
    private Handler          infoHandler;
    private Runnable         infoRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);

        // Refreshes the overlay info text once per second
        infoHandler  = new Handler();
        infoRunnable = new Runnable(){
            @Override
            public void run() {
                updateVideoInfo();
                // Reschedules itself each second until onDestroy. updateVideoInfo changes nothing
                // while playback is paused, so the loop keeps ticking without touching the text.
                infoHandler.postDelayed(infoRunnable, 1000);
            }
        };

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Without this extra the path stays null and is passed to isValidVideo as null.
            this.videoPath = bundle.getString("PlayVideoFilePath");
        }

        this.prepareVideoAndStartPlay();
    }

    @Override
    protected void onDestroy() {
        // Stops the self-rescheduling loop so that it no longer runs against a destroyed activity.
        infoHandler.removeCallbacks(infoRunnable);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        // Keeps playback from continuing in the background; onResume does not restart it.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    private void   prepareVideoAndStartPlay() {
        if (MGVideoManager.getSharedInstance().isValidVideo(videoPath)) {
            MGUtils.setupToolbar(this, MGVideoManager.getSharedInstance().getDisplayNameForVideoFile(new File(videoPath)));
            setupVideoPlayer();
        }
        else {
            MGUtils.setupToolbar(this, "");
            Toast.makeText(this, this.getString(R.string.play_video_failed), Toast.LENGTH_SHORT).show();
        }
    }

    private void  setupVideoPlayer() {
        // Created once and reused if setup runs again, so the view keeps a single controller.
        if (this.mediaController == null) {
            this.mediaController = new MediaController(this);
            this.mediaController.setAnchorView(videoView);
            this.videoView.setMediaController(this.mediaController);
        }

        try {
            videoView.setVideoPath(this.videoPath);
            videoView.setSoundEffectsEnabled(true);
        }
        catch(Exception e) {
            Logger.e(e, "setup video player error");
        }

        // Read before playback starts, so the overlay has data from the first tick.
        readVideoInfo();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                videoView.start();
                // The overlay loop starts only after the player is ready; post schedules the first
                // update on the main thread.
                infoHandler.post(infoRunnable);
                hideToolbar();

                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                        // Re-anchors the controller when the video size changes, so it stays
                        // placed against the resized view.
                        VideoPlayerActivity.this.mediaController.setAnchorView(videoView);
                    }
                });
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showToolbar();
            }
        });
        videoView.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
            @Override
            public void onPlay() {
                hideToolbar();
            }

            @Override
            public void onPause() {
                showToolbar();
            }
        });
    }

    private void showToolbar() {
        this.getSupportActionBar().show();
    }

    private  void  hideToolbar() {
        this.getSupportActionBar().hide();
    }

    // Each line of the info file holds the overlay text for one second of video; '|' separates lines
    private  void  readVideoInfo() {
        videoInfo = new ArrayList<String>();

        try {
            File videoFile = new File(videoPath);
            File   infoFile = MGVideoManager.getSharedInstance().getInfoFileForVideoFile(videoFile);

            if (infoFile != null && infoFile.exists()) {
                InputStream inputStream = new FileInputStream(infoFile);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String  line;
                while (true) {
                    line = reader.readLine();
                    if (line == null) {
                        break;
                    }

                    // Example: a line "A|B" is stored as two display lines, "A" and "B".
                    line = line.replace("|", "\n");

                    videoInfo.add(line);
                }

                reader.close();
                inputStream.close();
            }
        }
        catch (Exception ex) {
            // On a read error the list keeps whatever lines were read before the failure.
            Logger.e(ex, "read info error");
        }
    }

    private  void updateVideoInfo() {
        if (videoView.isPlaying()) {
            // Integer division truncates: 2500 ms gives index 2, the third line. If the file has
            // only two lines, that index is out of range and the previous text stays.
            int   seconds = videoView.getCurrentPosition() / 1000;
            if (seconds >= 0 && seconds < videoInfo.size()) {
                String   info = videoInfo.get(seconds);
                textViewVideoInfo.setText(info);
            }
        }
    }
}
