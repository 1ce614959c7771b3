/*
 * Connects a MediaActivity to its list and its thumbnail image by id, starting from either a given
 * root or the activity's own window. unbind nulls both fields and works only once.
 */
package com.calmeno.calmeno.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeno.calmeno.R;

/**
 * Fills MediaActivity's list and thumbnail fields from its window, and clears them in unbind.
 */
public class MediaActivity_ViewBinding implements Unbinder {
  private MediaActivity target;

  @UiThread
  public MediaActivity_ViewBinding(MediaActivity target) {
    // The decor view is the root, so setContentView must already have run or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaActivity_ViewBinding(MediaActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.imageViewThumbnail = Utils.findRequiredViewAsType(source, R.id.imageViewThumbnail, "field 'imageViewThumbnail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind sees null and throws.
    this.target = null;

    target.listView = null;
    target.imageViewThumbnail = null;
  }
}
