/*
 * Wraps VideoView so that each start or pause call also notifies one optional listener, after the
 * player has acted.
 */
package com.calmeno.calmeno.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells a listener when playback starts or pauses.
 */
public class CustomVideoView extends VideoView {

    public interface PlayPauseListener {
        void onPlay();

        void onPause();
    }

    /**
     * Holds at most one listener; a later set replaces it, and null stops notifications.
     */
    private PlayPauseListener listener;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // Calling super first means onPlay runs with playback already started.
        super.start();
        if (listener != null) {
            listener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) {
            listener.onPause();
        }
    }
}
