/*
 * Fills five view fields of a DiscoveryFragment from a view tree the caller passes in, and nulls
 * them again on unbind. Only the two-argument constructor exists, so the caller must supply the
 * fragment's inflated root view.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.common.widget.XEditText;
import com.valbenex.lovebird.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DiscoveryFragment_ViewBinding implements Unbinder {
  private DiscoveryFragment target;

  @UiThread
  public DiscoveryFragment_ViewBinding(DiscoveryFragment target, View source) {
    this.target = target;

    // Every lookup here is required: a missing id or a view of another class throws, and the
    // quoted text names the field in that error.
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.headerSearchFL = Utils.findRequiredViewAsType(source, R.id.header_search_fl, "field 'headerSearchFL'", FrameLayout.class);
    target.searchET = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchET'", XEditText.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMoreListViewContainer'", LoadMoreRecycleViewContainer.class);
    target.articleListView = Utils.findRequiredViewAsType(source, R.id.article_list, "field 'articleListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means a repeated unbind throws rather than clearing fields of a
    // fragment it no longer tracks.
    this.target = null;

    target.ptrFrameLayout = null;
    target.headerSearchFL = null;
    target.searchET = null;
    target.loadMoreListViewContainer = null;
    target.articleListView = null;
  }
}
