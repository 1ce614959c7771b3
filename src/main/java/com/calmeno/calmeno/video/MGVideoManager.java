/*
 * Singleton that tracks whether recording is on and manages video files in an app folder on
 * external storage, split into a temporary folder, a saved folder and a folder of per-video .info
 * files. New temp videos are named from a prefix, the current time in milliseconds and .mp4. For
 * timestamps of equal digit count, reverse name order is newest first, and rollingDeleteTempVideos
 * depends on that order to keep only the configured count. An info file shares the video's name
 * plus .info, which lets deleteVideo remove both together and deleteUselessInfoFiles drop orphans.
 * getNewTempVideoFile, getInfoFileForVideoFile and moveTempVideoToSavedDir ensure the folders
 * exist first.
 */
package com.calmeno.calmeno.video;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import com.calmeno.calmeno.event.VideoRecordingStatusChangedEvent;
import com.calmeno.calmeno.misc.MGConfigs;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频管理类
 */
public class MGVideoManager {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static MGVideoManager sharedInstance = new MGVideoManager();

    /**
     * Held only in memory and starts false on each process start.
     */
    private boolean isRecordingVideo = false;

    public static MGVideoManager getSharedInstance() {
        return sharedInstance;
    }

    private MGVideoManager() {

    }

    public boolean isRecordingVideo() {
        return isRecordingVideo;
    }

    /**
     * Posts VideoRecordingStatusChangedEvent on the default EventBus only when the value flips, so
     * setting the same state twice sends nothing; the event holds no value, so subscribers read
     * isRecordingVideo.
     */
    public void setRecordingVideo(boolean recordingVideo) {
        boolean hasChanged = isRecordingVideo != recordingVideo;
        isRecordingVideo = recordingVideo;
        if (hasChanged) {
            EventBus.getDefault().post(new VideoRecordingStatusChangedEvent());
        }
    }

    /**
     * 创建视频相关文件夹
     */
    public void createVideoFolders() {
        File tempVideoDir = getTempVideoDirFile();
        if (!tempVideoDir.exists()) {
            // mkdirs also creates the app root folder if it is missing.
            tempVideoDir.mkdirs();
        }

        File savedVideoDir = getSavedVideoDirFile();
        if (!savedVideoDir.exists()) {
            savedVideoDir.mkdirs();
        }

        File videoInfoDir = getVideoInfoDirFile();
        if (!videoInfoDir.exists()) {
            videoInfoDir.mkdirs();
        }
    }

    private File getAppRootDirFile() {
        // The root folder sits directly in the external storage directory.
        return new File(Environment.getExternalStorageDirectory(), VideoRootDirName);
    }

    public File getTempVideoDirFile() {
        return new File(getAppRootDirFile(), TempVideoDirName);
    }

    public File getSavedVideoDirFile() {
        return new File(getAppRootDirFile(), SavedVideoDirName);
    }

    public File getVideoInfoDirFile() {
        return new File(getAppRootDirFile(), VideoInfoDirName);
    }

    public File getNewTempVideoFile() {
        createVideoFolders();

        Date date = new Date();
        // For example, a time of 1500000000000 ms gives video_1500000000000.mp4.
        String fileName = videoPrefix + date.getTime() + videoExtension;
        return new File(getTempVideoDirFile(), fileName);
    }

    public File getInfoFileForVideoFile(File videoFile) {
        createVideoFolders();

        // Keyed only by file name, so a temp video and its copy moved to the saved folder share
        // one info file, e.g. VideoInfo/video_1500000000000.mp4.info.
        String fileName = videoFile.getName() + infoExtension;
        return new File(getVideoInfoDirFile(), fileName);
    }

    public boolean isTempVideo(File file) {
        boolean isValid = false;
        if (file != null && file.exists()) {
            File tempVideoDir = getTempVideoDirFile();
            // Only the direct parent counts, and File.equals compares path strings, so another
            // spelling of the same folder gives false.
            isValid = tempVideoDir.equals(file.getParentFile());
        }
        return isValid;
    }

    public boolean isSavedVideo(File file) {
        boolean isValid = false;
        if (file != null && file.exists()) {
            File savedVideoDir = getSavedVideoDirFile();
            isValid = savedVideoDir.equals(file.getParentFile());
        }
        return isValid;
    }

    public boolean isValidVideo(String videoPath) {
        boolean valid = false;
        // Checks only the extension and that a regular file exists; the contents are not examined.
        if (videoPath != null && videoPath.endsWith(videoExtension)) {
            File file = new File(videoPath);
            if (file.exists() && file.isFile()) {
                valid = true;
            }
        }
        return valid;
    }

    public void rollingDeleteTempVideos(Context context) {
        List<File> allVideos = getAllTempVideos();
        int maxVideoAmount = MGConfigs.getSharedInstance().getVideoAmount(context);

        // The list is newest first, so indexes from maxVideoAmount onward are the oldest; with 5
        // allowed and 7 files, indexes 5 and 6 go, along with their info files.
        for (int i = maxVideoAmount; i < allVideos.size(); i++) {
            File videoFile = allVideos.get(i);
            deleteVideo(videoFile);
        }
    }

    public void deleteUselessInfoFiles() {
        File infoDir = getVideoInfoDirFile();
        File[] infoFileArray = infoDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(videoPrefix) && name.endsWith(infoExtension);
            }
        });
        if (infoFileArray != null) {
            for (File infoFile : infoFileArray) {
                // Removing .info gives back the video name; the info file is deleted only when
                // neither the temp nor the saved folder holds that video.
                String name = infoFile.getName().replace(infoExtension, "");
                File tempVideo = new File(getTempVideoDirFile(), name);
                File savedVideo = new File(getSavedVideoDirFile(), name);
                if (!tempVideo.exists() && !savedVideo.exists()) {
                    try {
                        infoFile.delete();
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Moves by renaming into the saved folder under the same name, so the info file still matches.
     * Returns true if the file is already there, and false if the file is missing or the rename
     * fails.
     */
    public boolean moveTempVideoToSavedDir(File tempVideo) {
        boolean success = false;
        createVideoFolders();
        if (tempVideo.exists()) {
            if (tempVideo.getParentFile().equals(getSavedVideoDirFile())) {
                success = true;
            } else {
                try {
                    File targetFile = new File(getSavedVideoDirFile(), tempVideo.getName());
                    success = tempVideo.renameTo(targetFile);
                } catch (Exception e) {

                }
            }
        }
        return success;
    }

    /**
     * A null or missing file counts as success; otherwise the info file is deleted first, with
     * failures ignored, and the result reflects only the video's own deletion.
     */
    public boolean deleteVideo(File file) {
        boolean success = false;

        if (file == null || !file.exists()) {
            success = true;
        } else {
            File infoFile = getInfoFileForVideoFile(file);
            try {
                infoFile.delete();
            } catch (Exception e) {

            }
            try {
                success = file.delete();
            } catch (Exception e) {

            }
        }

        return success;
    }

    public boolean exportVideo(File file) {
        if (file == null || !file.exists()) {

        } else {

        }
        return false;
    }

    public List<File> getAllTempVideos() {
        return getVideosInPath(getTempVideoDirFile());
    }

    public List<File> getAllSavedVideos() {
        return getVideosInPath(getSavedVideoDirFile());
    }

    private List<File> getVideosInPath(File path) {
        // listFiles returns null for a missing or unreadable folder, which yields an empty list.
        File[] videoArray = path.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(videoPrefix) && name.endsWith(videoExtension);
            }
        });
        List<File> videoList;
        if (videoArray == null) {
            videoList = new ArrayList<>();
        } else {
            // Arrays.asList gives a fixed-size list backed by the array; sorting in place works,
            // but adding or removing does not.
            videoList = Arrays.asList(videoArray);
            Collections.sort(videoList, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return o2.getName().compareTo(o1.getName());
                }
            });
        }
        return videoList;
    }

    public String getDisplayNameForVideoFile(File file) {
        String displayName;
        if (file == null || !file.exists()) {
            displayName = "";
        } else {
            displayName = file.getName();
            // Stripping .mp4 and video_ leaves the millisecond timestamp, shown in the default
            // locale's medium date-time format; if it does not parse, the raw file name is
            // returned.
            String dateName = displayName.replace(videoExtension, "").replace(videoPrefix, "");
            try {
                long time = Long.parseLong(dateName);
                Date date = new Date(time);
                DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
                displayName = df.format(date);
            } catch (Exception e) {

            }
        }

        return displayName;
    }

    public String getDurationStringForVideoFile(Context context, File file) {
        String durationString;
        if (file == null || !file.exists()) {
            durationString = "";
        } else {
            durationString = "";
            // Any failure to read or parse the duration leaves the empty string.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(context, Uri.fromFile(file));
                String millisecond = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long seconds = Long.parseLong(millisecond) / 1000;
                long mod = seconds % 60;
                // Snaps near-whole minutes: remainders above 55 s round up, and 1 to 4 s round
                // down only past the first minute; 178 s becomes 180, 63 s becomes 60, while 3 s
                // stays 3.
                if (mod > 55) {
                    seconds += 60 - mod;
                } else if (0 < mod && mod < 5) {
                    if (1 * 60 < seconds) {
                        seconds -= mod;
                    }
                }
                long hours = seconds / (60 * 60);
                // Minutes wrap at 60 only when hours are shown; 3725 s gives 01:02:05, and 125 s
                // gives 02:05.
                long minutes = hours > 0 ? (seconds / 60) % 60 : seconds / 60;
                seconds = seconds % 60;

                if (hours > 0) {
                    durationString = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                } else {
                    durationString = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
                }
            } catch (Exception e) {

            } finally {
                try {
                    // Runs whether or not reading succeeded, so the retriever is always released.
                    mmr.release();
                } catch (Exception e) {
                }
            }
        }

        return durationString;
    }

    /**
     * Folder names and file name parts; changing the prefix or extensions hides existing files
     * from the name filters.
     */
    private static final String TempVideoDirName = "TemporaryVideos";
    private static final String SavedVideoDirName = "SavedVideos";
    private static final String VideoInfoDirName = "VideoInfo";
    private static final String VideoRootDirName = "com.calmeno.videos";
    private static final String infoExtension = ".info";
    private static final String videoPrefix = "video_";
    private static final String videoExtension = ".mp4";

}
