// Stand-in for the LandscapeVideoCapture library's VideoFile, written for this app: where a
// recording is written.
package com.jmolsmobile.landscapevideocapture;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A video file in the public DCIM folder. An empty name gets a timestamped one.
 */
public class VideoFile {

    private final String fileName;

    public VideoFile(String fileName) {
        this.fileName = fileName.isEmpty()
                ? "video_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4"
                : fileName;
    }

    /**
     * The path the recorder writes to.
     */
    public String getFullPath() {
        return getFile().getAbsolutePath();
    }

    public File getFile() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), fileName);
    }
}
