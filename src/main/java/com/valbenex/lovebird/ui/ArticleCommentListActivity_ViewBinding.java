/*
 * Finds the five views ArticleCommentListActivity needs by id, assigns them to its fields, and
 * sets those fields back to null on unbind.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ArticleCommentListActivity_ViewBinding implements Unbinder {
  private ArticleCommentListActivity target;

  @UiThread
  public ArticleCommentListActivity_ViewBinding(ArticleCommentListActivity target) {
    // Uses the window's decor view as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleCommentListActivity_ViewBinding(ArticleCommentListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different type; the
    // quoted field name is used in that error.
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.commentListView = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentListView'", ListView.class);
    target.commentInputET = Utils.findRequiredViewAsType(source, R.id.comment_input, "field 'commentInputET'", EditText.class);
    target.commentPublishBtn = Utils.findRequiredViewAsType(source, R.id.comment_publish, "field 'commentPublishBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleCommentListActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are nulled, so it is not held after unbinding.
    this.target = null;

    target.ptrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.commentListView = null;
    target.commentInputET = null;
    target.commentPublishBtn = null;
  }
}
