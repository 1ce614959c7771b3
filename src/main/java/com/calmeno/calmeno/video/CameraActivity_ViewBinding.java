/*
 * Binds the camera screen's views to fields of a CameraActivity and routes their clicks to the
 * activity's handler methods, then undoes both on unbind. The constructor looks up each view by id
 * under a root view, which by default is the activity window's decor view. It stores each view on
 * the activity and keeps its own reference to every view that gets a listener. Each listener is a
 * ButterKnife DebouncingOnClickListener, which suppresses rapid repeat clicks before forwarding
 * one. unbind may run only once; it clears the activity's fields and then removes every listener
 * through the kept references.
 */
package com.calmeno.calmeno.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeno.calmeno.R;

public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled in; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private CameraActivity target;

  /**
   * Own references to each view that gets a click listener, so unbind can still reach it after the
   * activity field is nulled; screenOffTapLayout exists only here, with no activity field.
   */
  private View videoLayoutButtonView;
  private View displayLayoutButtonView;
  private View settingsLayoutButtonView;
  private View imageButtonLeftRightView;
  private View menuLeftRightImageButtonView;
  private View emergencyImageButtonView;
  private View buttonScreenOffView;
  private View blackMaskLayoutView;
  private View screenOffTapLayoutView;

  /**
   * Uses the decor view as the search root, so the activity's content must already be set, or the
   * required lookups fail.
   */
  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // Found and cast in one step because this view needs no listener.
    target.previewSurfaceView = Utils.findRequiredViewAsType(source, R.id.previewSurfaceView, "field 'previewSurfaceView'", SurfaceView.class);
    // Kept as a plain View in both places because the activity field takes no narrower type.
    view = Utils.findRequiredView(source, R.id.videoLayoutButton, "field 'videoLayoutButton' and method 'videoLayoutButtonClicked'");
    target.videoLayoutButton = view;
    videoLayoutButtonView = view;
    // Forwards the clicked view to the handler, so the handler can tell which view fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoLayoutButtonClicked(p0);
      }
    });
    // Same pattern as the video button: activity field, own reference, debounced listener.
    view = Utils.findRequiredView(source, R.id.displayLayoutButton, "field 'displayLayoutButton' and method 'displayLayoutButtonClicked'");
    target.displayLayoutButton = view;
    displayLayoutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayLayoutButtonClicked(p0);
      }
    });
    // Third of the three layout buttons bound the same way.
    view = Utils.findRequiredView(source, R.id.settingsLayoutButton, "field 'settingsLayoutButton' and method 'settingsLayoutButtonClicked'");
    target.settingsLayoutButton = view;
    settingsLayoutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingsLayoutButtonClicked(p0);
      }
    });
    // Separators are only stored; they get no listener, so unbind needs no own reference for them.
    target.lineSeparator1 = Utils.findRequiredView(source, R.id.lineSeparator1, "field 'lineSeparator1'");
    target.lineSeparator2 = Utils.findRequiredView(source, R.id.lineSeparator2, "field 'lineSeparator2'");
    target.lineSeparator3 = Utils.findRequiredView(source, R.id.lineSeparator3, "field 'lineSeparator3'");
    // Looked up as a plain View first so the same object can get the listener; it is then cast to
    // ImageButton for the activity field, and a wrong type fails with that field named.
    view = Utils.findRequiredView(source, R.id.imageButtonLeftRight, "field 'imageButtonLeftRight' and method 'toggleBottomButtons'");
    target.imageButtonLeftRight = Utils.castView(view, R.id.imageButtonLeftRight, "field 'imageButtonLeftRight'", ImageButton.class);
    imageButtonLeftRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleBottomButtons(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menuLeftRightImageButton, "field 'menuLeftRightImageButton' and method 'toggleVideoMenu'");
    target.menuLeftRightImageButton = Utils.castView(view, R.id.menuLeftRightImageButton, "field 'menuLeftRightImageButton'", ImageButton.class);
    menuLeftRightImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // toggleVideoMenu takes no argument, so the clicked view is not passed on.
        target.toggleVideoMenu();
      }
    });
    target.fragmentMenu = Utils.findRequiredView(source, R.id.fragmentMenu, "field 'fragmentMenu'");
    view = Utils.findRequiredView(source, R.id.emergencyImageButton, "field 'emergencyImageButton' and method 'emergencyImageButtonClicked'");
    target.emergencyImageButton = Utils.castView(view, R.id.emergencyImageButton, "field 'emergencyImageButton'", ImageButton.class);
    emergencyImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Like toggleVideoMenu, this handler receives no view.
        target.emergencyImageButtonClicked();
      }
    });
    target.textViewVideoInfo = Utils.findRequiredViewAsType(source, R.id.textViewVideoInfo, "field 'textViewVideoInfo'", TextView.class);
    target.menuLayout = Utils.findRequiredView(source, R.id.menuLayout, "field 'menuLayout'");
    target.toolbarLayout = Utils.findRequiredView(source, R.id.toolbarLayout, "field 'toolbarLayout'");
    // The cast to Button needs the layout to hold a Button, or a subclass of it, under this id.
    view = Utils.findRequiredView(source, R.id.buttonScreenOff, "field 'buttonScreenOff' and method 'buttonScreenOffClicked'");
    target.buttonScreenOff = Utils.castView(view, R.id.buttonScreenOff, "field 'buttonScreenOff'", Button.class);
    buttonScreenOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonScreenOffClicked(p0);
      }
    });
    // The mask is a clickable layout, so taps on it reach blackMaskLayoutClicked rather than the
    // views beneath.
    view = Utils.findRequiredView(source, R.id.blackMaskLayout, "field 'blackMaskLayout' and method 'blackMaskLayoutClicked'");
    target.blackMaskLayout = view;
    blackMaskLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blackMaskLayoutClicked(p0);
      }
    });
    target.textViewScreenOff = Utils.findRequiredViewAsType(source, R.id.textViewScreenOff, "field 'textViewScreenOff'", TextView.class);
    // No activity field for this view; its clicks go to previewSurfaceViewClicked, and only
    // screenOffTapLayoutView keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.screenOffTapLayout, "method 'previewSurfaceViewClicked'");
    screenOffTapLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewSurfaceViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    // Reading and clearing target first makes a repeated call throw here instead of touching views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its hold on these views.
    target.previewSurfaceView = null;
    target.videoLayoutButton = null;
    target.displayLayoutButton = null;
    target.settingsLayoutButton = null;
    target.lineSeparator1 = null;
    target.lineSeparator2 = null;
    target.lineSeparator3 = null;
    target.imageButtonLeftRight = null;
    target.menuLeftRightImageButton = null;
    target.fragmentMenu = null;
    target.emergencyImageButton = null;
    target.textViewVideoInfo = null;
    target.menuLayout = null;
    target.toolbarLayout = null;
    target.buttonScreenOff = null;
    target.blackMaskLayout = null;
    target.textViewScreenOff = null;

    // Removing the listeners drops the anonymous listener objects, and each one refers back to the
    // activity.
    videoLayoutButtonView.setOnClickListener(null);
    videoLayoutButtonView = null;
    displayLayoutButtonView.setOnClickListener(null);
    displayLayoutButtonView = null;
    settingsLayoutButtonView.setOnClickListener(null);
    settingsLayoutButtonView = null;
    imageButtonLeftRightView.setOnClickListener(null);
    imageButtonLeftRightView = null;
    menuLeftRightImageButtonView.setOnClickListener(null);
    menuLeftRightImageButtonView = null;
    emergencyImageButtonView.setOnClickListener(null);
    emergencyImageButtonView = null;
    buttonScreenOffView.setOnClickListener(null);
    buttonScreenOffView = null;
    blackMaskLayoutView.setOnClickListener(null);
    blackMaskLayoutView = null;
    screenOffTapLayoutView.setOnClickListener(null);
    screenOffTapLayoutView = null;
  }
}
