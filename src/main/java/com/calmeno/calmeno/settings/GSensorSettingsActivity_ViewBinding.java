/*
 * Connects GSensorSettingsActivity's annotated fields and handler methods to the views of its
 * layout, and later disconnects them. The constructor looks up each id under a root view, stores
 * the view in the activity's field and attaches listeners that forward to the activity's handlers;
 * unbind undoes this. Views that carry listeners are also kept in this object's own fields, so
 * unbind can still detach those listeners after the activity's fields are nulled. A binding can be
 * cleared only once.
 */
package com.calmeno.calmeno.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeno.calmeno.R;

public class GSensorSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it first, which is how a second unbind is detected.
   */
  private GSensorSettingsActivity target;

  private View checkBoxAutoSaveVideoView;

  private View rowHighSensitivityView;

  private View rowMediumSensitivityView;

  private View rowDefaultSensitivityView;

  private View rowLowSensitivityView;

  /**
   * The auto-save row has no field in the activity, so this is the only reference to it and is
   * needed to remove its click listener.
   */
  private View rowAutoSaveVideoView;

  @UiThread
  public GSensorSettingsActivity_ViewBinding(GSensorSettingsActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GSensorSettingsActivity_ViewBinding(final GSensorSettingsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, with the
    // quoted description in the message, so a layout missing any of these views fails here rather
    // than later.
    target.imageViewSensorCar = Utils.findRequiredViewAsType(source, R.id.imageViewSensorCar, "field 'imageViewSensorCar'", ImageView.class);
    // The checkbox is fetched as a plain View and cast separately, because the same view also
    // receives the checked-change listener.
    view = Utils.findRequiredView(source, R.id.checkBoxAutoSaveVideo, "field 'checkBoxAutoSaveVideo' and method 'checkBoxAutoSaveVideoValueChanged'");
    target.checkBoxAutoSaveVideo = Utils.castView(view, R.id.checkBoxAutoSaveVideo, "field 'checkBoxAutoSaveVideo'", CheckBox.class);
    checkBoxAutoSaveVideoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // The boolean state passed in is dropped; the handler reads isChecked from the cast
          // CheckBox instead.
          target.checkBoxAutoSaveVideoValueChanged(Utils.<CheckBox>castParam(p0, "onCheckedChanged", 0, "checkBoxAutoSaveVideoValueChanged", 0));
        }
      });
    view = Utils.findRequiredView(source, R.id.rowHighSensitivity, "field 'rowHighSensitivity' and method 'rowHighSensitivityClicked'");
    target.rowHighSensitivity = view;
    rowHighSensitivityView = view;
    // DebouncingOnClickListener drops clicks that arrive before the next frame after a handled
    // click, so a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rowHighSensitivityClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rowMediumSensitivity, "field 'rowMediumSensitivity' and method 'rowMediumSensitivityClicked'");
    target.rowMediumSensitivity = view;
    rowMediumSensitivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rowMediumSensitivityClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rowDefaultSensitivity, "field 'rowDefaultSensitivity' and method 'rowDefaultSensitivityClicked'");
    target.rowDefaultSensitivity = view;
    rowDefaultSensitivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rowDefaultSensitivityClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rowLowSensitivity, "field 'rowLowSensitivity' and method 'rowLowSensitivityClicked'");
    target.rowLowSensitivity = view;
    rowLowSensitivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rowLowSensitivityClicked(p0);
      }
    });
    target.textViewHighSensitivity = Utils.findRequiredViewAsType(source, R.id.textViewHighSensitivity, "field 'textViewHighSensitivity'", TextView.class);
    target.textViewMediumSensitivity = Utils.findRequiredViewAsType(source, R.id.textViewMediumSensitivity, "field 'textViewMediumSensitivity'", TextView.class);
    target.textViewDefaultSensitivity = Utils.findRequiredViewAsType(source, R.id.textViewDefaultSensitivity, "field 'textViewDefaultSensitivity'", TextView.class);
    target.textViewLowSensitivity = Utils.findRequiredViewAsType(source, R.id.textViewLowSensitivity, "field 'textViewLowSensitivity'", TextView.class);
    target.imageViewCheckmarkHigh = Utils.findRequiredViewAsType(source, R.id.imageViewCheckmarkHigh, "field 'imageViewCheckmarkHigh'", ImageView.class);
    target.imageViewCheckmarkMedium = Utils.findRequiredViewAsType(source, R.id.imageViewCheckmarkMedium, "field 'imageViewCheckmarkMedium'", ImageView.class);
    target.imageViewCheckmarkDefault = Utils.findRequiredViewAsType(source, R.id.imageViewCheckmarkDefault, "field 'imageViewCheckmarkDefault'", ImageView.class);
    target.imageViewCheckmarkLow = Utils.findRequiredViewAsType(source, R.id.imageViewCheckmarkLow, "field 'imageViewCheckmarkLow'", ImageView.class);
    // Only a handler is bound for this id; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.rowAutoSaveVideo, "method 'rowAutoSaveVideoClicked'");
    rowAutoSaveVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rowAutoSaveVideoClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GSensorSettingsActivity target = this.target;
    // A second unbind throws rather than doing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases the views, so after this the activity must not call
    // reloadControls or any other method that uses them.
    target.imageViewSensorCar = null;
    target.checkBoxAutoSaveVideo = null;
    target.rowHighSensitivity = null;
    target.rowMediumSensitivity = null;
    target.rowDefaultSensitivity = null;
    target.rowLowSensitivity = null;
    target.textViewHighSensitivity = null;
    target.textViewMediumSensitivity = null;
    target.textViewDefaultSensitivity = null;
    target.textViewLowSensitivity = null;
    target.imageViewCheckmarkHigh = null;
    target.imageViewCheckmarkMedium = null;
    target.imageViewCheckmarkDefault = null;
    target.imageViewCheckmarkLow = null;

    ((CompoundButton) checkBoxAutoSaveVideoView).setOnCheckedChangeListener(null);
    checkBoxAutoSaveVideoView = null;
    rowHighSensitivityView.setOnClickListener(null);
    rowHighSensitivityView = null;
    rowMediumSensitivityView.setOnClickListener(null);
    rowMediumSensitivityView = null;
    rowDefaultSensitivityView.setOnClickListener(null);
    rowDefaultSensitivityView = null;
    rowLowSensitivityView.setOnClickListener(null);
    rowLowSensitivityView = null;
    rowAutoSaveVideoView.setOnClickListener(null);
    rowAutoSaveVideoView = null;
  }
}
