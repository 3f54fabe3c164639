/*
 * Looks up SearchActivity's nine bound views by id and stores them in its fields. These are a
 * search box, a RecyclerView list, a tab container with four tab items, and a pull-to-refresh
 * frame with a load-more container. unbind nulls all nine and can run only once. The one-argument
 * constructor roots the lookup at the window's decor view, so SearchActivity's content view must
 * be set first. A missing id, or a view not of the field's type, throws during binding.
 */
package com.valbenex.lovebird.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.CommonTabItemView;
import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.common.widget.XEditText;
import com.valbenex.lovebird.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.searchET = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchET'", XEditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.article_list, "field 'listView'", RecyclerView.class);
    // searchTabLL is fetched without a type check, so the view only has to exist.
    target.searchTabLL = Utils.findRequiredView(source, R.id.search_ll, "field 'searchTabLL'");
    target.birdRB = Utils.findRequiredViewAsType(source, R.id.search_bird_rb, "field 'birdRB'", CommonTabItemView.class);
    target.blogRB = Utils.findRequiredViewAsType(source, R.id.search_blog_rb, "field 'blogRB'", CommonTabItemView.class);
    target.userRB = Utils.findRequiredViewAsType(source, R.id.search_user_rb, "field 'userRB'", CommonTabItemView.class);
    target.equipmentRB = Utils.findRequiredViewAsType(source, R.id.search_equipment_rb, "field 'equipmentRB'", CommonTabItemView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMoreListViewContainer'", LoadMoreRecycleViewContainer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // target is cleared before the fields, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchET = null;
    target.listView = null;
    target.searchTabLL = null;
    target.birdRB = null;
    target.blogRB = null;
    target.userRB = null;
    target.equipmentRB = null;
    target.ptrFrameLayout = null;
    target.loadMoreListViewContainer = null;
  }
}
