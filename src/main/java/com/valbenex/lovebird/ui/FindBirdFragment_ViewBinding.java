/*
 * Fills FindBirdFragment's five @BindView fields with views found by id under a source view, and
 * sets them back to null on unbind. Each lookup fails with an error naming the field if the view
 * is missing or has another type. The three header entries are not bound here, because the
 * fragment finds them by hand in its inflated header.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.XEditText;
import com.valbenex.lovebird.R;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FindBirdFragment_ViewBinding implements Unbinder {
  private FindBirdFragment target;

  @UiThread
  public FindBirdFragment_ViewBinding(FindBirdFragment target, View source) {
    this.target = target;

    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.find_bird_load_more, "field 'loadMoreListViewContainer'", LoadMoreGridViewContainer.class);
    target.masterGridView = Utils.findRequiredViewAsType(source, R.id.find_bird_list, "field 'masterGridView'", GridViewWithHeaderAndFooter.class);
    target.headerSearchFL = Utils.findRequiredViewAsType(source, R.id.header_search_fl, "field 'headerSearchFL'", FrameLayout.class);
    target.searchET = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchET'", XEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindBirdFragment target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer holds the
    // fragment.
    this.target = null;

    target.ptrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.masterGridView = null;
    target.headerSearchFL = null;
    target.searchET = null;
  }
}
