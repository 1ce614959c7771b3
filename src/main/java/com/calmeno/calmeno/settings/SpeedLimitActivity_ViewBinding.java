/*
 * Fills SpeedLimitActivity's three view fields from a view tree and clears them again on unbind.
 * The one-argument constructor searches the activity's decor view, so it only works once the
 * layout is set. Each lookup fails with an exception naming the field if the view is missing or
 * has another type.
 */
package com.calmeno.calmeno.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeno.calmeno.R;
import com.xw.repo.BubbleSeekBar;

public class SpeedLimitActivity_ViewBinding implements Unbinder {
  private SpeedLimitActivity target;

  @UiThread
  public SpeedLimitActivity_ViewBinding(SpeedLimitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeedLimitActivity_ViewBinding(SpeedLimitActivity target, View source) {
    this.target = target;

    target.textViewSpeed = Utils.findRequiredViewAsType(source, R.id.textViewSpeed, "field 'textViewSpeed'", TextView.class);
    target.textViewUnit = Utils.findRequiredViewAsType(source, R.id.textViewUnit, "field 'textViewUnit'", TextView.class);
    target.seekBarLimit = Utils.findRequiredViewAsType(source, R.id.seekBarLimit, "field 'seekBarLimit'", BubbleSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedLimitActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewSpeed = null;
    target.textViewUnit = null;
    target.seekBarLimit = null;
  }
}
