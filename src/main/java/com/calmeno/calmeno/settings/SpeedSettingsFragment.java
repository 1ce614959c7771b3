/*
 * Lists the speed display options: the unit system and four check boxes for showing speed,
 * coordinate, bearing and time. Each onResume reloads every control from MGConfigs, so a unit
 * picked in the list screen that rowUnitClicked opens shows up on return. Each check box click
 * writes the box's new state straight back to MGConfigs, and the fragment keeps no state of its
 * own beyond the bound views.
 */
package com.calmeno.calmeno.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.misc.MGConfigs;

public class SpeedSettingsFragment extends Fragment {
    @BindView(R.id.textViewUnit) protected TextView textViewUnit;
    @BindView(R.id.checkBoxSpeed) protected CheckBox checkBoxSpeed;
    @BindView(R.id.checkBoxCoordinate) protected CheckBox checkBoxCoordinate;
    @BindView(R.id.checkBoxBearing) protected CheckBox checkBoxBearing;
    @BindView(R.id.checkBoxTime) protected CheckBox checkBoxTime;

    public static SpeedSettingsFragment newInstance() {
        SpeedSettingsFragment fragment = new SpeedSettingsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speed_settings, container, false);
        // Binding goes to the inflated view because the fragment has no view of its own yet; the
        // click handlers below are attached in this same call.
        ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        reloadData();
    }

    private void reloadData() {
        MGConfigs configs = MGConfigs.getSharedInstance();
        // reloadData runs only from onResume, when the fragment is attached, so getActivity()
        // returns the host here.
        Context context = getActivity();

        MGConfigs.UnitSystem unit = configs.getUnitSystem(context);
        textViewUnit.setText(unit.getDescription(context));

        // setChecked does not call the click handlers, so loading the boxes writes nothing back to
        // MGConfigs.
        checkBoxSpeed.setChecked(configs.needShowSpeed(context));
        checkBoxCoordinate.setChecked(configs.needShowCoordinate(context));
        checkBoxBearing.setChecked(configs.needShowBearing(context));
        checkBoxTime.setChecked(configs.needShowTime(context));
    }

    @OnClick(R.id.rowUnit)
    protected void rowUnitClicked(View view) {
        Intent intent = new Intent(getActivity(), ConfigListActivity.class);
        // 5 selects the unit system list
        intent.putExtra("ConfigListTypeKey", 5);
        startActivity(intent);
    }

    @OnClick(R.id.checkBoxSpeed)
    protected void checkBoxSpeedClicked(CheckBox checkBox) {
        MGConfigs configs = MGConfigs.getSharedInstance();
        // The box has already toggled by the time the click arrives, so isChecked() is the state
        // the user just chose.
        configs.setNeedShowSpeed(getActivity(), checkBox.isChecked());
    }

    @OnClick(R.id.checkBoxCoordinate)
    protected void checkBoxCoordinateClicked(CheckBox checkBox) {
        MGConfigs configs = MGConfigs.getSharedInstance();
        configs.setNeedShowCoordinate(getActivity(), checkBox.isChecked());
    }

    @OnClick(R.id.checkBoxBearing)
    protected void checkBoxBearingClicked(CheckBox checkBox) {
        MGConfigs configs = MGConfigs.getSharedInstance();
        configs.setNeedShowBearing(getActivity(), checkBox.isChecked());
    }

    @OnClick(R.id.checkBoxTime)
    protected void checkBoxTimeClicked(CheckBox checkBox) {
        MGConfigs configs = MGConfigs.getSharedInstance();
        configs.setNeedShowTime(getActivity(), checkBox.isChecked());
    }
}
