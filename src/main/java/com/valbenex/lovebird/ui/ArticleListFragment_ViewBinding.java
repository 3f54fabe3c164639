/*
 * Looks up the ArticleListFragment's pull-to-refresh layout, load-more container and article
 * recycler view inside the given root view, and nulls them on unbind. There is only a constructor
 * that takes the root view, which the fragment passes after inflating its layout.
 */
package com.valbenex.lovebird.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.lovebird.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ArticleListFragment_ViewBinding implements Unbinder {
  private ArticleListFragment target;

  @UiThread
  public ArticleListFragment_ViewBinding(ArticleListFragment target, View source) {
    this.target = target;

    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMoreListViewContainer'", LoadMoreRecycleViewContainer.class);
    target.articleListView = Utils.findRequiredViewAsType(source, R.id.article_list, "field 'articleListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleListFragment target = this.target;
    // Unbinding twice throws, since the first call drops target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.articleListView = null;
  }
}
