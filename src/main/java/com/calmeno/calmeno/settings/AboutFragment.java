/*
 * Shows the app's name and, through the version_format string resource, the build's VERSION_NAME.
 * The fragment holds no state and takes no arguments.
 */
package com.calmeno.calmeno.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmeno.calmeno.BuildConfig;
import com.calmeno.calmeno.R;

/**
 * Last settings tab: the app's name and version.
 */
public class AboutFragment extends Fragment {

    /**
     * The factory sets no arguments, so the fragment needs nothing restored when it is recreated.
     */
    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        ((TextView) view.findViewById(R.id.textViewAppName)).setText(R.string.app_name);
        ((TextView) view.findViewById(R.id.textViewVersion))
                .setText(getString(R.string.version_format, BuildConfig.VERSION_NAME));

        return view;
    }
}
