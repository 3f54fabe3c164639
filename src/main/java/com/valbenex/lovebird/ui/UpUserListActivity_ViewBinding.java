/*
 * Stores the activity's list view, pull-to-refresh frame and load-more container in its fields,
 * taking them from a given root view or from the window's decor view; unbind sets those three
 * fields back to null.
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

public class UpUserListActivity_ViewBinding implements Unbinder {
  private UpUserListActivity target;

  @UiThread
  public UpUserListActivity_ViewBinding(UpUserListActivity target) {
    // This form searches the whole window, so the content view must already be set, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpUserListActivity_ViewBinding(UpUserListActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.fan_list, "field 'listView'", ListView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpUserListActivity target = this.target;
    // Clearing twice throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.ptrFrameLayout = null;
    target.loadMoreListViewContainer = null;
  }
}
