/*
 * Shows a speed dashboard with the same shared MGLocation readings, plus an
 * acceleration-sensitivity icon, an over-speed warning and an embedded record control. A
 * one-second loop on updateHandler, started in onResume and removed in onPause, calls
 * updateStatus, which fills the text views, picks the sensitivity icon, sizes the speed arc and
 * compares the speed with the configured limit. The child RecordControlFragment reports clicks
 * back through the delegate methods here, which post a ToggleRecordEvent. The alert sound plays
 * only while the isShowing flag, set from outside, is true.
 */
package com.calmeno.calmeno.display;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.event.ToggleRecordEvent;
import com.calmeno.calmeno.misc.MGConfigs;
import com.calmeno.calmeno.misc.MGLocation;
import com.calmeno.calmeno.misc.MGMotion;
import com.calmeno.calmeno.settings.SpeedLimitActivity;
import com.calmeno.calmeno.video.RecordControlFragment;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class SpeedDisplayFragment extends Fragment implements RecordControlFragment.RecordControlFragmentDelegate {

    @BindView(R.id.imageViewRaster)
    protected ArcImageView imageViewRaster;

    @BindView(R.id.textViewCoordinate)
    protected TextView textViewCoordinate;

    @BindView(R.id.textViewTime)
    protected TextView textViewTime;

    @BindView(R.id.textViewBearing)
    protected TextView textViewBearing;

    @BindView(R.id.imageViewGSensor)
    protected ImageView imageViewGSensor;

    @BindView(R.id.textViewSpeed)
    protected TextView textViewSpeed;

    @BindView(R.id.textViewUnit)
    protected TextView textViewUnit;

    @BindView(R.id.layoutWarning)
    protected View layoutWarning;

    static public SpeedDisplayFragment newInstance() {
        SpeedDisplayFragment fragment = new SpeedDisplayFragment();

        return fragment;
    }

    private Handler updateHandler = new Handler();

    /**
     * Reposts itself every 1000 ms until onPause removes it, so updateStatus runs once a second
     * while resumed.
     */
    private Runnable updateRunnable = new Runnable() {

        @Override
        public void run() {
            updateStatus();
            updateHandler.postDelayed(updateRunnable, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_speed_display, container, false);
        ButterKnife.bind(this, view);

        // Replacing rather than adding means a recreated view holds one record control in its
        // container, not a stack of them.
        setupRecordControl();

        // update status
        updateStatus();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onEvent(getActivity(), "SpeedDisplay");

        updateHandler.post(updateRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();

        updateHandler.removeCallbacks(updateRunnable);
    }

    private void updateStatus() {
        MGLocation location = MGLocation.getSharedInstance();
        Context context = this.getActivity();

        int speedValue = location.getSpeedValue(context);

        // text views
        textViewCoordinate.setText(location.getCoordinateString());
        textViewTime.setText(location.getCurrentVideoTime());
        textViewBearing.setText(location.getBearingString(context));
        textViewSpeed.setText(String.valueOf(speedValue));
        textViewUnit.setText(location.getUnitString(context));

        // 重力图标
        updateGSensorStatus();

        // raster
        updateRasterImage(speedValue);

        // check over speed
        checkOverSpeed(speedValue);
    }

    private void updateGSensorStatus () {
        MGConfigs.AccelerationSensitivity sensitivity = MGMotion.getSharedInstance().getCurrentAccelerationSensitivity();

        int resourceId;
        // Higher sensitivity maps to a higher-numbered circle image, from high at 4 down to low at
        // 1; any other constant falls to image 0.
        switch (sensitivity) {
            case high:
                resourceId = R.drawable.speed_circle_4;
                break;
            case medium:
                resourceId = R.drawable.speed_circle_3;
                break;
            case standard:
                resourceId = R.drawable.speed_circle_2;
                break;
            case low:
                resourceId = R.drawable.speed_circle_1;
                break;
            default:
                resourceId = R.drawable.speed_circle_0;
                break;
        }

        imageViewGSensor.setImageResource(resourceId);
    }

    /**
     * Over-speed state from the previous tick, used to catch the moment speed first reaches the
     * limit.
     */
    private boolean isOverSpeed = false;

    private void checkOverSpeed(int speedValue) {
        // check speed limit
        int speedLimit = MGConfigs.getSharedInstance().getSpeedLimit(getActivity());
        boolean wasOverSpeed = isOverSpeed;
        // Reaching the limit counts as over: with a limit of 100, a speed of 100 shows the warning
        // and 99 does not.
        isOverSpeed = speedValue >= speedLimit;

        if (isOverSpeed) {
            layoutWarning.setVisibility(View.VISIBLE);
            textViewSpeed.setTextColor(getResources().getColor(R.color.red));
            // Sound plays only on the change from under to over; with a limit of 100 and ticks of
            // 99, 100, 105, 98, 101 it plays at 100 and again at 101.
            if (!wasOverSpeed) {
                playAlertSound();
            }
        }
        else {
            layoutWarning.setVisibility(View.INVISIBLE);
            textViewSpeed.setTextColor(getResources().getColor(R.color.flatWhiteColor));
        }
    }

    private void playAlertSound() {
        // isShowing changes only through setShowing, so whoever hosts this fragment decides when
        // alerts are audible.
        if (isShowing()){
            MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.close);
            // Each alert makes its own player and releases it when playback ends, so repeated
            // alerts do not leave players open.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            mp.start();
        }
    }

    private void updateRasterImage(int speedValue) {
        // Same mapping as the racing dashboard: speed clamped to 0..180 becomes a sweep of up to
        // 270, so 60 gives 90.
        int speed = speedValue < 0 ? 0 : speedValue;
        int maxSpeed = 180;
        speed = speed > maxSpeed ? maxSpeed : speed;
        float maxAngle = 270.0f;
        float sweepAngle = (float) speed / maxSpeed * maxAngle;

        imageViewRaster.updateArc(135.0f, sweepAngle);
    }

    private void setupRecordControl () {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Passing this makes the fragment the child's delegate, receiving onRecordControlClicked
        // and shouldShowTipText.
        ft.replace(R.id.recordControlFragment, RecordControlFragment.newInstance(this));
        ft.commit();
    }

    @Override
    public void onRecordControlClicked() {
        // post an event
        EventBus.getDefault().post(new ToggleRecordEvent());
    }

    @Override
    public boolean shouldShowTipText() {
        // Always false, so the record control here is told not to show its tip text.
        return false;
    }

    @OnClick(R.id.imageButtonSpeedLimit)
    protected void imageButtonSpeedLimitClicked(View view) {
        Context context = this.getActivity();
        Intent intent = new Intent(context, SpeedLimitActivity.class);
        // Opens the speed limit settings; a changed limit takes effect on the next tick, since
        // checkOverSpeed reads it each time.
        startActivity(intent);
    }


    /**
     * Starts true, so alerts sound until setShowing(false) is called.
     */
    private boolean isShowing = true;

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }
}
