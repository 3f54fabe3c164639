package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

/**
 * Binds the five notification tiles and their count labels of a NotificationActivity. Article,
 * work and search views are not bound here.
 */
public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given type.
    // The quoted field name appears in that error.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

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
  }
}
