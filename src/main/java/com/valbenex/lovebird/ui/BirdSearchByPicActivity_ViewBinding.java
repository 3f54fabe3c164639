/*
 * Finds the upload button, the camera button and the result list of BirdSearchByPicActivity under
 * a root view and stores them in its fields, then clears all three on unbind.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class BirdSearchByPicActivity_ViewBinding implements Unbinder {
  private BirdSearchByPicActivity target;

  /**
   * Uses the window's decor view as the root, so it must run after the content view is set for the
   * three lookups to succeed.
   */
  @UiThread
  public BirdSearchByPicActivity_ViewBinding(BirdSearchByPicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BirdSearchByPicActivity_ViewBinding(BirdSearchByPicActivity target, View source) {
    this.target = target;

    // The upload control is bound as a TextView and the camera control as an ImageView, so the
    // layout views under these ids must be those classes.
    target.uploadBtn = Utils.findRequiredViewAsType(source, R.id.upload_photo_btn, "field 'uploadBtn'", TextView.class);
    target.startCameraBtn = Utils.findRequiredViewAsType(source, R.id.start_camera_btn, "field 'startCameraBtn'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.bird_result_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirdSearchByPicActivity target = this.target;
    // The target is cleared before the fields are nulled, so a repeat call throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uploadBtn = null;
    target.startCameraBtn = null;
    target.listView = null;
  }
}
