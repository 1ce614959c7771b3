/*
 * Links the home fragment's inflated layout to its six view fields and seven handlers, and
 * releases that link in unbind. The constructor finds each required view by id and stores the
 * typed view on the target where a field exists. It also remembers each view here and installs a
 * click or checked-change listener that forwards to the matching target method. unbind may run
 * only once; it nulls the target's fields, detaches every listener and forgets the views.
 */
package com.calmeno.calmeno.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeno.calmeno.R;

public class StartFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check at the start of unbind depends on this.
   */
  private StartFragment target;

  /**
   * Views whose listeners unbind must remove; the media and settings buttons appear only here, not
   * as fields on the target.
   */
  private View imageButtonLeftView;
  private View imageButtonRightView;
  private View checkBoxScreenOffView;
  private View checkBoxGSensorView;
  private View imageButtonMicrophoneView;
  private View imageButtonMediaView;
  private View imageButtonSettingsView;

  @UiThread
  public StartFragment_ViewBinding(final StartFragment target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws IllegalStateException when the id is not in source, and
    // castView throws when the view is not an ImageButton; the quoted text names the binding in
    // either message.
    view = Utils.findRequiredView(source, R.id.imageButtonLeft, "field 'imageButtonLeft' and method 'imageButtonLeftClicked'");
    target.imageButtonLeft = Utils.castView(view, R.id.imageButtonLeft, "field 'imageButtonLeft'", ImageButton.class);
    imageButtonLeftView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonLeftClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonRight, "field 'imageButtonRight' and method 'imageButtonRightClicked'");
    target.imageButtonRight = Utils.castView(view, R.id.imageButtonRight, "field 'imageButtonRight'", ImageButton.class);
    imageButtonRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonRightClicked(p0);
      }
    });
    // This field has no listener, so its view is not kept for unbind.
    target.textViewVideoQuality = Utils.findRequiredViewAsType(source, R.id.textViewVideoQuality, "field 'textViewVideoQuality'", TextView.class);
    view = Utils.findRequiredView(source, R.id.checkBoxScreenOff, "field 'checkBoxScreenOff' and method 'checkBoxScreenOffClicked'");
    target.checkBoxScreenOff = Utils.castView(view, R.id.checkBoxScreenOff, "field 'checkBoxScreenOff'", CheckBox.class);
    // Check boxes get checked-change listeners rather than click listeners, so the handler also
    // runs when the fragment calls setChecked and the state flips.
    checkBoxScreenOffView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam casts the CompoundButton argument to CheckBox and throws, naming the listener
        // and handler, if the cast fails.
        target.checkBoxScreenOffClicked(Utils.<CheckBox>castParam(p0, "onCheckedChanged", 0, "checkBoxScreenOffClicked", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.checkBoxGSensor, "field 'checkBoxGSensor' and method 'checkBoxGSensorClicked'");
    target.checkBoxGSensor = Utils.castView(view, R.id.checkBoxGSensor, "field 'checkBoxGSensor'", CheckBox.class);
    checkBoxGSensorView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.checkBoxGSensorClicked(Utils.<CheckBox>castParam(p0, "onCheckedChanged", 0, "checkBoxGSensorClicked", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonMicrophone, "field 'imageButtonMicrophone' and method 'imageButtonMicrophoneClicked'");
    target.imageButtonMicrophone = Utils.castView(view, R.id.imageButtonMicrophone, "field 'imageButtonMicrophone'", ImageButton.class);
    imageButtonMicrophoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonMicrophoneClicked(p0);
      }
    });
    // The target has no field for this button, so only the listener is set.
    view = Utils.findRequiredView(source, R.id.imageButtonMedia, "method 'mediaButtonClicked'");
    imageButtonMediaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mediaButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonSettings, "method 'settingsButtonClicked'");
    imageButtonSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingsButtonClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartFragment target = this.target;
    // A second call fails here instead of dereferencing the already-cleared views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target goes into a local and the field is nulled first, so the rest of the method works
    // on the local copy.
    this.target = null;

    // The fields are nulled so the fragment keeps no views from a destroyed layout.
    target.imageButtonLeft = null;
    target.imageButtonRight = null;
    target.textViewVideoQuality = null;
    target.checkBoxScreenOff = null;
    target.checkBoxGSensor = null;
    target.imageButtonMicrophone = null;

    // Listeners are removed from all seven stored views; the text view never had one.
    imageButtonLeftView.setOnClickListener(null);
    imageButtonLeftView = null;
    imageButtonRightView.setOnClickListener(null);
    imageButtonRightView = null;
    ((CompoundButton) checkBoxScreenOffView).setOnCheckedChangeListener(null);
    checkBoxScreenOffView = null;
    ((CompoundButton) checkBoxGSensorView).setOnCheckedChangeListener(null);
    checkBoxGSensorView = null;
    imageButtonMicrophoneView.setOnClickListener(null);
    imageButtonMicrophoneView = null;
    imageButtonMediaView.setOnClickListener(null);
    imageButtonMediaView = null;
    imageButtonSettingsView.setOnClickListener(null);
    imageButtonSettingsView = null;
  }
}
