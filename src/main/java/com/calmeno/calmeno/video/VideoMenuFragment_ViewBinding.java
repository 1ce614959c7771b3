/*
 * Stores the ListView found in a VideoMenuFragment's inflated view in its listView field. unbind
 * nulls the field again and may run only once.
 */
package com.calmeno.calmeno.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeno.calmeno.R;

/**
 * Fills VideoMenuFragment's list field from its view, and clears it in unbind.
 */
public class VideoMenuFragment_ViewBinding implements Unbinder {
  private VideoMenuFragment target;

  @UiThread
  public VideoMenuFragment_ViewBinding(VideoMenuFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the view has no ListView with this id.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
