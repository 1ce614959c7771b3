/*
 * Attaches the warning fragment's check box and accept button to its handlers without storing any
 * views on the fragment, and removes both listeners in unbind, which may run only once.
 */
package com.calmeno.calmeno.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeno.calmeno.R;

public class WarningFragment_ViewBinding implements Unbinder {
  private WarningFragment target;

  private View checkBoxAcceptWarningView;
  private View acceptButtonView;

  @UiThread
  public WarningFragment_ViewBinding(final WarningFragment target, View source) {
    this.target = target;

    View view;
    // If the id is not in source, findRequiredView throws IllegalStateException, and the quoted
    // text names the handler in that message.
    view = Utils.findRequiredView(source, R.id.checkBoxAcceptWarning, "method 'checkBoxAcceptWarningChanged'");
    checkBoxAcceptWarningView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.checkBoxAcceptWarningChanged(Utils.<CheckBox>castParam(p0, "onCheckedChanged", 0, "checkBoxAcceptWarningChanged", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.acceptButton, "method 'acceptPressed'");
    acceptButtonView = view;
    // Debounced, so a quick double tap on accept calls acceptPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptPressed(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is checked and nulled directly with no local copy, since no fields on the target
    // need clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((CompoundButton) checkBoxAcceptWarningView).setOnCheckedChangeListener(null);
    checkBoxAcceptWarningView = null;
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
  }
}
