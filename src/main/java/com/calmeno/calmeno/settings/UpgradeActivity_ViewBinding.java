/*
 * Wires UpgradeActivity's learn more, buy now, scan barcode and trial buttons to the activity
 * methods of the same names, passing the clicked view on. The one-argument constructor looks the
 * buttons up in the activity's decor view, so the content view must already be set, and a missing
 * button raises an exception naming its method. Each button view is kept in a field so unbind can
 * take its listener off.
 */
package com.calmeno.calmeno.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeno.calmeno.R;

public class UpgradeActivity_ViewBinding implements Unbinder {
  private UpgradeActivity target;

  private View view2131624144;

  private View view2131624145;

  private View view2131624146;

  private View view2131624147;

  @UiThread
  public UpgradeActivity_ViewBinding(UpgradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpgradeActivity_ViewBinding(final UpgradeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonLearnMore, "method 'learnMore'");
    view2131624144 = view;
    // Debounced, so a rapid second tap reaches learnMore only once; the other three buttons use
    // the same listener type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.learnMore(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonBuyNow, "method 'buyNow'");
    view2131624145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyNow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonScanBarcode, "method 'scanBarcode'");
    view2131624146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanBarcode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonTrial, "method 'trial'");
    view2131624147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trial(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeActivity target = this.target;
    // target is nulled before the listeners are removed, so a second unbind throws here instead of
    // failing later on null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131624144.setOnClickListener(null);
    view2131624144 = null;
    view2131624145.setOnClickListener(null);
    view2131624145 = null;
    view2131624146.setOnClickListener(null);
    view2131624146 = null;
    view2131624147.setOnClickListener(null);
    view2131624147 = null;
  }
}
