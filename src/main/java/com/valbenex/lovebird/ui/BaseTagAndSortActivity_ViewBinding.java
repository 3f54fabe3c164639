/*
 * Butter Knife binding for BaseTagAndSortActivity. It finds the HorizonTagView and the ViewPager
 * by id, by default in the window's decor view, and assigns them to the activity's fields. unbind
 * clears both fields, and a missing or wrongly typed view makes findRequiredViewAsType throw while
 * binding.
 */
package com.valbenex.lovebird.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.HorizonTagView;
import com.valbenex.lovebird.R;

public class BaseTagAndSortActivity_ViewBinding implements Unbinder {
    private BaseTagAndSortActivity target;

    @UiThread
    public BaseTagAndSortActivity_ViewBinding(BaseTagAndSortActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseTagAndSortActivity_ViewBinding(BaseTagAndSortActivity target, View source) {
        this.target = target;

        target.horizonTagView = Utils.findRequiredViewAsType(source, R.id.community_htv, "field 'horizonTagView'", HorizonTagView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseTagAndSortActivity target = this.target;
        // A binding can be cleared only once; any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.horizonTagView = null;
        target.viewPager = null;
    }
}
