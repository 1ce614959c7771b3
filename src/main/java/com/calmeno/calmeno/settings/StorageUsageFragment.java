/*
 * Shows how device storage splits among other apps, saved videos, temporary videos and free space,
 * as four text labels and a pie chart. onCreateView reads the sizes once from MGDiskUsage into
 * fields, then fills the labels, styles the chart and loads its data. The order matters because
 * the label and chart steps only read the fields that prepareDataUsage fills. Nothing refreshes
 * the figures after the view is created.
 */
package com.calmeno.calmeno.settings;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.calmeno.calmeno.R;
import com.calmeno.calmeno.misc.MGDiskUsage;

import java.util.ArrayList;
import java.util.List;

public class StorageUsageFragment extends Fragment {
    @BindView(R.id.textViewAvailable) protected TextView textViewAvailable;
    @BindView(R.id.textViewOtherApps) protected TextView textViewOtherApps;
    @BindView(R.id.textViewThisApp) protected TextView textViewThisApp;
    @BindView(R.id.textViewTemporary) protected TextView textViewTemporary;
    @BindView(R.id.chart) protected PieChart chart;
    @BindView(R.id.textViewDeviceName) protected TextView textViewDeviceName;

    /**
     * Byte counts filled by prepareDataUsage and read by the label and chart steps.
     */
    private long usedByOtherApps, usedBySavedVideos, usedByTempVideos, available;

    public static StorageUsageFragment newInstance() {
        StorageUsageFragment fragment = new StorageUsageFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_storage_usage, container, false);
        ButterKnife.bind(this, view);

        prepareDataUsage();
        updateLabels();
        setupPieChart();
        updatePieChart();

        return view;
    }

    private void prepareDataUsage() {
        MGDiskUsage diskUsage = MGDiskUsage.getSharedInstance();
        long usedStorage = diskUsage.getUsedStorage();
        available = diskUsage.getAvailableStorage();
        usedBySavedVideos = diskUsage.getSavedVideoStorage();
        usedByTempVideos = diskUsage.getTempVideoStorage();
        // Other apps are credited whatever used storage is left after the video totals: 10 GB
        // used, 3 GB saved and 1 GB temporary leave 6 GB.
        usedByOtherApps = usedStorage - usedBySavedVideos - usedByTempVideos;
    }


    private void updateLabels() {
        MGDiskUsage diskUsage = MGDiskUsage.getSharedInstance();
        textViewOtherApps.setText(diskUsage.bytesToHuman(usedByOtherApps));
        textViewThisApp.setText(diskUsage.bytesToHuman(usedBySavedVideos));
        textViewTemporary.setText(diskUsage.bytesToHuman(usedByTempVideos));
        textViewAvailable.setText(diskUsage.bytesToHuman(available));
        textViewDeviceName.setText(getDeviceName());
    }

    private void setupPieChart(){
        // A Y scale of 0.6 squashes the drawn chart to 60% of its height without changing its
        // layout size.
        chart.setScaleY(0.6f);
        chart.setDrawHoleEnabled(false);
        chart.setDrawCenterText(false);
        chart.setDrawEntryLabels(false);
        chart.setDrawSlicesUnderHole(false);
        chart.setUsePercentValues(false);
        Description description = new Description();
        // An empty description text keeps the chart from drawing its default description label.
        description.setText("");
        chart.setDescription(description);
        chart.setBackgroundColor(getResources().getColor(R.color.transparent));
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
    }

    private void updatePieChart() {
        List<PieEntry> entries = new ArrayList<>();

        // Sizes go to the chart in units of 1048576 bytes so they fit a float comfortably;
        // 524288000 bytes becomes 500.0. Only the ratios between slices show, since values and
        // percentages are not drawn.
        long MB = 1048576L;
        entries.add(new PieEntry((float) ((double) usedByOtherApps / MB)));
        entries.add(new PieEntry((float) ((double) usedBySavedVideos / MB)));
        entries.add(new PieEntry((float) ((double) usedByTempVideos / MB)));
        entries.add(new PieEntry((float) ((double) available / MB)));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(2f);
        // Colors follow entry order: storage_1 paints other apps, storage_2 saved videos,
        // storage_3 temporary videos and storage_4 free space, so reordering the entries recolors
        // the slices.
        dataSet.setColors(getResources().getColor(R.color.storage_1),
                getResources().getColor(R.color.storage_2),
                getResources().getColor(R.color.storage_3),
                getResources().getColor(R.color.storage_4));

        PieData data = new PieData(dataSet);
        chart.setData(data);
        // The slices animate in over 1400 ms with an ease that overshoots slightly before
        // settling.
        chart.animateX(1400, Easing.EasingOption.EaseOutBack);
    }

    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case sensitive: manufacturer Abc with model Abc 1 gives Abc 1, while model
        // Z1 gives Abc Z1.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }
}
