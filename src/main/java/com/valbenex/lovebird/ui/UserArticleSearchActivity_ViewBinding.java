/*
 * Connects UserArticleSearchActivity's six view fields to the views with the matching ids.
 * Utils.findRequiredViewAsType fails when a view is missing or has a different type. unbind() sets
 * the same fields back to null and may run only once.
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

public class UserArticleSearchActivity_ViewBinding implements Unbinder {
  private UserArticleSearchActivity target;

  /**
   * Looks the views up under the activity's window decor view, so it must run after
   * setContentView.
   */
  @UiThread
  public UserArticleSearchActivity_ViewBinding(UserArticleSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Keeps target so that unbind() can clear the same object's fields later.
   */
  @UiThread
  public UserArticleSearchActivity_ViewBinding(UserArticleSearchActivity target, View source) {
    this.target = target;

    target.searchET = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchET'", XEditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.article_list, "field 'listView'", RecyclerView.class);
    target.birdTab = Utils.findRequiredViewAsType(source, R.id.search_bird_tab, "field 'birdTab'", CommonTabItemView.class);
    target.blogTab = Utils.findRequiredViewAsType(source, R.id.search_blog_tab, "field 'blogTab'", CommonTabItemView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMoreListViewContainer'", LoadMoreRecycleViewContainer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserArticleSearchActivity target = this.target;
    // A second unbind() finds target already null and throws, so bindings are cleared at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchET = null;
    target.listView = null;
    target.birdTab = null;
    target.blogTab = null;
    target.ptrFrameLayout = null;
    target.loadMoreListViewContainer = null;
  }
}
