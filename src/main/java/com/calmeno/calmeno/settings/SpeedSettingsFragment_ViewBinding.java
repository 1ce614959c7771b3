/*
 * Connects SpeedSettingsFragment to its layout: it fills the text view and four check box fields
 * and routes five clicks, from the four check boxes and the unit row, to the fragment's handler
 * methods. Each clickable view is also kept in a field so unbind can remove its listener. unbind
 * nulls the fragment's fields and every listener and works once per binding; a second call throws.
 */
package com.calmeno.calmeno.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeno.calmeno.R;

public class SpeedSettingsFragment_ViewBinding implements Unbinder {
  private SpeedSettingsFragment target;

  /**
   * Held only so unbind can detach this check box's listener; the view fields below follow the
   * same pattern.
   */
  private View view2131624204;

  private View view2131624207;

  private View view2131624210;

  private View view2131624213;

  private View view2131624199;

  @UiThread
  public SpeedSettingsFragment_ViewBinding(final SpeedSettingsFragment target, View source) {
    this.target = target;

    View view;
    target.textViewUnit = Utils.findRequiredViewAsType(source, R.id.textViewUnit, "field 'textViewUnit'", TextView.class);
    // One lookup serves both the field and the handler, and the description names both so a
    // missing view's error says which binding needed it.
    view = Utils.findRequiredView(source, R.id.checkBoxSpeed, "field 'checkBoxSpeed' and method 'checkBoxSpeedClicked'");
    target.checkBoxSpeed = Utils.castView(view, R.id.checkBoxSpeed, "field 'checkBoxSpeed'", CheckBox.class);
    view2131624204 = view;
    // The debouncing listener lets a fast double tap reach the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into the CheckBox the handler takes, failing with a
        // message naming doClick and checkBoxSpeedClicked if the cast does not fit.
        target.checkBoxSpeedClicked(Utils.<CheckBox>castParam(p0, "doClick", 0, "checkBoxSpeedClicked", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.checkBoxCoordinate, "field 'checkBoxCoordinate' and method 'checkBoxCoordinateClicked'");
    target.checkBoxCoordinate = Utils.castView(view, R.id.checkBoxCoordinate, "field 'checkBoxCoordinate'", CheckBox.class);
    view2131624207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkBoxCoordinateClicked(Utils.<CheckBox>castParam(p0, "doClick", 0, "checkBoxCoordinateClicked", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.checkBoxBearing, "field 'checkBoxBearing' and method 'checkBoxBearingClicked'");
    target.checkBoxBearing = Utils.castView(view, R.id.checkBoxBearing, "field 'checkBoxBearing'", CheckBox.class);
    view2131624210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkBoxBearingClicked(Utils.<CheckBox>castParam(p0, "doClick", 0, "checkBoxBearingClicked", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.checkBoxTime, "field 'checkBoxTime' and method 'checkBoxTimeClicked'");
    target.checkBoxTime = Utils.castView(view, R.id.checkBoxTime, "field 'checkBoxTime'", CheckBox.class);
    view2131624213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkBoxTimeClicked(Utils.<CheckBox>castParam(p0, "doClick", 0, "checkBoxTimeClicked", 0));
      }
    });
    // The unit row has no field in the fragment, so only its listener is set, and the handler
    // receives the plain View.
    view = Utils.findRequiredView(source, R.id.rowUnit, "method 'rowUnitClicked'");
    view2131624199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rowUnitClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewUnit = null;
    target.checkBoxSpeed = null;
    target.checkBoxCoordinate = null;
    target.checkBoxBearing = null;
    target.checkBoxTime = null;

    // Removing the listeners drops their reference to the fragment, which the views would
    // otherwise keep reachable.
    view2131624204.setOnClickListener(null);
    view2131624204 = null;
    view2131624207.setOnClickListener(null);
    view2131624207 = null;
    view2131624210.setOnClickListener(null);
    view2131624210 = null;
    view2131624213.setOnClickListener(null);
    view2131624213 = null;
    view2131624199.setOnClickListener(null);
    view2131624199 = null;
  }
}
