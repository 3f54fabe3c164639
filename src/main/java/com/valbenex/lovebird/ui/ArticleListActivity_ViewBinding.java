/*
 * Butter Knife binding for ArticleListActivity. The constructor finds the tag view and the pager
 * by id in the source view, which by default is the window's decor view, and assigns them to the
 * activity's fields. unbind clears those fields. findRequiredViewAsType throws when an id is
 * missing or has the wrong type.
 */
package com.valbenex.lovebird.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.ArticleTagView;
import com.valbenex.lovebird.R;

public class ArticleListActivity_ViewBinding implements Unbinder {
    private ArticleListActivity target;

    @UiThread
    public ArticleListActivity_ViewBinding(ArticleListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArticleListActivity_ViewBinding(ArticleListActivity target, View source) {
        this.target = target;

        target.articleTagView = Utils.findRequiredViewAsType(source, R.id.community_htv, "field 'articleTagView'", ArticleTagView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleListActivity target = this.target;
        // A binding can be cleared only once; any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.articleTagView = null;
        target.viewPager = null;
    }
}
