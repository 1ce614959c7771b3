/*
 * Binds a SpeedDisplayFragment to its inflated layout: each required view is found by id and
 * stored in the fragment's matching field, and the speed limit button's clicks are routed to
 * imageButtonSpeedLimitClicked, with unbind reversing both. Unlike the other views, the speed
 * limit button is looked up only for its click and is never stored in the fragment.
 */
package com.calmeno.calmeno.display;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeno.calmeno.R;

public class SpeedDisplayFragment_ViewBinding implements Unbinder {
  private SpeedDisplayFragment target;

  /**
   * The only reference to the speed limit button, needed so unbind can remove its listener.
   */
  private View imageButtonSpeedLimitView;

  @UiThread
  public SpeedDisplayFragment_ViewBinding(final SpeedDisplayFragment target, View source) {
    this.target = target;

    View view;
    target.imageViewRaster = Utils.findRequiredViewAsType(source, R.id.imageViewRaster, "field 'imageViewRaster'", ArcImageView.class);
    target.textViewCoordinate = Utils.findRequiredViewAsType(source, R.id.textViewCoordinate, "field 'textViewCoordinate'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textViewTime, "field 'textViewTime'", TextView.class);
    target.textViewBearing = Utils.findRequiredViewAsType(source, R.id.textViewBearing, "field 'textViewBearing'", TextView.class);
    target.imageViewGSensor = Utils.findRequiredViewAsType(source, R.id.imageViewGSensor, "field 'imageViewGSensor'", ImageView.class);
    target.textViewSpeed = Utils.findRequiredViewAsType(source, R.id.textViewSpeed, "field 'textViewSpeed'", TextView.class);
    target.textViewUnit = Utils.findRequiredViewAsType(source, R.id.textViewUnit, "field 'textViewUnit'", TextView.class);
    target.layoutWarning = Utils.findRequiredView(source, R.id.layoutWarning, "field 'layoutWarning'");
    view = Utils.findRequiredView(source, R.id.imageButtonSpeedLimit, "method 'imageButtonSpeedLimitClicked'");
    imageButtonSpeedLimitView = view;
    // Passes the clicked view through to match the method's View parameter, and ignores quick
    // repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonSpeedLimitClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedDisplayFragment target = this.target;
    // Guards against a second unbind, after which target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewRaster = null;
    target.textViewCoordinate = null;
    target.textViewTime = null;
    target.textViewBearing = null;
    target.imageViewGSensor = null;
    target.textViewSpeed = null;
    target.textViewUnit = null;
    target.layoutWarning = null;

    // Clearing the listener releases the button's hold on the fragment.
    imageButtonSpeedLimitView.setOnClickListener(null);
    imageButtonSpeedLimitView = null;
  }
}
