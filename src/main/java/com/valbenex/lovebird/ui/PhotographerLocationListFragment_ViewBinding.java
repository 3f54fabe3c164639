/*
 * Wires the three list views of PhotographerLocationListFragment from a given root view into its
 * fields, and clears them again on unbind. The root must be the fragment's inflated layout, since
 * there is no constructor that finds it. A second unbind throws instead of doing nothing.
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

public class PhotographerLocationListFragment_ViewBinding implements Unbinder {
  private PhotographerLocationListFragment target;

  @UiThread
  public PhotographerLocationListFragment_ViewBinding(PhotographerLocationListFragment target,
      View source) {
    // Kept so unbind can later null this same fragment's fields; a null value here marks the
    // binding as already cleared.
    this.target = target;

    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMoreListViewContainer'", LoadMoreRecycleViewContainer.class);
    target.articleListView = Utils.findRequiredViewAsType(source, R.id.article_list, "field 'articleListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotographerLocationListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.articleListView = null;
  }
}
