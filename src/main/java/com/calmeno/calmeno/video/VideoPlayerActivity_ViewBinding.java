/*
 * Connects a VideoPlayerActivity to its CustomVideoView and its info text, starting from either a
 * given root or the window's decor view. unbind nulls both fields and throws if called again.
 */
package com.calmeno.calmeno.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeno.calmeno.R;

/**
 * Fills VideoPlayerActivity's video view and info text fields from its window, and clears them in
 * unbind.
 */
public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    // Searching from the decor view requires the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    // The view with this id must be a CustomVideoView, not just any view; any other type throws at
    // bind time.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", CustomVideoView.class);
    target.textViewVideoInfo = Utils.findRequiredViewAsType(source, R.id.textViewVideoInfo, "field 'textViewVideoInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.textViewVideoInfo = null;
  }
}
