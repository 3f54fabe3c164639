/*
 * Looks up the fragment's pull-to-refresh frame, load-more container and list view inside a given
 * root view and stores them in the fragment's fields; unbind sets those fields back to null and
 * can run only once per binding.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class TravelListFragment_ViewBinding implements Unbinder {
  private TravelListFragment target;

  @UiThread
  public TravelListFragment_ViewBinding(TravelListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted field name goes into that error message.
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.travel_load_more, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.travelListView = Utils.findRequiredViewAsType(source, R.id.travel_list, "field 'travelListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelListFragment target = this.target;
    // A second unbind throws because the first call already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.travelListView = null;
  }
}
