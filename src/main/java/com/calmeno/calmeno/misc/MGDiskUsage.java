package com.calmeno.calmeno.misc;

import android.os.Environment;
import android.os.StatFs;

import com.calmeno.calmeno.video.MGVideoManager;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 存储空间类: sizes in bytes of the external storage volume and the video folders.
 */
public class MGDiskUsage {

    private static MGDiskUsage sharedInstance = new MGDiskUsage();

    public static MGDiskUsage getSharedInstance() {
        return sharedInstance;
    }

    private MGDiskUsage() {

    }

    private StatFs getStatFs() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Total minus available, by every app on the volume.
     */
    public long getUsedStorage() {
        StatFs stat = getStatFs();
        return (long) stat.getBlockCount() * stat.getBlockSize() - getAvailableStorage();
    }

    public long getAvailableStorage() {
        StatFs stat = getStatFs();
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }

    public long getSavedVideoStorage() {
        return getFolderSize(MGVideoManager.getSharedInstance().getSavedVideoDirFile());
    }

    public long getTempVideoStorage() {
        return getFolderSize(MGVideoManager.getSharedInstance().getTempVideoDirFile());
    }

    /**
     * The sum of the file sizes in the folder, 0 when it does not exist.
     */
    private long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * 1024 based, at most one decimal, e.g. "1.5 GB", "300 KB", "0 B".
     */
    public String bytesToHuman(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#.#").format(value) + " " + units[unit];
    }
}
