/*
 * Connects a SettingsActivity to its views. The pager and the tab strip are stored in its fields,
 * and taps on the back button go to backButtonClicked. unbind clears the fields and the listener,
 * and may be called only once.
 */
package com.calmeno.calmeno.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeno.calmeno.R;

/**
 * Binds SettingsActivity's pager and tabs and its back button handler from its window.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View buttonBackView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The search starts at the window's decor view, so the activity's content view must be set
    // first or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.buttonBack, "method 'backButtonClicked'");
    buttonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButtonClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;

    // The anonymous listener holds the activity, so removing it stops the button from keeping the
    // activity reachable after unbind.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
  }
}
