package com.calmeno.calmeno.start;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.calmeno.calmeno.misc.MGConfigs;

/**
 * Launcher. Shows the warning until it is accepted, then the home screen, in the content view.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the fragment that was showing.
        if (savedInstanceState == null) {
            Fragment fragment = MGConfigs.getSharedInstance().isWarningAccepted(this) ?
                    StartFragment.newInstance() : WarningFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }
}
