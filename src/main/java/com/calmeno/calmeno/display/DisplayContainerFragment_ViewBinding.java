/*
 * Connects a DisplayContainerFragment to an inflated view tree. The constructor finds the tab
 * strip and the pager by id and stores them in the fragment's fields, then routes taps on the back
 * button to backButtonClicked. unbind reverses all of this and works only once per binding,
 * leaving the fragment's view fields null.
 */
package com.calmeno.calmeno.display;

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
 * Binds DisplayContainerFragment's tabs and pager and its back button handler to a view tree.
 */
public class DisplayContainerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private DisplayContainerFragment target;

  private View backButtonView;

  @UiThread
  public DisplayContainerFragment_ViewBinding(final DisplayContainerFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'backButtonClicked'");
    backButtonView = view;
    // Quick repeat taps are dropped, so one double tap does not run backButtonClicked twice.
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
    DisplayContainerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
