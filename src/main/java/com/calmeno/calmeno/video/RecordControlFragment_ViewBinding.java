/*
 * Binds RecordControlFragment's three view fields from the inflated layout and routes record
 * button clicks to recordButtonClicked through a debouncing listener. unbind reverses this, and
 * the fragment calls it from onDestroyView.
 */
package com.calmeno.calmeno.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeno.calmeno.R;

public class RecordControlFragment_ViewBinding implements Unbinder {
  private RecordControlFragment target;

  private View recordButtonView;

  @UiThread
  public RecordControlFragment_ViewBinding(final RecordControlFragment target, View source) {
    this.target = target;

    View view;
    target.textViewRecordStatus = Utils.findRequiredViewAsType(source, R.id.textViewRecordStatus, "field 'textViewRecordStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recordButton, "field 'recordButton' and method 'recordButtonClicked'");
    target.recordButton = Utils.castView(view, R.id.recordButton, "field 'recordButton'", ImageButton.class);
    // Kept so that unbind can remove the click listener after the fragment's fields are cleared.
    recordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordButtonClicked(p0);
      }
    });
    target.recordMask = Utils.findRequiredView(source, R.id.recordMask, "field 'recordMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordControlFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewRecordStatus = null;
    target.recordButton = null;
    target.recordMask = null;

    recordButtonView.setOnClickListener(null);
    recordButtonView = null;
  }
}
