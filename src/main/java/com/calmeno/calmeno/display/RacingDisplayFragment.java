/*
 * Shows a racing-style dashboard of the shared MGLocation readings and keeps it current while the
 * fragment is resumed. A one-second loop on updateHandler calls updateStatus, which fills the text
 * views, turns the bearing image, sizes the speed arc and starts or stops the blinking record mask
 * to match MGVideoManager. onResume starts the loop and onPause removes it, and onCreateView fills
 * the views once before that. The record button does not change recording itself: it posts a
 * ToggleRecordEvent, and a later tick shows whatever state results.
 */
package com.calmeno.calmeno.display;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.event.ToggleRecordEvent;
import com.calmeno.calmeno.misc.MGLocation;
import com.calmeno.calmeno.video.MGVideoManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class RacingDisplayFragment extends Fragment {

    @BindView(R.id.imageViewRaster)
    protected ArcImageView imageViewRaster;

    @BindView(R.id.textViewCoordinate)
    protected TextView textViewCoordinate;

    @BindView(R.id.textViewTime)
    protected TextView textViewTime;

    @BindView(R.id.imageViewDashBearing)
    protected ImageView imageViewDashBearing;

    @BindView(R.id.textViewSpeed)
    protected TextView textViewSpeed;

    @BindView(R.id.textViewUnit)
    protected TextView textViewUnit;

    @BindView(R.id.textViewBearing)
    protected TextView textViewBearing;

    @BindView(R.id.imageButtonRecord)
    protected ImageButton imageButtonRecord;

    @BindView(R.id.recordMask)
    protected View recordMask;

    static public RacingDisplayFragment newInstance() {
        RacingDisplayFragment fragment = new RacingDisplayFragment();

        return fragment;
    }

    private Handler updateHandler = new Handler();

    /**
     * Reposts itself 1000 ms after each run, so one post keeps the refresh going until
     * removeCallbacks cancels it in onPause.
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
        View view = inflater.inflate(R.layout.fragment_racing_display, container, false);
       // Binding has to come before updateStatus, since every update writes to the bound view
       // fields.
       ButterKnife.bind(this, view);

        // New views carry no blink yet, even when the last view was blinking.
        isAnimatingMask = false;

        // update status
        updateStatus();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onEvent(getActivity(), "RacingDisplay");

        // Posting with no delay runs the first tick on the next pass of the message loop instead
        // of a second later.
        updateHandler.post(updateRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing the callback stops the self-reposting loop, so nothing touches the views while
        // the fragment is paused.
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

        // bearing
        updateBearingImage();

        // raster
        updateRasterImage(speedValue);

        // record mask
        if (MGVideoManager.getSharedInstance().isRecordingVideo()) {
            // The flag keeps the blink from restarting on every one-second tick, so it only starts
            // when recording begins or a new view is made.
            if (isAnimatingMask == false) {
                // Stopping first clears any animation still attached to the mask before a new one
                // is set on it.
                stopAnimation();
                startAnimation();
            }
        }
        else {
            if (isAnimatingMask == true) {
                stopAnimation();
            }
        }

    }

    private void updateBearingImage() {
        MGLocation location = MGLocation.getSharedInstance();

        float bearingValue = location.getBearingValue();

        // Rotation is the negated bearing, so the image turns against the heading: a bearing of 90
        // rotates it 90 degrees counterclockwise.
        imageViewDashBearing.setRotation(-bearingValue);
    }

    private void updateRasterImage(int speedValue) {
        // Clamps speed into 0..180 and maps it linearly onto a 270-degree sweep: 90 gives
        // 90/180*270 = 135, 250 is cut to 180 and gives 270, and a negative speed gives 0.
        int speed = speedValue < 0 ? 0 : speedValue;
        int maxSpeed = 180;
        speed = speed > maxSpeed ? maxSpeed : speed;
        float maxAngle = 270.0f;
        float sweepAngle = (float) speed / maxSpeed * maxAngle;

        imageViewRaster.updateArc(135.0f, sweepAngle);
    }

    /**
     * Leaves the button image alone; the icon and blink change only once a later tick sees that
     * recording has started.
     */
    @OnClick(R.id.imageButtonRecord)
    protected void imageButtonRecordClicked() {
        // post an event
        EventBus.getDefault().post(new ToggleRecordEvent());
    }

    /**
     * True while the mask blink runs; only startAnimation, stopAnimation and the reset in
     * onCreateView set it.
     */
    private boolean isAnimatingMask = false;

    private void startAnimation() {
        isAnimatingMask = true;
        imageButtonRecord.setImageResource(R.drawable.dash_rec_off);

        // Fades the mask from transparent to opaque over 800 ms and back again without end, so one
        // full blink takes 1600 ms.
        Animation a = new AlphaAnimation(0.00f, 1.00f);
        a.setDuration(800);
        a.setRepeatMode(Animation.REVERSE);
        a.setRepeatCount(Animation.INFINITE);
        recordMask.setVisibility(View.VISIBLE);
        recordMask.startAnimation(a);
    }

    private void stopAnimation() {
        isAnimatingMask = false;
        // Restores the record icon that startAnimation swapped out, then hides the mask once its
        // animation is cleared.
        imageButtonRecord.setImageResource(R.drawable.dash_rec);
        recordMask.clearAnimation();
        recordMask.setVisibility(View.INVISIBLE);
    }
}
