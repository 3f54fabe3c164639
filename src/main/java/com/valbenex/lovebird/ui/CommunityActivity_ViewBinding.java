/*
 * Fills seven view fields of CommunityActivity from a view tree by id, and nulls them all on
 * unbind. The one-argument constructor takes the window's decor view as the root, so the content
 * view must already be set.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class CommunityActivity_ViewBinding implements Unbinder {
    private CommunityActivity target;

    @UiThread
    public CommunityActivity_ViewBinding(CommunityActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommunityActivity_ViewBinding(CommunityActivity target, View source) {
        this.target = target;

        // Each lookup finds the id under the source view and casts it to the given class. The
        // quoted field name is used in the error message when a view is missing or of another
        // type, so a layout change that drops one of these ids fails here.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.newTabTV = Utils.findRequiredViewAsType(source, R.id.community_tab_new, "field 'newTabTV'", TextView.class);
        target.followTabTV = Utils.findRequiredViewAsType(source, R.id.community_tab_follow, "field 'followTabTV'", TextView.class);
        target.nearbyTabTV = Utils.findRequiredViewAsType(source, R.id.community_tab_nearby, "field 'nearbyTabTV'", TextView.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.community_back, "field 'backBtn'", ImageView.class);
        target.titleFL = Utils.findRequiredViewAsType(source, R.id.community_title, "field 'titleFL'", FrameLayout.class);
        target.filterBtn = Utils.findRequiredViewAsType(source, R.id.community_filter_btn, "field 'filterBtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunityActivity target = this.target;
        // Unbinding works once: target is nulled before the fields, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field set in the constructor; a view field added there must also be cleared
        // here.
        target.viewPager = null;
        target.newTabTV = null;
        target.followTabTV = null;
        target.nearbyTabTV = null;
        target.backBtn = null;
        target.titleFL = null;
        target.filterBtn = null;
    }
}
