/*
 * Connects a StorageUsageFragment to its inflated view. Five text labels and a pie chart are found
 * by id and stored in the fragment's fields, and unbind sets each one back to null. No listeners
 * are attached, so binding here is only field assignment.
 */
package com.calmeno.calmeno.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeno.calmeno.R;
import com.github.mikephil.charting.charts.PieChart;

/**
 * Fills StorageUsageFragment's labels and chart from its view, and clears them in unbind.
 */
public class StorageUsageFragment_ViewBinding implements Unbinder {
  private StorageUsageFragment target;

  @UiThread
  public StorageUsageFragment_ViewBinding(StorageUsageFragment target, View source) {
    this.target = target;

    // A lookup throws an exception naming the field when the id is missing from the layout or the
    // view has another type, so a layout change shows up at bind time.
    target.textViewAvailable = Utils.findRequiredViewAsType(source, R.id.textViewAvailable, "field 'textViewAvailable'", TextView.class);
    target.textViewOtherApps = Utils.findRequiredViewAsType(source, R.id.textViewOtherApps, "field 'textViewOtherApps'", TextView.class);
    target.textViewThisApp = Utils.findRequiredViewAsType(source, R.id.textViewThisApp, "field 'textViewThisApp'", TextView.class);
    target.textViewTemporary = Utils.findRequiredViewAsType(source, R.id.textViewTemporary, "field 'textViewTemporary'", TextView.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", PieChart.class);
    target.textViewDeviceName = Utils.findRequiredViewAsType(source, R.id.textViewDeviceName, "field 'textViewDeviceName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StorageUsageFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewAvailable = null;
    target.textViewOtherApps = null;
    target.textViewThisApp = null;
    target.textViewTemporary = null;
    target.chart = null;
    target.textViewDeviceName = null;
  }
}
