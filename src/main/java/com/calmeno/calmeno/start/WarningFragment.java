/*
 * Gates the app behind a disclaimer. ButterKnife wires the checkbox and the accept button to two
 * handlers. The checkbox handler keeps a flag, and the button handler reads it: if set, it records
 * acceptance in MGConfigs and swaps in StartFragment; otherwise it shows a toast.
 */
package com.calmeno.calmeno.start;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.misc.MGConfigs;

/**
 * Disclaimer shown on launch until the user ticks the box and accepts. Accepting stores the
 * acceptance and replaces this fragment with the home screen.
 */
public class WarningFragment extends Fragment {

    /**
     * Mirrors the checkbox state; only the checkbox handler changes it.
     */
    private boolean accepted = false;

    public static WarningFragment newInstance() {
        WarningFragment fragment = new WarningFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warning, container, false);
        // Binding after inflation attaches the two annotated handlers below to views in this
        // layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnCheckedChanged(R.id.checkBoxAcceptWarning)
    protected void checkBoxAcceptWarningChanged(CheckBox checkBox) {
        accepted = checkBox.isChecked();
    }

    @OnClick(R.id.acceptButton)
    protected void acceptPressed(View view) {
        if (accepted) {
            // Stored before the swap, so StartActivity picks StartFragment directly on later
            // launches.
            MGConfigs.getSharedInstance().setWarningAccepted(getActivity(), true);
            // Replaces the same android.R.id.content container that StartActivity fills, which
            // removes this fragment.
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, StartFragment.newInstance())
                    .commit();
        } else {
            Toast.makeText(getActivity(), R.string.please_accept_warning, Toast.LENGTH_SHORT).show();
        }
    }
}
