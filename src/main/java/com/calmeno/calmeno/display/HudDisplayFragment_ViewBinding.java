/*
 * Connects the HUD fragment's annotated fields and click handler to views found under a given
 * root, and undoes that in unbind. The Utils lookups throw if a required view is missing or has
 * the wrong type.
 */
package com.calmeno.calmeno.display;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeno.calmeno.R;

public class HudDisplayFragment_ViewBinding implements Unbinder {
  private HudDisplayFragment target;

  /**
   * Holds the clickable view so unbind can remove its listener after the fragment's fields are
   * cleared.
   */
  private View view2131624179;

  @UiThread
  public HudDisplayFragment_ViewBinding(final HudDisplayFragment target, View source) {
    this.target = target;

    View view;
    target.textViewBearing = Utils.findRequiredViewAsType(source, R.id.textViewBearing, "field 'textViewBearing'", TextView.class);
    target.textViewSpeed = Utils.findRequiredViewAsType(source, R.id.textViewSpeed, "field 'textViewSpeed'", TextView.class);
    target.textViewUnit = Utils.findRequiredViewAsType(source, R.id.textViewUnit, "field 'textViewUnit'", TextView.class);
    target.hudBaseLayout = Utils.findRequiredView(source, R.id.hudBaseLayout, "field 'hudBaseLayout'");
    target.textViewHudButton = Utils.findRequiredViewAsType(source, R.id.textViewHudButton, "field 'textViewHudButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layoutHudButton, "method 'hudButtonClicked'");
    view2131624179 = view;
    // The debouncing listener drops a click that arrives before the previous one's posted reset,
    // so rapid taps run hudButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hudButtonClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HudDisplayFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewBearing = null;
    target.textViewSpeed = null;
    target.textViewUnit = null;
    target.hudBaseLayout = null;
    target.textViewHudButton = null;

    view2131624179.setOnClickListener(null);
    view2131624179 = null;
  }
}
