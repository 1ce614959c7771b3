/*
 * Lists recorded video files in a swipeable list, grouped under header rows for temporary and
 * saved videos, and shows a thumbnail of the selected video. Each row can be played, deleted,
 * saved or exported. The mediaItems list is the only data the adapter reads: loadAllMedias
 * rebuilds it from the video manager, and each action that changes files ends in reloadData so the
 * list and the adapter stay in step. selectedVideo is state shared with the adapter, which uses it
 * to highlight a row. It is kept across reloads while its file still exists. A first tap on a row
 * selects it, and a second tap plays it.
 */
package com.calmeno.calmeno.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.calmeno.calmeno.R;
import com.calmeno.calmeno.misc.MGUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaActivity extends AppCompatActivity {

    @BindView(R.id.listView)
    protected ListView listView;

    @BindView(R.id.imageViewThumbnail)
    protected ImageView imageViewThumbnail;

    /**
     * Flat list behind the adapter that mixes header items (no file) and video items, so an index
     * here is also the ListView position.
     */
    private List<MediaItem> mediaItems = new ArrayList<>();
    /**
     * The currently selected video, or null; row files are compared to it with equals to choose
     * between selecting and playing.
     */
    private File selectedVideo = null;
    private ListViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        ButterKnife.bind(this);
        MGUtils.setupToolbar(this, getString(R.string.videos));

        // Runs after ButterKnife.bind because choosing the first selection writes to
        // imageViewThumbnail; it does not touch mAdapter, so it may run before the adapter exists.
        loadAllMedias();

        mAdapter = new ListViewAdapter(this);
        // Single mode allows only one row to be swiped open at a time.
        mAdapter.setMode(Attributes.Mode.Single);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes any swiped-open row so that a tap never leaves another row's action
                // buttons showing.
                mAdapter.closeAllItems();

                MediaItem item = mAdapter.getItem(position);
                File file = item.getFile();

                // Header rows carry no file; isEnabled already disables them, and this check also
                // stops the handler from acting on them.
                if (item.isHeader() || file == null) return;
                // A tap on the row that is already selected plays it, and a tap on any other row
                // only moves the selection and the highlight.
                if (file.equals(selectedVideo)) {
                    playVideo(file);
                } else {
                    selectVideo(file);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Rebuilds mediaItems with temporary videos first, then saved ones, each group preceded by its
     * header, and skips a group with no files. For example, two temp files and no saved files give
     * [temp header, temp1, temp2].
     */
    private void loadAllMedias() {
        mediaItems.clear();

        List<File> tempVideos = MGVideoManager.getSharedInstance().getAllTempVideos();
        List<File> savedVideos = MGVideoManager.getSharedInstance().getAllSavedVideos();
        if (tempVideos.size() == 0 && savedVideos.size() == 0) {
            // no videos temp, no videos saved
            this.clearImageSelectionAndThumbnail();
        } else {
            if (tempVideos.size() > 0) {
                mediaItems.add(new MediaItem(getString(R.string.temporary_videos)));
                addVideoFiles(tempVideos);
            }

            if (savedVideos.size() > 0) {
                mediaItems.add(new MediaItem(getString(R.string.saved_videos)));
                addVideoFiles(savedVideos);
            }

            // Keeps the current selection if its file still exists, otherwise selects the first
            // video in the rebuilt list.
            this.selectFirstVideo();
        }
    }

    private void addVideoFiles(List<File> videos) {
        for (File f : videos) {
            mediaItems.add(new MediaItem(f));
        }
    }

   /**
    * Keeps the current selection while its file is on disk; otherwise the first item with a file,
    * the video right after the leading header, becomes selected and its thumbnail is drawn. It
    * does not notify the adapter; reloadData and the list setup in onCreate cause the rows to be
    * drawn afterwards.
    */
   private void selectFirstVideo() {
       if (selectedVideo != null && selectedVideo.exists()) {
           return;
       } else {
           for (MediaItem item : mediaItems) {
               File file = item.getFile();
               if (file != null) {
                   selectedVideo = file;
                   updateThumbnailImageView();
                   break;
               }
           }

           // An empty list clears both the selection and the thumbnail.
           if (mediaItems.size() == 0) {
               clearImageSelectionAndThumbnail();
           }
       }
    }

    /**
     * Resets the selection and empties the thumbnail view; the adapter is not notified here.
     */
    private void clearImageSelectionAndThumbnail() {
        selectedVideo = null;
        imageViewThumbnail.setImageDrawable(null);
    }

    /**
     * Notifying the adapter redraws every row so the red highlight moves to the new selection.
     */
    private void selectVideo(File file) {
        selectedVideo = file;
        updateThumbnailImageView();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Decodes a MINI_KIND frame from the file, then crops and scales it to 300x300;
     * OPTIONS_RECYCLE_INPUT lets extractThumbnail recycle the source bitmap. If no frame can be
     * decoded, or the file is missing, the previous image stays on screen.
     */
    private void updateThumbnailImageView() {
        if (selectedVideo == null || !selectedVideo.exists()) return;

        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(selectedVideo.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap != null) {
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, 300, 300,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            // Falls back to the unscaled frame when scaling gives no bitmap.
            if (thumbnail == null) {
                imageViewThumbnail.setImageBitmap(bitmap);
            } else {
                imageViewThumbnail.setImageBitmap(thumbnail);
            }
        }
    }

    /**
     * Reloads from disk and then notifies, so every caller that changes files sees the list match
     * the file system.
     */
    private void reloadData() {
        loadAllMedias();
        mAdapter.notifyDataSetChanged();
    }

    private void playVideo(File file) {
        // A missing file means the list is stale, so it is reloaded instead of opening the player.
        if (file == null || !file.exists()) {
            reloadData();
            return;
        }

        MobclickAgent.onEvent(this, "PlayVideo");

        Intent intent = new Intent(this, VideoPlayerActivity.class);
        // The player gets the absolute path under the "PlayVideoFilePath" extra.
        intent.putExtra("PlayVideoFilePath", file.getAbsolutePath());
        this.startActivity(intent);
    }

    /**
     * The video is deleted only from the positive button; the negative button just dismisses the
     * dialog.
     */
    private void promptDeleteVideo(final File file) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_video);
        builder.setMessage(R.string.are_you_sure_you_want_to_delete_this_video_permanently);
        builder.setIcon(R.drawable.delete_red);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteVideo(file);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void deleteVideo(File file) {
        if (file == null || !file.exists()) {
            reloadData();
            return;
        }

        MobclickAgent.onEvent(this, "DeleteVideo");

        // The manager's boolean result picks the toast text, and the list is reloaded either way.
        boolean result = MGVideoManager.getSharedInstance().deleteVideo(file);
        Toast.makeText(this, result ? getString(R.string.delete_video_success) : getString(R.string.delete_video_failed), Toast.LENGTH_SHORT).show();
        reloadData();
    }

    private void saveVideo(File file) {
        if (file == null || !file.exists()) {
            reloadData();
            return;
        }

        MobclickAgent.onEvent(this, "SaveVideo");

        // Moves a temporary video into the saved directory; after the reload it shows under the
        // saved header.
        boolean result = MGVideoManager.getSharedInstance().moveTempVideoToSavedDir(file);
        Toast.makeText(this, result ? getString(R.string.save_video_success) : getString(R.string.save_video_failed), Toast.LENGTH_SHORT).show();
        reloadData();
    }

    private void exportVideo(File file) {
        // Unlike the other actions, a missing file here returns without reloading the list.
        if (file == null || !file.exists()) return;

        MobclickAgent.onEvent(this, "ExportVideo");

        // Export only shows a not-supported message.
        Toast.makeText(this, getString(R.string.export_video_not_supported), Toast.LENGTH_SHORT).show();
        reloadData();
    }

    /**
     * One list row, either a header (headerText set, file null) or a video (file set). isHeader
     * depends only on file being null, and getType maps headers to 0 and videos to 1, matching the
     * adapter's two view types.
     */
    private class MediaItem {
        private File file = null;
        private String headerText = null;

        public MediaItem(File file) {
            this.file = file;
        }

        public MediaItem(String headerText) {
            this.headerText = headerText;
        }

        public File getFile() {
            return file;
        }

        public boolean isHeader() {
            return file == null;
        }

        public String getHeaderText() {
            return headerText;
        }

        public int getType() {
            return isHeader() ? 0 : 1;
        }
    }

    /**
     * Reads the outer mediaItems directly, so every change to that list must be followed by
     * notifyDataSetChanged. generateView inflates the layout for the row type and fillValues binds
     * the data; both layouts need an R.id.swipe view.
     */
    private class ListViewAdapter extends BaseSwipeAdapter {
        private Context mContext;

        public ListViewAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }

        @Override
        public View generateView(int position, ViewGroup parent) {
            MediaItem item = mediaItems.get(position);

            return item.isHeader() ? LayoutInflater.from(mContext).inflate(R.layout.media_list_header, null) :
                    LayoutInflater.from(mContext).inflate(R.layout.media_list_item, null);
        }

        @Override
        public void fillValues(int position, View convertView) {

            MediaItem item = mediaItems.get(position);

            if (item.isHeader()) {
                fillHeader(position, convertView);
            } else {
                fillItem(position, convertView);
            }
        }

        /**
         * Header rows cannot be swiped. The top divider is hidden on the first row and the bottom
         * divider on the last. With [header, v1], position 0 hides its top line and shows its
         * bottom line.
         */
        private void fillHeader(int position, View convertView) {
            SwipeLayout swipeLayout = convertView.findViewById(
                    getSwipeLayoutResourceId(position));
            swipeLayout.setSwipeEnabled(false);


            boolean isFirst = (position == 0);
            boolean isLast = (position == getCount() - 1);

            ImageView imageViewTopLine = convertView.findViewById(R.id.imageViewTopLine);
            ImageView imageViewBottomLine = convertView.findViewById(R.id.imageViewBottomLine);

            imageViewTopLine.setVisibility(isFirst ? View.INVISIBLE : View.VISIBLE);
            imageViewBottomLine.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);

            MediaItem item = mediaItems.get(position);
            TextView textView = convertView.findViewById(R.id.textViewHeader);
            textView.setText(item.getHeaderText());
        }

        /**
         * Video rows can be swiped. The save button shows only for temporary videos, because
         * saving moves a temp file into the saved directory.
         */
        private void fillItem(int position, View convertView) {

            SwipeLayout swipeLayout = convertView.findViewById(
                    getSwipeLayoutResourceId(position));
            swipeLayout.setSwipeEnabled(true);

            MediaItem item = mediaItems.get(position);
            final File file = item.getFile();
            if (file == null) return;

            boolean isTempVideo = MGVideoManager.getSharedInstance().isTempVideo(file);

            ImageButton saveButton = convertView.findViewById(R.id.imageButtonSave);
            saveButton.setVisibility(isTempVideo ? View.VISIBLE : View.GONE);

            // The listeners capture this position's file and are set again on each bind, so a
            // reused view acts on the video it now shows.
            convertView.findViewById(R.id.imageButtonDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAllItems();
                    promptDeleteVideo(file);
                }
            });

            convertView.findViewById(R.id.imageButtonExport).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAllItems();
                    exportVideo(file);
                }
            });

            if (isTempVideo) {
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeAllItems();
                        saveVideo(file);
                    }
                });
            }

            TextView textViewVideoName = convertView.findViewById(R.id.textViewVideoName);
            TextView textViewVideoDuration = convertView.findViewById(R.id.textViewVideoDuration);
            // The selected video is drawn in red and the others in flatWhiteColorDark.
            if (file.equals(selectedVideo)) {
                textViewVideoName.setTextColor(getResources().getColor(R.color.red));
                textViewVideoDuration.setTextColor(getResources().getColor(R.color.red));
            } else {
                textViewVideoName.setTextColor(getResources().getColor(R.color.flatWhiteColorDark));
                textViewVideoDuration.setTextColor(getResources().getColor(R.color.flatWhiteColorDark));
            }

            String displayName = MGVideoManager.getSharedInstance().getDisplayNameForVideoFile(file);
            textViewVideoName.setText(displayName);
            // The duration string is fetched from the manager on every bind.
            String durationString = MGVideoManager.getSharedInstance().getDurationStringForVideoFile(MediaActivity.this, file);
            textViewVideoDuration.setText(durationString);
        }

        @Override
        public int getCount() {
            return mediaItems.size();
        }

        @Override
        public MediaItem getItem(int position) {
            return mediaItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the ID, so IDs move when a reload shifts the rows.
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Together with isEnabled, this makes header rows unclickable.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            MediaItem item = getItem(position);
            return !item.isHeader();
        }

        @Override
        public int getItemViewType(int position) {
            MediaItem item = getItem(position);
            return item.getType();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }
}
