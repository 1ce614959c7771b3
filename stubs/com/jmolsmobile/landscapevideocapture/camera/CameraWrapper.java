// Stand-in for the LandscapeVideoCapture library's CameraWrapper, written for this app: the
// camera set up for preview and recording at the display's rotation.
package com.jmolsmobile.landscapevideocapture.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Turns the preview and the recording to match the display rotation (a Surface.ROTATION_*
 * value) and picks a recording size the camera supports.
 */
public class CameraWrapper {

    private final NativeCamera nativeCamera;
    private final int displayRotation;

    public CameraWrapper(NativeCamera nativeCamera, int displayRotation) {
        this.nativeCamera = nativeCamera;
        this.displayRotation = displayRotation;
    }

    public void openCamera() {
        nativeCamera.openNativeCamera();
        nativeCamera.getNativeCamera().setDisplayOrientation(getRotationCorrection());
    }

    /**
     * Degrees the camera image must be turned to appear upright on the display.
     */
    public int getRotationCorrection() {
        return (nativeCamera.getCameraOrientation() - displayRotation * 90 + 360) % 360;
    }

    public void startPreview(SurfaceHolder holder) throws IOException {
        Camera camera = nativeCamera.getNativeCamera();
        camera.stopPreview();
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    /**
     * Unlocks the camera so a MediaRecorder can take it, and returns it.
     */
    public Camera unlockForRecording() {
        Camera camera = nativeCamera.getNativeCamera();
        camera.unlock();
        return camera;
    }

    /**
     * The supported video size closest in area to width x height, or that size itself when the
     * camera lists none. Returns {width, height}.
     */
    public int[] getSupportedRecordingSize(int width, int height) {
        Camera.Parameters parameters = nativeCamera.getNativeCamera().getParameters();
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        if (sizes == null) {
            sizes = parameters.getSupportedPreviewSizes();
        }
        int[] best = {width, height};
        if (sizes != null && !sizes.isEmpty()) {
            long bestDiff = Long.MAX_VALUE;
            for (Camera.Size size : sizes) {
                long diff = Math.abs((long) size.width * size.height - (long) width * height);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = new int[] {size.width, size.height};
                }
            }
        }
        return best;
    }

    public void releaseCamera() {
        Camera camera = nativeCamera.getNativeCamera();
        if (camera != null) {
            camera.stopPreview();
        }
        nativeCamera.releaseNativeCamera();
    }
}
