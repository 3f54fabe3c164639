/*
 * Sets the draft screen's list, pull-to-refresh layout and load-more container fields, and nulls
 * them in unbind. A lookup fails with an exception if an id is missing or the view has a different
 * type.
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

public class DraftListActivity_ViewBinding implements Unbinder {
    private DraftListActivity target;

    @UiThread
    public DraftListActivity_ViewBinding(DraftListActivity target) {
        // The one-argument form searches the window's decor view, so the content view must be set
        // before it runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DraftListActivity_ViewBinding(DraftListActivity target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
        target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DraftListActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.ptrFrameLayout = null;
        target.loadMoreListViewContainer = null;
    }
}
