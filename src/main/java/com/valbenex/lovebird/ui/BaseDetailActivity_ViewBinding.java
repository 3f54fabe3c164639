/*
 * Binds a BaseDetailActivity's comment list, its bottom action bar and its comment input to layout
 * ids, and clears all of them on unbind. The action bar has a frame and a text view for each of
 * forward, comment, collect and like, plus a comment hint. The input area holds the text field,
 * the publish button and a template view. Every lookup is required and typed, so a layout that
 * lacks any of these ids or uses another view type fails as soon as the binding is built.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.CommentTemplateView;
import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.lovebird.R;

public class BaseDetailActivity_ViewBinding implements Unbinder {
  private BaseDetailActivity target;

  @UiThread
  public BaseDetailActivity_ViewBinding(BaseDetailActivity target) {
    // Binds against the decor view, so setContentView must be called before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseDetailActivity_ViewBinding(BaseDetailActivity target, View source) {
    this.target = target;

    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMoreListViewContainer'", LoadMoreRecycleViewContainer.class);
    target.articleListView = Utils.findRequiredViewAsType(source, R.id.article_list, "field 'articleListView'", RecyclerView.class);
    target.forwardFL = Utils.findRequiredViewAsType(source, R.id.article_forward_fl, "field 'forwardFL'", FrameLayout.class);
    target.forwardTV = Utils.findRequiredViewAsType(source, R.id.article_forward, "field 'forwardTV'", TextView.class);
    target.commentFL = Utils.findRequiredViewAsType(source, R.id.article_comment_fl, "field 'commentFL'", FrameLayout.class);
    target.commentTV = Utils.findRequiredViewAsType(source, R.id.article_comment, "field 'commentTV'", TextView.class);
    target.commentHintTV = Utils.findRequiredViewAsType(source, R.id.article_action_comment_1, "field 'commentHintTV'", TextView.class);
    target.collectFL = Utils.findRequiredViewAsType(source, R.id.article_collect_fl, "field 'collectFL'", FrameLayout.class);
    target.collectTV = Utils.findRequiredViewAsType(source, R.id.article_collect, "field 'collectTV'", TextView.class);
    target.likeFL = Utils.findRequiredViewAsType(source, R.id.article_like_fl, "field 'likeFL'", FrameLayout.class);
    target.likeTV = Utils.findRequiredViewAsType(source, R.id.article_like, "field 'likeTV'", TextView.class);
    target.actionLL = Utils.findRequiredViewAsType(source, R.id.article_action_ll, "field 'actionLL'", LinearLayout.class);
    // comment_input_fl must be a LinearLayout in the layout, unlike the FrameLayout action slots
    // above.
    target.commentInputFL = Utils.findRequiredViewAsType(source, R.id.comment_input_fl, "field 'commentInputFL'", LinearLayout.class);
    target.commentInputET = Utils.findRequiredViewAsType(source, R.id.comment_input, "field 'commentInputET'", EditText.class);
    target.commentPublishBtn = Utils.findRequiredViewAsType(source, R.id.comment_publish, "field 'commentPublishBtn'", TextView.class);
    // commentTemplateLL is typed as CommentTemplateView, so comment_template_view must be that
    // view or a subclass of it.
    target.commentTemplateLL = Utils.findRequiredViewAsType(source, R.id.comment_template_view, "field 'commentTemplateLL'", CommentTemplateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDetailActivity target = this.target;
    // A repeated unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After each field is nulled, the activity holds no reference to these views, and any later
    // use of them sees null.
    target.loadMoreListViewContainer = null;
    target.articleListView = null;
    target.forwardFL = null;
    target.forwardTV = null;
    target.commentFL = null;
    target.commentTV = null;
    target.commentHintTV = null;
    target.collectFL = null;
    target.collectTV = null;
    target.likeFL = null;
    target.likeTV = null;
    target.actionLL = null;
    target.commentInputFL = null;
    target.commentInputET = null;
    target.commentPublishBtn = null;
    target.commentTemplateLL = null;
  }
}
