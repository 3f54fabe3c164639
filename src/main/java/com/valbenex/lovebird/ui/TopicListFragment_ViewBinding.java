/*
 * Sets the fragment's three view fields from a view tree and sets them back to null on unbind.
 * findRequiredViewAsType looks up each id and casts the view to the given type, naming the quoted
 * field when it fails.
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

public class TopicListFragment_ViewBinding implements Unbinder {
  private TopicListFragment target;

  @UiThread
  public TopicListFragment_ViewBinding(TopicListFragment target, View source) {
    this.target = target;

    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.matchListView = Utils.findRequiredViewAsType(source, R.id.match_list, "field 'matchListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicListFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.matchListView = null;
  }
}
