/*
 * Binds the photo-browsing screen's views into fields of PhotoBrowseActivity under ButterKnife's
 * Unbinder contract, and later clears them. The constructors look up each field by resource id
 * under a root view and assign it straight into the activity. unbind drops the stored activity and
 * then nulls every bound field, so a binding is meant to be created once on the UI thread and
 * unbound at most once.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class PhotoBrowseActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; once it is null the binding counts as cleared.
   */
  private PhotoBrowseActivity target;

  @UiThread
  public PhotoBrowseActivity_ViewBinding(PhotoBrowseActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required-view lookups below will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoBrowseActivity_ViewBinding(PhotoBrowseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted text names the field in that error message. Any one missing view
    // therefore aborts binding for the whole screen.
    target.topFL = Utils.findRequiredViewAsType(source, R.id.photo_top_fl, "field 'topFL'", FrameLayout.class);
    target.authorLL = Utils.findRequiredViewAsType(source, R.id.photo_author_ll, "field 'authorLL'", LinearLayout.class);
    target.authorHeadIV = Utils.findRequiredViewAsType(source, R.id.photo_author_head, "field 'authorHeadIV'", ImageView.class);
    target.authorNameTV = Utils.findRequiredViewAsType(source, R.id.photo_author_name, "field 'authorNameTV'", TextView.class);
    target.bottomParamsLL = Utils.findRequiredViewAsType(source, R.id.photo_bottom_params_ll, "field 'bottomParamsLL'", LinearLayout.class);
    target.bottomActionFL = Utils.findRequiredViewAsType(source, R.id.photo_bottom_action_fl, "field 'bottomActionFL'", FrameLayout.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.photo_close, "field 'closeBtn'", ImageView.class);
    target.birdNameTV = Utils.findRequiredViewAsType(source, R.id.photo_bird_name, "field 'birdNameTV'", TextView.class);
    target.indexTV = Utils.findRequiredViewAsType(source, R.id.photo_index, "field 'indexTV'", TextView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.photo_share, "field 'shareBtn'", TextView.class);
    target.downloadBtn = Utils.findRequiredViewAsType(source, R.id.photo_download, "field 'downloadBtn'", TextView.class);
    target.likeBtn = Utils.findRequiredViewAsType(source, R.id.photo_like, "field 'likeBtn'", TextView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.exifLL = Utils.findRequiredViewAsType(source, R.id.photo_exif_ll, "field 'exifLL'", LinearLayout.class);
    target.equipmentTV = Utils.findRequiredViewAsType(source, R.id.photo_params_equipment, "field 'equipmentTV'", TextView.class);
    target.glassTV = Utils.findRequiredViewAsType(source, R.id.photo_params_glass, "field 'glassTV'", TextView.class);
    target.paramsTV = Utils.findRequiredViewAsType(source, R.id.photo_params_params, "field 'paramsTV'", TextView.class);
    target.exifBtn = Utils.findRequiredViewAsType(source, R.id.exif_btn, "field 'exifBtn'", ImageView.class);
    target.toArticleBtn = Utils.findRequiredViewAsType(source, R.id.photo_to_article, "field 'toArticleBtn'", TextView.class);
    target.toCommentBtn = Utils.findRequiredViewAsType(source, R.id.photo_comment, "field 'toCommentBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoBrowseActivity target = this.target;
    // A second unbind throws instead of silently passing, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping references to the views after unbinding.
    target.topFL = null;
    target.authorLL = null;
    target.authorHeadIV = null;
    target.authorNameTV = null;
    target.bottomParamsLL = null;
    target.bottomActionFL = null;
    target.closeBtn = null;
    target.birdNameTV = null;
    target.indexTV = null;
    target.shareBtn = null;
    target.downloadBtn = null;
    target.likeBtn = null;
    target.mPager = null;
    target.exifLL = null;
    target.equipmentTV = null;
    target.glassTV = null;
    target.paramsTV = null;
    target.exifBtn = null;
    target.toArticleBtn = null;
    target.toCommentBtn = null;
  }
}
