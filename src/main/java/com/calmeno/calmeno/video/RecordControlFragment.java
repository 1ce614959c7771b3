/*
 * Shows a record button whose image, status text and pulsing mask follow the video manager's
 * recording state, and passes button taps to a delegate. updateStatus reads that state on resume
 * and on each VideoRecordingStatusChangedEvent, delivered on the main thread. The status text
 * hides itself six seconds after being shown. Views are bound and the event bus registered in
 * onCreateView, and both are undone in onDestroyView, together with any pending hide timer.
 */
package com.calmeno.calmeno.video;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.event.VideoRecordingStatusChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordControlFragment extends Fragment {
    /**
     * The delegate is set on the field and not through arguments, so an instance built without
     * this factory has a null delegate, and the null checks then fall back to defaults.
     */
    public static RecordControlFragment newInstance(RecordControlFragmentDelegate delegate) {
        RecordControlFragment fragment = new RecordControlFragment();
        fragment.delegate = delegate;
        return fragment;
    }

    public interface RecordControlFragmentDelegate {
        void onRecordControlClicked();
        boolean shouldShowTipText();
    }

    @BindView(R.id.textViewRecordStatus)
    protected TextView textViewRecordStatus;

    @BindView(R.id.recordButton)
    protected ImageButton recordButton;

    @BindView(R.id.recordMask)
    protected View recordMask;

    private RecordControlFragmentDelegate delegate;

    private Unbinder unbinder;

    /**
     * Created on the thread that builds the fragment, so hideRunnable runs there and hides the
     * status text.
     */
    private Handler hideHandler = new Handler();
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            textViewRecordStatus.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_control, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Registration follows the view lifecycle, so events are only handled while the bound
        // views exist.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering and clearing the timer come before unbinding, because both the subscriber
        // and hideRunnable touch bound views.
        EventBus.getDefault().unregister(this);

        clearHideTimer();

        unbinder.unbind();

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoRecordingStatusChangedEvent event) {
        updateStatus();
    }

    @OnClick(R.id.recordButton)
    protected void recordButtonClicked(View view) {
        if (delegate != null) {
            delegate.onRecordControlClicked();
        }
    }

    private void setupHideTimer() {
        clearHideTimer();
        hideHandler.postDelayed(hideRunnable, 6000);
    }

    private void clearHideTimer() {
        hideHandler.removeCallbacks(hideRunnable);
    }

    private void updateStatus() {
        MGVideoManager videoManager = MGVideoManager.getSharedInstance();
        boolean isRecording = videoManager.isRecordingVideo();

        if (isRecording) {
            textViewRecordStatus.setText(getString(R.string.recording_video));
            recordButton.setImageResource(R.drawable.rec_bt_on);
            // Stopping first resets the mask, so each recording event restarts a single pulse.
            stopAnimation();
            startAnimation();
        } else {
            textViewRecordStatus.setText(getString(R.string.start_recording));
            recordButton.setImageResource(R.drawable.rec_bt_off);
            stopAnimation();
        }

        // With no delegate the tip is always shown.
        boolean shouldShowTip = true;
        if (delegate != null) {
            shouldShowTip = delegate.shouldShowTipText();
        }

        if (shouldShowTip) {
            textViewRecordStatus.setVisibility(View.VISIBLE);
            // Each status update restarts the 6000 ms countdown before the text hides.
            setupHideTimer();
        } else {
            textViewRecordStatus.setVisibility(View.INVISIBLE);
            clearHideTimer();
        }
    }

    private void startAnimation() {
        // Fades from transparent to opaque in 800 ms and back, repeating without end, so one full
        // pulse takes 1600 ms.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(800);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        recordMask.setVisibility(View.VISIBLE);
        recordMask.startAnimation(animation);
    }

    private void stopAnimation() {
        recordMask.clearAnimation();
        recordMask.setVisibility(View.INVISIBLE);
    }
}
