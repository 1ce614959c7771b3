// Stand-in for the LandscapeVideoCapture library's VideoRecorderInterface, written for this app.
package com.jmolsmobile.landscapevideocapture.recorder;

/**
 * What a VideoRecorder reports. On a stop, onRecordingSuccess (or onRecordingFailed) comes first,
 * then onRecordingStopped once the recorder is released, so a new recording may start from it.
 */
public interface VideoRecorderInterface {

    void onRecordingStarted();

    /**
     * message is the one given to stopRecording; null for toggleRecording and for the maximum
     * duration.
     */
    void onRecordingStopped(String message);

    void onRecordingSuccess();

    void onRecordingFailed(String message);
}
