/*
 * Injects the RecyclerView with id listview into ArticleEditActivity.postListView through
 * Utils.findRequiredViewAsType. The one-argument constructor searches the window's decor view.
 */
package com.valbenex.lovebird.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class ArticleEditActivity_ViewBinding implements Unbinder {
    private ArticleEditActivity target;

    @UiThread
    public ArticleEditActivity_ViewBinding(ArticleEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleEditActivity target = this.target;
        // A second unbind throws, because the first one cleared target and postListView.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.postListView = null;
    }

    @UiThread
    public ArticleEditActivity_ViewBinding(ArticleEditActivity target, View source) {
        this.target = target;
        target.postListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'postListView'", RecyclerView.class);
    }
}
