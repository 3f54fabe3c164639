/*
 * Looks up the three views a MasterFragment needs in its inflated layout and assigns them to its
 * fields, failing at once if any is missing or has the wrong type. unbind clears the fields again.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MasterFragment_ViewBinding implements Unbinder {
  private MasterFragment target;

  @UiThread
  public MasterFragment_ViewBinding(MasterFragment target, View source) {
    this.target = target;

    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.master_load_more, "field 'loadMoreListViewContainer'", LoadMoreGridViewContainer.class);
    target.masterGridView = Utils.findRequiredViewAsType(source, R.id.master_list, "field 'masterGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call and the
    // fields are nulled once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.masterGridView = null;
  }
}
