/*
 * Binds eight views of a CoverSelectActivity layout into the activity's fields and later clears
 * them. The one-argument constructor searches the window's decor view, so it needs setContentView
 * to have run first. After that, unbind may be called only once.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class CoverSelectActivity_ViewBinding implements Unbinder {
  private CoverSelectActivity target;

  @UiThread
  public CoverSelectActivity_ViewBinding(CoverSelectActivity target) {
    // Delegates with the whole window tree as the search root, so any id under the content view is
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoverSelectActivity_ViewBinding(CoverSelectActivity target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is absent from the layout, or, for the typed calls, if
    // the view is not of the given class. The quoted text names the field in that error.
    target.topFL = Utils.findRequiredViewAsType(source, R.id.photo_top_fl, "field 'topFL'", FrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.closeBtn = Utils.findRequiredView(source, R.id.close, "field 'closeBtn'");
    target.nextBtn = Utils.findRequiredView(source, R.id.next, "field 'nextBtn'");
    target.fromVideoView = Utils.findRequiredView(source, R.id.cover_select_video, "field 'fromVideoView'");
    target.fromVideoLabel = Utils.findRequiredView(source, R.id.cover_select_video_label, "field 'fromVideoLabel'");
    target.fromAlbumView = Utils.findRequiredView(source, R.id.cover_select_photo, "field 'fromAlbumView'");
    target.fromAlbumLabel = Utils.findRequiredView(source, R.id.cover_select_photo_label, "field 'fromAlbumLabel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CoverSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind hit the exception above instead of
    // running twice.
    this.target = null;

    target.topFL = null;
    target.viewPager = null;
    target.closeBtn = null;
    target.nextBtn = null;
    target.fromVideoView = null;
    target.fromVideoLabel = null;
    target.fromAlbumView = null;
    target.fromAlbumLabel = null;
  }
}
