/*
 * Video file whose real location is a new timestamped file in the temporary video folder, not the
 * name given; that name only reaches the superclass.
 */
package com.calmeno.calmeno.video;

import com.jmolsmobile.landscapevideocapture.VideoFile;

import java.io.File;

public class MGVideoFile extends VideoFile {

    private File tempVideoFile;

    public MGVideoFile(String fileName) {
        super(fileName);
        tempVideoFile = MGVideoManager.getSharedInstance().getNewTempVideoFile();
    }

    @Override
    public String getFullPath() {
        return tempVideoFile.getAbsolutePath();
    }

    @Override
    public File getFile() {
        return tempVideoFile;
    }

    public File getVideoInfoFile() {
        return MGVideoManager.getSharedInstance().getInfoFileForVideoFile(tempVideoFile);
    }

    /**
     * Later getFile and getFullPath calls return the new file; the previous file is not deleted.
     */
    public void generateNewTempVideoFile() {
        tempVideoFile = MGVideoManager.getSharedInstance().getNewTempVideoFile();
    }
}
