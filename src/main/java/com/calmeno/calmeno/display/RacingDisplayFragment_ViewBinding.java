/*
 * Connects a RacingDisplayFragment to its inflated layout: the constructor looks up each view by
 * id, casts it into the fragment's matching field and routes the record button's clicks to
 * imageButtonRecordClicked, and unbind undoes all of it. The required lookups fail with the given
 * description text when a view is absent or of the wrong type.
 */
package com.calmeno.calmeno.display;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeno.calmeno.R;

public class RacingDisplayFragment_ViewBinding implements Unbinder {
  private RacingDisplayFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still detach the listener after that field
   * is nulled.
   */
  private View imageButtonRecordView;

  @UiThread
  public RacingDisplayFragment_ViewBinding(final RacingDisplayFragment target, View source) {
    this.target = target;

    View view;
    target.imageViewRaster = Utils.findRequiredViewAsType(source, R.id.imageViewRaster, "field 'imageViewRaster'", ArcImageView.class);
    target.textViewCoordinate = Utils.findRequiredViewAsType(source, R.id.textViewCoordinate, "field 'textViewCoordinate'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textViewTime, "field 'textViewTime'", TextView.class);
    target.imageViewDashBearing = Utils.findRequiredViewAsType(source, R.id.imageViewDashBearing, "field 'imageViewDashBearing'", ImageView.class);
    target.textViewSpeed = Utils.findRequiredViewAsType(source, R.id.textViewSpeed, "field 'textViewSpeed'", TextView.class);
    target.textViewUnit = Utils.findRequiredViewAsType(source, R.id.textViewUnit, "field 'textViewUnit'", TextView.class);
    target.textViewBearing = Utils.findRequiredViewAsType(source, R.id.textViewBearing, "field 'textViewBearing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageButtonRecord, "field 'imageButtonRecord' and method 'imageButtonRecordClicked'");
    target.imageButtonRecord = Utils.castView(view, R.id.imageButtonRecord, "field 'imageButtonRecord'", ImageButton.class);
    imageButtonRecordView = view;
    // The debouncing listener forwards a click to the fragment and ignores repeat clicks that
    // arrive before the main thread has moved on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonRecordClicked();
      }
    });
    target.recordMask = Utils.findRequiredView(source, R.id.recordMask, "field 'recordMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RacingDisplayFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewRaster = null;
    target.textViewCoordinate = null;
    target.textViewTime = null;
    target.imageViewDashBearing = null;
    target.textViewSpeed = null;
    target.textViewUnit = null;
    target.textViewBearing = null;
    target.imageButtonRecord = null;
    target.recordMask = null;

    // Detaching the listener drops the button's reference to the fragment held through the
    // anonymous listener.
    imageButtonRecordView.setOnClickListener(null);
    imageButtonRecordView = null;
  }
}
