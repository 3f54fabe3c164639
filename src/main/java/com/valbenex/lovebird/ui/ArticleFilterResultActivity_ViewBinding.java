/*
 * Wires an ArticleFilterResultActivity's pull-to-refresh layout, load-more container and recycler
 * view to their layout ids, and clears them again on unbind. Each lookup uses
 * findRequiredViewAsType, so a missing id or a view of another type fails when the binding is
 * built rather than later.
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

public class ArticleFilterResultActivity_ViewBinding implements Unbinder {
  private ArticleFilterResultActivity target;

  @UiThread
  public ArticleFilterResultActivity_ViewBinding(ArticleFilterResultActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleFilterResultActivity_ViewBinding(ArticleFilterResultActivity target, View source) {
    this.target = target;

    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMoreListViewContainer'", LoadMoreRecycleViewContainer.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleFilterResultActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.mRecyclerView = null;
  }
}
