/*
 * Fills the two bound view fields of a SelectMatchActivity from a root view and clears them again
 * on unbind. The one-argument constructor uses the window's decor view as that root. Each lookup
 * throws if the id is missing or the view is not of the requested type, and the message names the
 * field.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SelectMatchActivity_ViewBinding implements Unbinder {
  private SelectMatchActivity target;

  @UiThread
  public SelectMatchActivity_ViewBinding(SelectMatchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMatchActivity_ViewBinding(SelectMatchActivity target, View source) {
    this.target = target;

    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.matchListView = Utils.findRequiredViewAsType(source, R.id.match_list, "field 'matchListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.matchListView = null;
  }
}
