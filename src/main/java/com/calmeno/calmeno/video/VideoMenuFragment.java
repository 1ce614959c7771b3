/*
 * Shows a list of video-screen actions (an emergency recording toggle, a microphone toggle, three
 * phone calls and opening the map) and runs the one the user taps. setupItems fills menuItems,
 * each entry pairing an icon, a label and a protocol object. MenuAdapter draws rows from that list
 * and lets each protocol restyle its row, while the click listener looks up the same list by
 * position and runs that protocol's action. Calls go through callPhoneWithPermission, which stores
 * the number in phoneNumber so the later permission or settings callbacks can dial it. A
 * VideoMenuReloadEvent redraws the rows, and taps or scrolls post a VideoMenuItemClickedEvent.
 */
package com.calmeno.calmeno.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.display.MapDisplayActivity;
import com.calmeno.calmeno.event.VideoMenuItemClickedEvent;
import com.calmeno.calmeno.event.VideoMenuReloadEvent;
import com.calmeno.calmeno.misc.MGConfigs;
import com.calmeno.calmeno.misc.MGUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class VideoMenuFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.listView)
    protected ListView    listView;

    /**
     * Created in onCreateView and null before that, which is why the reload handler checks it.
     */
    private MenuAdapter   adapter;
    /**
     * List order is row order: a ListView position indexes straight into this list, both for
     * drawing and for clicks.
     */
    private List<VideoMenuItem> menuItems = new ArrayList<VideoMenuItem>();

    /**
     * Request code handed to EasyPermissions; the grant and deny callbacks act only when this code
     * comes back.
     */
    private final int     RC_ALL_PERMISSION  = 104;
    /**
     * Only CALL_PHONE is requested, so a full grant reports exactly one permission.
     */
    private       String[] allNeededPermissions = {Manifest.permission.CALL_PHONE};

    /**
     * Number of the latest call request, kept so the asynchronous permission and settings
     * callbacks dial it; a newer request overwrites an older pending one.
     */
    private String phoneNumber =  null;

    /**
     * videoMenuItemAction runs on a tap, and setupVideoMenuView restyles the row after the adapter
     * has applied the default text, icon and colour.
     */
    private  interface  VideoMenuItemProtocol {
        public void videoMenuItemAction();
        public void setupVideoMenuView(ImageView imageView, TextView textView);
    }

    private  class  VideoMenuItem  {
        int                iconDrawable;
        int                textResource;
        VideoMenuItemProtocol  itemProtocol;
    }

    /**
     * Cached child views, stored as the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        View      convertView;
        ImageView itemImage;
        TextView  itemTitle;
    }

    public static VideoMenuFragment newInstance() {
        VideoMenuFragment fragment = new VideoMenuFragment();
        return fragment;
    }

    public VideoMenuFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; between the two, reload events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoMenuReloadEvent event) {
        // The event can arrive before onCreateView has built the adapter, and then there are no
        // rows to redraw.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_menu, container, false);
        ButterKnife.bind(this, view);

        // Items must exist before the adapter is attached, because the list view reads getCount
        // from menuItems once the adapter is set.
        setupItems();

        this.adapter = new MenuAdapter(this.getActivity());

        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Announced on every tap, ahead of the item's own action.
                EventBus.getDefault().post(new VideoMenuItemClickedEvent());

                // position equals the index in menuItems, because getView and getItemId use the
                // same list order.
                VideoMenuItem    item = menuItems.get(position);
                item.itemProtocol.videoMenuItemAction();
            }
        });
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Posted on every onScroll callback, using the same event type as a tap.
                EventBus.getDefault().post(new VideoMenuItemClickedEvent());
            }
        });

        return view;
    }

    private  void  setupItems() {
        // A rebuilt view starts from an empty list, so each item is listed once.
        this.menuItems.clear();
        this.addMenuItem(R.drawable.emergency,   R.string.emergency_recording,  new VideoMenuItemProtocol() {
            @Override
            public void videoMenuItemAction() {
                // Precondition: the host activity is a CameraActivity; any other host throws
                // ClassCastException here.
                CameraActivity activity = (CameraActivity)getActivity();
                boolean    oldStatus = activity.isEmergencyRecording();
                activity.setEmergencyRecording(!oldStatus);

                // Example: if recording was off, it is set on and recording starts; if it was on,
                // it is set off and no recording call is made here.
                if (!oldStatus) {
                    activity.startRecordingVideo();
                }

                // Redraws the rows so that setupVideoMenuView recolours the label from the new
                // state.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void setupVideoMenuView(ImageView imageView, TextView textView) {
                CameraActivity activity = (CameraActivity)getActivity();
                boolean isEmergencyRecording = activity.isEmergencyRecording();
                // Red while emergency recording is on; otherwise it uses the same colour getView
                // already applied, so a recycled row never keeps the red.
                if (isEmergencyRecording) {
                    textView.setTextColor(getResources().getColor(R.color.red));
                }
                else {
                    textView.setTextColor(getResources().getColor(R.color.flatWhiteColorDark));
                }
            }
        });
        this.addMenuItem(R.drawable.mic_alt_on,   R.string.microphone_on,  new VideoMenuItemProtocol() {
            @Override
            public void videoMenuItemAction() {
                CameraActivity activity = (CameraActivity)getActivity();
                MGConfigs      configs  = MGConfigs.getSharedInstance();
                // The stored setting is flipped first and then the activity is told to toggle; the
                // row is drawn from the stored setting, not from the activity.
                configs.setMicrophoneOnWhenRecording(activity, !configs.isMicrophoneOnWhenRecording(activity));
                activity.toggleMicrophone();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void setupVideoMenuView(ImageView imageView, TextView textView) {
                // When the setting is off, this replaces the microphone_on icon and label that
                // getView set.
                boolean isMicOn = MGConfigs.getSharedInstance().isMicrophoneOnWhenRecording(getActivity());
                if (isMicOn) {
                    imageView.setImageResource(R.drawable.mic_alt_on);
                    textView.setText(VideoMenuFragment.this.getString(R.string.microphone_on));
                }
                else {
                    imageView.setImageResource(R.drawable.mic_alt_off);
                    textView.setText(VideoMenuFragment.this.getString(R.string.microphone_off));
                }
            }
        });
        this.addMenuItem(R.drawable.icon_110,   R.string.call_110,  new VideoMenuItemProtocol() {
            @Override
            public void videoMenuItemAction() {
                // The call is placed only once CALL_PHONE is held.
                callPhoneWithPermission("110");
            }

            // No restyling is done, so the row keeps what getView set.
            @Override
            public void setupVideoMenuView(ImageView imageView, TextView textView) {

            }
        });
        this.addMenuItem(R.drawable.icon_120,   R.string.call_120,  new VideoMenuItemProtocol() {
            @Override
            public void videoMenuItemAction() {
                callPhoneWithPermission("120");
            }

            @Override
            public void setupVideoMenuView(ImageView imageView, TextView textView) {

            }
        });
        this.addMenuItem(R.drawable.rescue,   R.string.rescue,  new VideoMenuItemProtocol() {
            @Override
            public void videoMenuItemAction() {
                callPhoneWithPermission("95511");
            }

            @Override
            public void setupVideoMenuView(ImageView imageView, TextView textView) {

            }
        });
        this.addMenuItem(R.drawable.map,   R.string.show_map,  new VideoMenuItemProtocol() {
            @Override
            public void videoMenuItemAction() {
                Activity    activity = VideoMenuFragment.this.getActivity();
                Intent intent   = new Intent(activity, MapDisplayActivity.class);
                // Started from the host activity with no extras.
                activity.startActivity(intent);
            }

            @Override
            public void setupVideoMenuView(ImageView imageView, TextView textView) {

            }
        });
    }

    /**
     * Appends in call order, which fixes each item's list position.
     */
    private void addMenuItem(int iconDrawable, int textResource, VideoMenuItemProtocol itemProtocol) {
        VideoMenuItem     item = new VideoMenuItem();
        item.iconDrawable = iconDrawable;
        item.textResource = textResource;
        item.itemProtocol = itemProtocol;

        this.menuItems.add(item);
    }

    public class MenuAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MenuAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no ids of their own, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // On first use of a row view, the layout is inflated and its children are cached in a
            // ViewHolder; a recycled row returns its holder from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.video_menu_item, parent, false);
                holder.convertView = convertView;
                holder.itemTitle = convertView.findViewById(R.id.menuTextView);
                holder.itemImage = convertView.findViewById(R.id.menuImageView);

                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }

            VideoMenuItem  item = menuItems.get(position);

            // Text, colour and icon are reset on every bind because a recycled row may still show
            // another item's styling.
            holder.itemTitle.setText(getText(item.textResource));
            holder.itemTitle.setTextColor(getResources().getColor(R.color.flatWhiteColorDark));
            holder.itemImage.setImageResource(item.iconDrawable);

            // Runs last so that item-specific styling wins over the defaults above; for the
            // microphone item with the setting off, the icon becomes mic_alt_off and the label
            // becomes microphone_off.
            item.itemProtocol.setupVideoMenuView(holder.itemImage, holder.itemTitle);

            return convertView;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RC_ALL_PERMISSION:
                // Dials only if every requested permission came back granted; with one permission
                // requested, the list must hold exactly one entry.
                if (perms.size() == allNeededPermissions.length) {
                    MGUtils.callPhone(this.getActivity(), this.phoneNumber);
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RC_ALL_PERMISSION:
                // When the user has chosen never to be asked again, the request cannot be
                // repeated, so the settings dialog is offered instead; a plain denial just drops
                // the call.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this)
                            .setRationale(R.string.call_phone_permission_rationale)
                            .setPositiveButton(R.string.settings)
                            .build()
                            .show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the app settings screen: retry the pending call if permission was granted there
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Checks the permission again because the settings screen returns no grant result.
            if (EasyPermissions.hasPermissions(this.getActivity(), allNeededPermissions)) {
                MGUtils.callPhone(this.getActivity(), this.phoneNumber);
            }
        }
    }

    private void callPhoneWithPermission(String  phone) {
        // Stored before the check so that the number survives the round trip through the
        // permission request.
        this.phoneNumber = phone;

        if (EasyPermissions.hasPermissions(this.getActivity(), allNeededPermissions)) {
            MGUtils.callPhone(this.getActivity(), phone);
        }
        else {
            // Asks with a rationale, and the outcome arrives later through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, this.getString(R.string.call_phone_permission_rationale),
                    RC_ALL_PERMISSION, allNeededPermissions);
        }
    }
}
