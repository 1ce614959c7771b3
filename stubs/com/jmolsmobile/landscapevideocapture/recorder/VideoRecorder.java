// Stand-in for the LandscapeVideoCapture library's VideoRecorder, written for this app: records
// the camera with android.hardware.Camera and MediaRecorder.
package com.jmolsmobile.landscapevideocapture.recorder;

import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import com.jmolsmobile.landscapevideocapture.VideoFile;
import com.jmolsmobile.landscapevideocapture.camera.CameraWrapper;
import com.jmolsmobile.landscapevideocapture.configuration.CaptureConfiguration;

import java.io.IOException;

/**
 * Opens the camera at once and shows its preview on the holder's surface whenever that surface
 * is (re)made. Each recording goes to videoFile.getFullPath() as read at its start, with the
 * configuration set at that time.
 */
public class VideoRecorder implements SurfaceHolder.Callback, MediaRecorder.OnInfoListener {

    private final VideoRecorderInterface recorderInterface;
    private CaptureConfiguration configuration;
    private final VideoFile videoFile;
    private CameraWrapper cameraWrapper;
    private final SurfaceHolder previewHolder;
    /**
     * Non-null while recording.
     */
    private MediaRecorder recorder;

    /**
     * Only the back camera is supported; useFrontFacingCamera must be false.
     */
    public VideoRecorder(VideoRecorderInterface recorderInterface, CaptureConfiguration configuration,
                         VideoFile videoFile, CameraWrapper cameraWrapper, SurfaceHolder previewHolder,
                         boolean useFrontFacingCamera) {
        this.recorderInterface = recorderInterface;
        this.configuration = configuration;
        this.videoFile = videoFile;
        this.cameraWrapper = cameraWrapper;
        this.previewHolder = previewHolder;
        try {
            cameraWrapper.openCamera();
        } catch (RuntimeException e) {
            recorderInterface.onRecordingFailed("Unable to open camera: " + e.getMessage());
        }
        previewHolder.addCallback(this);
    }

    /**
     * Starts recording when idle; stops with a null message when recording.
     */
    public void toggleRecording() throws AlreadyUsedException {
        if (cameraWrapper == null) {
            throw new AlreadyUsedException();
        }
        if (recorder != null) {
            stopRecording(null);
        } else {
            startRecording();
        }
    }

    /**
     * Takes effect at the next start.
     */
    public void setCaptureConfiguration(CaptureConfiguration configuration) {
        this.configuration = configuration;
    }

    private void startRecording() {
        try {
            recorder = new MediaRecorder();
            recorder.setCamera(cameraWrapper.unlockForRecording());
            boolean withAudio = configuration.getAudioSource() != CaptureConfiguration.NO_AUDIO;
            if (withAudio) {
                recorder.setAudioSource(configuration.getAudioSource());
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            int[] size = cameraWrapper.getSupportedRecordingSize(configuration.getVideoWidth(),
                    configuration.getVideoHeight());
            recorder.setVideoSize(size[0], size[1]);
            recorder.setVideoFrameRate(configuration.getFrameRate());
            recorder.setVideoEncodingBitRate(configuration.getVideoBitRate());
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (withAudio) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setOrientationHint(cameraWrapper.getRotationCorrection());
            recorder.setOutputFile(videoFile.getFullPath());
            if (configuration.getMaxDurationSeconds() > 0) {
                recorder.setMaxDuration(configuration.getMaxDurationSeconds() * 1000);
            }
            recorder.setOnInfoListener(this);
            recorder.setPreviewDisplay(previewHolder.getSurface());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            recorderInterface.onRecordingFailed("Unable to record video: " + e.getMessage());
            return;
        }
        recorderInterface.onRecordingStarted();
    }

    /**
     * Stops a running recording and reports success or failure, then onRecordingStopped(message)
     * once the recorder is released. Does nothing when not recording.
     */
    public void stopRecording(String message) {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
            recorderInterface.onRecordingSuccess();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet.
            recorderInterface.onRecordingFailed("Unable to stop recording: " + e.getMessage());
        }
        releaseRecorder();
        recorderInterface.onRecordingStopped(message);
    }

    /**
     * Ends the segment when the maximum duration is reached; the null message lets the app start
     * the next one.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (mr == recorder && what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            stopRecording(null);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Releases the recorder (without callbacks) and the camera. The recorder can't be used after.
     */
    public void releaseAllResources() {
        previewHolder.removeCallback(this);
        releaseRecorder();
        if (cameraWrapper != null) {
            cameraWrapper.releaseCamera();
            cameraWrapper = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * (Re)starts the preview on the new surface. While recording the recorder owns the camera, so
     * the preview is left alone.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (recorder != null || cameraWrapper == null) {
            return;
        }
        try {
            cameraWrapper.startPreview(holder);
        } catch (IOException | RuntimeException e) {
            recorderInterface.onRecordingFailed("Unable to start preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
