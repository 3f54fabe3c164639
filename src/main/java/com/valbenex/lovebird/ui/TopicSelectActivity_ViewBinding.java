/*
 * Sets the activity's single list field for ButterKnife and clears it on unbind, throwing if
 * unbind runs twice.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class TopicSelectActivity_ViewBinding implements Unbinder {
  private TopicSelectActivity target;

  @UiThread
  public TopicSelectActivity_ViewBinding(TopicSelectActivity target) {
    // Without an explicit view the lookup runs over the window's decor view, so it can find the
    // list only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicSelectActivity_ViewBinding(TopicSelectActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.common_select_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
