/*
 * Connects a settings fragment's inflated layout to its fields and handler methods, and later
 * undoes that connection. The constructor looks up each required view in source, stores four text
 * views and one check box on the target, and attaches listeners that forward events to the
 * target's methods. unbind must come after the constructor and may run only once; it clears those
 * fields and detaches every listener set here.
 */
package com.calmeno.calmeno.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeno.calmeno.R;

public class VideoSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and handler calls; unbind sets it to null, which marks the
   * binding as released.
   */
  private VideoSettingsFragment target;

  /**
   * Kept only so unbind can remove the listeners attached here; the row views are never stored on
   * the target.
   */
  private View checkBoxGSensorView;
  private View rowVideoQualityView;
  private View rowVideoFrameView;
  private View rowVideoTimeView;
  private View rowVideoCountView;
  private View rowSensorView;

  @UiThread
  public VideoSettingsFragment_ViewBinding(final VideoSettingsFragment target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws IllegalStateException if the id is absent from source or
    // the view is not the requested class; the quoted text names the field in that message.
    target.textViewQuality = Utils.findRequiredViewAsType(source, R.id.textViewQuality, "field 'textViewQuality'", TextView.class);
    target.textViewFrame = Utils.findRequiredViewAsType(source, R.id.textViewFrame, "field 'textViewFrame'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textViewTime, "field 'textViewTime'", TextView.class);
    target.textViewCount = Utils.findRequiredViewAsType(source, R.id.textViewCount, "field 'textViewCount'", TextView.class);
    // One view serves a field and two handlers, so the lookup is shared and the check box gets
    // both a checked-change listener and a click listener; a tap reaches both, and the
    // checked-change one also fires when code calls setChecked.
    view = Utils.findRequiredView(source, R.id.checkBoxGSensor, "field 'checkBoxGSensor', method 'checkBoxGSensorCheckValueChanged', and method 'checkBoxGSensorClicked'");
    target.checkBoxGSensor = Utils.castView(view, R.id.checkBoxGSensor, "field 'checkBoxGSensor'", CheckBox.class);
    checkBoxGSensorView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.checkBoxGSensorCheckValueChanged(Utils.<CheckBox>castParam(p0, "onCheckedChanged", 0, "checkBoxGSensorCheckValueChanged", 0));
      }
    });
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still
    // pending, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkBoxGSensorClicked(Utils.<CheckBox>castParam(p0, "doClick", 0, "checkBoxGSensorClicked", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.rowVideoQuality, "method 'rowVideoQualityClicked'");
    rowVideoQualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rowVideoQualityClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rowVideoFrame, "method 'rowVideoFrameClicked'");
    rowVideoFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rowVideoFrameClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rowVideoTime, "method 'rowVideoTimeClicked'");
    rowVideoTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rowVideoTimeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rowVideoCount, "method 'rowVideoCountClicked'");
    rowVideoCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rowVideoCountClicked(p0);
      }
    });
    // The layout id is rowGSensor but the handler is rowSensorClicked; the id and method are
    // paired only here.
    view = Utils.findRequiredView(source, R.id.rowGSensor, "method 'rowSensorClicked'");
    rowSensorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rowSensorClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSettingsFragment target = this.target;
    // A second unbind call fails here instead of silently working on already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the binding counts as released even if a later step throws.
    this.target = null;

    target.textViewQuality = null;
    target.textViewFrame = null;
    target.textViewTime = null;
    target.textViewCount = null;
    target.checkBoxGSensor = null;

    ((CompoundButton) checkBoxGSensorView).setOnCheckedChangeListener(null);
    checkBoxGSensorView.setOnClickListener(null);
    checkBoxGSensorView = null;
    rowVideoQualityView.setOnClickListener(null);
    rowVideoQualityView = null;
    rowVideoFrameView.setOnClickListener(null);
    rowVideoFrameView = null;
    rowVideoTimeView.setOnClickListener(null);
    rowVideoTimeView = null;
    rowVideoCountView.setOnClickListener(null);
    rowVideoCountView = null;
    rowSensorView.setOnClickListener(null);
    rowSensorView = null;
  }
}
