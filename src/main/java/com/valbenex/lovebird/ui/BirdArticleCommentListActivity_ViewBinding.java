/*
 * Binds the comment list activity's views. The constructor looks up five views by id under the
 * given root, which defaults to the window's decor view, and assigns them to the activity's
 * fields. findRequiredViewAsType fails when a view is missing or has the wrong type. unbind sets
 * the fields back to null and can run only once.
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

public class BirdArticleCommentListActivity_ViewBinding implements Unbinder {
  private BirdArticleCommentListActivity target;

  @UiThread
  public BirdArticleCommentListActivity_ViewBinding(BirdArticleCommentListActivity target) {
    // Uses the decor view as the root, so the layout must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BirdArticleCommentListActivity_ViewBinding(BirdArticleCommentListActivity target,
      View source) {
    this.target = target;

    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.commentListView = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentListView'", ListView.class);
    target.commentInputET = Utils.findRequiredViewAsType(source, R.id.comment_input, "field 'commentInputET'", EditText.class);
    target.commentPublishBtn = Utils.findRequiredViewAsType(source, R.id.comment_publish, "field 'commentPublishBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirdArticleCommentListActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.commentListView = null;
    target.commentInputET = null;
    target.commentPublishBtn = null;
  }
}
