/*
 * Shows live speed, bearing and unit from the shared MGLocation instance as a heads-up display,
 * refreshing once a second while the fragment is resumed. A button flips the layout vertically and
 * back, and its label names the mode the next tap switches to.
 */
package com.calmeno.calmeno.display;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.misc.MGLocation;
import com.umeng.analytics.MobclickAgent;

public class HudDisplayFragment extends Fragment {

    @BindView(R.id.textViewBearing)
    protected TextView textViewBearing;
    @BindView(R.id.textViewSpeed)
    protected TextView textViewSpeed;
    @BindView(R.id.textViewUnit)
    protected TextView textViewUnit;
    @BindView(R.id.hudBaseLayout)
    protected View hudBaseLayout;
    @BindView(R.id.textViewHudButton)
    protected TextView textViewHudButton;
    private Handler updateHandler = new Handler();
    /**
     * Reposts itself 1000 ms after each run, so the loop continues until onPause removes it.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateStatus();
            updateHandler.postDelayed(this, 1000);
        }
    };

    public static HudDisplayFragment newInstance() {
        HudDisplayFragment fragment = new HudDisplayFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hud_display, container, false);
        ButterKnife.bind(this, view);
        // Fills the text at once so the views are not blank before the loop started in onResume
        // first runs.
        updateStatus();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getActivity(), "HudDisplay");
        // post, not postDelayed, so the first refresh happens immediately on resume.
        updateHandler.post(updateRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the callback stops the loop while the fragment is not in the foreground.
        updateHandler.removeCallbacks(updateRunnable);
    }

    private void updateStatus() {
        MGLocation location = MGLocation.getSharedInstance();
        textViewSpeed.setText(location.getSpeedString(getActivity()));
        textViewBearing.setText(location.getBearingString(getActivity()));
        textViewUnit.setText(location.getUnitString(getActivity()));
    }

    @OnClick(R.id.layoutHudButton)
    protected void hudButtonClicked(View view) {
        float scale = 1f;
        int textId = R.string.mirror;

        // The exact float comparison holds because only 1 and -1 are ever set here: 1 becomes -1
        // with label R.string.normal, anything else becomes 1 with label R.string.mirror.
        if (hudBaseLayout.getScaleY() == 1f) {
            scale = -1f;
            textId = R.string.normal;
        }

        hudBaseLayout.setScaleY(scale);
        textViewHudButton.setText(getString(textId));
    }
}
