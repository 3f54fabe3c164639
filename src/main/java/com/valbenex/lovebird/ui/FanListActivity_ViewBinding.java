/*
 * Copies three views of the fan list layout into FanListActivity's fields and clears them on
 * unbind. The decor-view constructor needs the content view to be set already. Each id is required
 * and typed, so a missing or mismatched view throws with the quoted field name.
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

public class FanListActivity_ViewBinding implements Unbinder {
  private FanListActivity target;

  @UiThread
  public FanListActivity_ViewBinding(FanListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FanListActivity_ViewBinding(FanListActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.fan_list, "field 'listView'", ListView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FanListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Forgetting target first turns a second unbind into an IllegalStateException; the fields are
    // then nulled so the activity stops holding the views.
    this.target = null;

    target.listView = null;
    target.ptrFrameLayout = null;
    target.loadMoreListViewContainer = null;
  }
}
