/*
 * Shows and edits the speed limit kept in MGConfigs. onCreate binds the views, fills the labels
 * through updateStatus and places the seek bar at the stored limit. The seek bar listener writes a
 * new limit only when the finger is lifted, then refreshes the labels from the stored value, so
 * the labels show what MGConfigs returns rather than the bar's live position.
 */
package com.calmeno.calmeno.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.misc.MGConfigs;
import com.calmeno.calmeno.misc.MGLocation;
import com.calmeno.calmeno.misc.MGUtils;
import com.xw.repo.BubbleSeekBar;

public class SpeedLimitActivity extends AppCompatActivity {
    @BindView(R.id.textViewSpeed) protected TextView textViewSpeed;
    @BindView(R.id.textViewUnit) protected TextView textViewUnit;
    @BindView(R.id.seekBarLimit) protected BubbleSeekBar seekBarLimit;


    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_limit);
        // Binding has to come after setContentView because the fields are looked up in the
        // inflated layout; before it they are null.
        ButterKnife.bind(this);

        MGUtils.setupToolbar(this, getString(R.string.speed_limit_settings));
        updateStatus();
        seekBarLimit.setProgress(MGConfigs.getSharedInstance().getSpeedLimit(this));
        seekBarLimit.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {

            }

            // Saving on action up means one write per drag gesture rather than one per step; the
            // other two callbacks are empty, so live movement changes nothing.
            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {
                MGConfigs.getSharedInstance().setSpeedLimit(SpeedLimitActivity.this, progress);
                updateStatus();
            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {

            }
        });
    }

    private void updateStatus() {
        String unit = MGLocation.getSharedInstance().getUnitString(this);
        textViewUnit.setText(unit);
        int limit = MGConfigs.getSharedInstance().getSpeedLimit(this);
        textViewSpeed.setText(String.valueOf(limit));
    }
}
