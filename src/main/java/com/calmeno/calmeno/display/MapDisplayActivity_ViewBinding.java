/*
 * Connects MapDisplayActivity's annotated fields and click handlers to its views, and clears them
 * again in unbind. The two map-type labels are stored in fields and given click listeners, while
 * the three zoom buttons get only listeners. Each clickable view is kept in its own field so
 * unbind can detach its listener.
 */
package com.calmeno.calmeno.display;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.calmeno.calmeno.R;

public class MapDisplayActivity_ViewBinding implements Unbinder {
  private MapDisplayActivity target;

  private View view2131624115;
  private View view2131624116;
  private View view2131624117;
  private View view2131624118;
  private View view2131624119;

  @UiThread
  public MapDisplayActivity_ViewBinding(MapDisplayActivity target) {
    // This form binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapDisplayActivity_ViewBinding(final MapDisplayActivity target, View source) {
    this.target = target;

    View view;
    target.bMapView = Utils.findRequiredViewAsType(source, R.id.bMapView, "field 'bMapView'", MapView.class);
    // One lookup serves both the field and the click; castView then checks the type, so a view
    // with this id that is not a TextView fails here.
    view = Utils.findRequiredView(source, R.id.textViewStandard, "field 'textViewStandard' and method 'textViewStandardClicked'");
    target.textViewStandard = Utils.castView(view, R.id.textViewStandard, "field 'textViewStandard'", TextView.class);
    view2131624115 = view;
    // Debouncing drops a click that follows another before the posted reset, across all debounced
    // views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewStandardClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewSatellite, "field 'textViewSatellite' and method 'textViewSatelliteClicked'");
    target.textViewSatellite = Utils.castView(view, R.id.textViewSatellite, "field 'textViewSatellite'", TextView.class);
    view2131624116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewSatelliteClicked(p0);
      }
    });
    target.textViewSpeed = Utils.findRequiredViewAsType(source, R.id.textViewSpeed, "field 'textViewSpeed'", TextView.class);
    target.textViewBearingUnit = Utils.findRequiredViewAsType(source, R.id.textViewBearingUnit, "field 'textViewBearingUnit'", TextView.class);
    // The zoom buttons have no field, so only their listeners are set here and cleared later.
    view = Utils.findRequiredView(source, R.id.imageButtonBigger, "method 'imageButtonBiggerClicked'");
    view2131624117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonBiggerClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonSmaller, "method 'imageButtonSmallerClicked'");
    view2131624118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonSmallerClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonReset, "method 'imageButtonResetClicked'");
    view2131624119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonResetClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapDisplayActivity target = this.target;
    // Guards against a second unbind; target is nulled on the first call, so any repeat call trips
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bMapView = null;
    target.textViewStandard = null;
    target.textViewSatellite = null;
    target.textViewSpeed = null;
    target.textViewBearingUnit = null;

    // Removing the listeners drops the references the anonymous listeners hold to the activity.
    view2131624115.setOnClickListener(null);
    view2131624115 = null;
    view2131624116.setOnClickListener(null);
    view2131624116 = null;
    view2131624117.setOnClickListener(null);
    view2131624117 = null;
    view2131624118.setOnClickListener(null);
    view2131624118 = null;
    view2131624119.setOnClickListener(null);
    view2131624119 = null;
  }
}
