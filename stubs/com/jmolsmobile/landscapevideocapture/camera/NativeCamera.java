// Stand-in for the LandscapeVideoCapture library's NativeCamera, written for this app: the
// device's back camera through android.hardware.Camera.
package com.jmolsmobile.landscapevideocapture.camera;

import android.hardware.Camera;

/**
 * Opens, hands out and releases the back camera.
 */
public class NativeCamera {

    private Camera camera;

    /**
     * Opens the first back-facing camera. Throws RuntimeException when it is in use or missing.
     */
    public void openNativeCamera() {
        camera = Camera.open();
        if (camera == null) {
            throw new RuntimeException("No back-facing camera");
        }
    }

    public Camera getNativeCamera() {
        return camera;
    }

    /**
     * How far the back camera's sensor is turned from the device's natural orientation, in
     * degrees. A device that lists no camera info is taken to have the usual mounting of 90.
     */
    public int getCameraOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return info.orientation;
            }
        }
        return 90;
    }

    public void releaseNativeCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
