/*
 * Binds the eight view fields of ArticleFilterOptionActivity to views found by id, and nulls them
 * again on unbind; ButterKnife.bind(this) in that activity creates this binding.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.FlexBoxLayout;
import com.valbenex.lovebird.R;

public class ArticleFilterOptionActivity_ViewBinding implements Unbinder {
  private ArticleFilterOptionActivity target;

  @UiThread
  public ArticleFilterOptionActivity_ViewBinding(ArticleFilterOptionActivity target) {
    // The single-argument form searches the window's decor view, so it must run after
    // setContentView has installed the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleFilterOptionActivity_ViewBinding(ArticleFilterOptionActivity target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not of the given
    // type, so a mismatched layout fails at bind time.
    target.startTimeTV = Utils.findRequiredViewAsType(source, R.id.filter_time_start_tv, "field 'startTimeTV'", TextView.class);
    target.endTimeTV = Utils.findRequiredViewAsType(source, R.id.filter_time_end_tv, "field 'endTimeTV'", TextView.class);
    target.picVideoFBL = Utils.findRequiredViewAsType(source, R.id.filter_pic_video_fbl, "field 'picVideoFBL'", FlexBoxLayout.class);
    target.recommendFBL = Utils.findRequiredViewAsType(source, R.id.filter_recommend_fbl, "field 'recommendFBL'", FlexBoxLayout.class);
    target.sortFBL = Utils.findRequiredViewAsType(source, R.id.filter_sort_fbl, "field 'sortFBL'", FlexBoxLayout.class);
    target.tagFBL = Utils.findRequiredViewAsType(source, R.id.filter_tag_fbl, "field 'tagFBL'", FlexBoxLayout.class);
    target.topicFBL = Utils.findRequiredViewAsType(source, R.id.filter_topic_fbl, "field 'topicFBL'", FlexBoxLayout.class);
    target.protectLevelFBL = Utils.findRequiredViewAsType(source, R.id.filter_protect_level_fbl, "field 'protectLevelFBL'", FlexBoxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleFilterOptionActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than repeat; the fields are then
    // nulled to drop the activity's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startTimeTV = null;
    target.endTimeTV = null;
    target.picVideoFBL = null;
    target.recommendFBL = null;
    target.sortFBL = null;
    target.tagFBL = null;
    target.topicFBL = null;
    target.protectLevelFBL = null;
  }
}
