// Stand-in for the LandscapeVideoCapture library's CaptureConfiguration, written for this app:
// what the recorder records with.
package com.jmolsmobile.landscapevideocapture.configuration;

import android.media.MediaRecorder;

/**
 * Size, bit rate, frame rate, audio source and maximum duration of a recording.
 */
public class CaptureConfiguration {

    /**
     * Audio source value meaning: record no sound.
     */
    public static final int NO_AUDIO = -99;

    private int videoWidth;
    private int videoHeight;
    private int videoBitRate;
    private int frameRate = 30;
    private int audioSource = MediaRecorder.AudioSource.DEFAULT;
    /**
     * In seconds; 0 or less means no limit.
     */
    private int maxDurationSeconds = -1;

    private CaptureConfiguration() {
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public int getMaxDurationSeconds() {
        return maxDurationSeconds;
    }

    public static class Builder {
        private final CaptureConfiguration configuration = new CaptureConfiguration();

        public Builder(PredefinedCaptureConfigurations.CaptureResolution resolution,
                       PredefinedCaptureConfigurations.CaptureQuality quality) {
            configuration.videoWidth = resolution.width;
            configuration.videoHeight = resolution.height;
            configuration.videoBitRate = resolution.getBitRate(quality);
        }

        public Builder maxDuration(int seconds) {
            configuration.maxDurationSeconds = seconds;
            return this;
        }

        public Builder frameRate(int framesPerSecond) {
            configuration.frameRate = framesPerSecond;
            return this;
        }

        /**
         * The library's own capture screen offers a front/back toggle; this replacement has no
         * capture screen, so there is nothing to hide.
         */
        public Builder noCameraToggle() {
            return this;
        }

        /**
         * A MediaRecorder.AudioSource value, or NO_AUDIO.
         */
        public Builder audioSource(int audioSource) {
            configuration.audioSource = audioSource;
            return this;
        }

        public CaptureConfiguration build() {
            return configuration;
        }
    }
}
