/*
 * Looks up the photo container and the PhotoView by resource id for PhotoEditActivity and clears
 * both fields on unbind; a missing or mistyped view throws while binding.
 */
package com.valbenex.lovebird.ui.me;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;
import com.bm.library.PhotoView;

public class PhotoEditActivity_ViewBinding implements Unbinder {
  private PhotoEditActivity target;

  @UiThread
  public PhotoEditActivity_ViewBinding(PhotoEditActivity target) {
    // Uses the decor view as the root, so binding has to follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoEditActivity_ViewBinding(PhotoEditActivity target, View source) {
    this.target = target;

    target.photoRL = Utils.findRequiredViewAsType(source, R.id.photo_edit_photo_rl, "field 'photoRL'", RelativeLayout.class);
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_edit_photo, "field 'photoView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoEditActivity target = this.target;
    // Calling unbind twice throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoRL = null;
    target.photoView = null;
  }
}
