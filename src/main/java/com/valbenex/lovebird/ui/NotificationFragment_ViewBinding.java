package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.XEditText;
import com.valbenex.lovebird.R;

/**
 * Binds all sixteen views NotificationFragment uses, including the article, work and search header
 * views. Source is the fragment's inflated root.
 */
public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  @UiThread
  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    // Kept so unbind can clear the same fragment's fields later.
    this.target = target;

    // Throws when an id is missing from the layout or the view has another type, so every id here
    // must exist in the inflated layout.
    target.systemFL = Utils.findRequiredViewAsType(source, R.id.notification_system_fl, "field 'systemFL'", FrameLayout.class);
    target.systemCountTV = Utils.findRequiredViewAsType(source, R.id.notification_system_count, "field 'systemCountTV'", TextView.class);
    target.commentFL = Utils.findRequiredViewAsType(source, R.id.notification_comment_fl, "field 'commentFL'", FrameLayout.class);
    target.commentCountTV = Utils.findRequiredViewAsType(source, R.id.notification_comment_count, "field 'commentCountTV'", TextView.class);
    target.followFL = Utils.findRequiredViewAsType(source, R.id.notification_follow_fl, "field 'followFL'", FrameLayout.class);
    target.followCountTV = Utils.findRequiredViewAsType(source, R.id.notification_follow_count, "field 'followCountTV'", TextView.class);
    target.likeFL = Utils.findRequiredViewAsType(source, R.id.notification_like_fl, "field 'likeFL'", FrameLayout.class);
    target.likeCountTV = Utils.findRequiredViewAsType(source, R.id.notification_like_count, "field 'likeCountTV'", TextView.class);
    target.letterFL = Utils.findRequiredViewAsType(source, R.id.notification_letter_fl, "field 'letterFL'", FrameLayout.class);
    target.letterCountTV = Utils.findRequiredViewAsType(source, R.id.notification_letter_count, "field 'letterCountTV'", TextView.class);
    target.articleFL = Utils.findRequiredViewAsType(source, R.id.notification_article_fl, "field 'articleFL'", FrameLayout.class);
    target.articleCountTV = Utils.findRequiredViewAsType(source, R.id.notification_article_count, "field 'articleCountTV'", TextView.class);
    target.workFL = Utils.findRequiredViewAsType(source, R.id.notification_work_fl, "field 'workFL'", FrameLayout.class);
    target.workCountTV = Utils.findRequiredViewAsType(source, R.id.notification_work_count, "field 'workCountTV'", TextView.class);
    target.headerSearchFL = Utils.findRequiredViewAsType(source, R.id.header_search_fl, "field 'headerSearchFL'", FrameLayout.class);
    target.searchET = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchET'", XEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code that touches these fields, such as updateCount running from a
    // late response, meets null.
    target.systemFL = null;
    target.systemCountTV = null;
    target.commentFL = null;
    target.commentCountTV = null;
    target.followFL = null;
    target.followCountTV = null;
    target.likeFL = null;
    target.likeCountTV = null;
    target.letterFL = null;
    target.letterCountTV = null;
    target.articleFL = null;
    target.articleCountTV = null;
    target.workFL = null;
    target.workCountTV = null;
    target.headerSearchFL = null;
    target.searchET = null;
  }
}
