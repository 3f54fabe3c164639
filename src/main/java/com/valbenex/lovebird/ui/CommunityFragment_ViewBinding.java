/*
 * Generated ButterKnife binding for CommunityFragment. The constructor looks up each of the four
 * @BindView ids in the inflated source view and stores the views in the fragment's fields. unbind
 * clears those fields and the target reference, and it may run only once.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.HorizonTagView;
import com.valbenex.common.widget.XEditText;
import com.valbenex.lovebird.R;

public class CommunityFragment_ViewBinding implements Unbinder {
    private CommunityFragment target;

    @UiThread
    public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent from source or the view has a
        // different type.
        target.horizonTagView = Utils.findRequiredViewAsType(source, R.id.community_htv, "field 'horizonTagView'", HorizonTagView.class);
        target.searchET = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchET'", XEditText.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.headerSearchFL = Utils.findRequiredViewAsType(source, R.id.header_search_fl, "field 'headerSearchFL'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunityFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.horizonTagView = null;
        target.searchET = null;
        target.viewPager = null;
        target.headerSearchFL = null;
    }
}
