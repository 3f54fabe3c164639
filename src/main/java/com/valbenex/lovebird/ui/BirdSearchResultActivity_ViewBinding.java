/*
 * Finds the two views that BirdSearchResultActivity marks with @BindView, assigns them to its
 * fields, and clears them again on unbind. The one-argument constructor searches the activity's
 * decor view, so it needs the content view to be set first.
 */
package com.valbenex.lovebird.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.lovebird.R;

public class BirdSearchResultActivity_ViewBinding implements Unbinder {
  private BirdSearchResultActivity target;

  @UiThread
  public BirdSearchResultActivity_ViewBinding(BirdSearchResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BirdSearchResultActivity_ViewBinding(BirdSearchResultActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has another type; the message names
    // the field.
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMoreListViewContainer'", LoadMoreRecycleViewContainer.class);
    target.birdListView = Utils.findRequiredViewAsType(source, R.id.article_list, "field 'birdListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirdSearchResultActivity target = this.target;
    // Only one unbind is allowed. target is nulled here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadMoreListViewContainer = null;
    target.birdListView = null;
  }
}
