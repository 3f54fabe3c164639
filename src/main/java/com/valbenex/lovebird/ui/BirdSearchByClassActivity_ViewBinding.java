/*
 * Finds the search box and the class list of BirdSearchByClassActivity under a root view and
 * stores them in its fields, then clears both on unbind.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.XEditText;
import com.valbenex.lovebird.R;

public class BirdSearchByClassActivity_ViewBinding implements Unbinder {
  private BirdSearchByClassActivity target;

  /**
   * Uses the window's decor view as the root, so the content view must already be set or the
   * required lookups throw.
   */
  @UiThread
  public BirdSearchByClassActivity_ViewBinding(BirdSearchByClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BirdSearchByClassActivity_ViewBinding(BirdSearchByClassActivity target, View source) {
    this.target = target;

    target.searchET = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchET'", XEditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.bird_class_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirdSearchByClassActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchET = null;
    target.listView = null;
  }
}
