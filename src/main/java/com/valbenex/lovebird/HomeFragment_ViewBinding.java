/*
 * Binds the views of a home screen layout into fields of a HomeFragment and later clears them. The
 * constructor looks up each view by resource id inside the given root view and assigns it, cast to
 * the expected type, to the matching fragment field. unbind sets each of those same 33 fields back
 * to null and drops the fragment reference. The constructor must run before the fragment reads
 * these fields, and unbind works once per binding, since a second call finds the reference already
 * cleared and throws.
 */
package com.valbenex.lovebird;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.MineTabItemView;
import com.valbenex.common.widget.UserMedalView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Implements ButterKnife's Unbinder, so the owner keeps a single handle and releases every bound
 * view reference through one call.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. It is non-null from construction until unbind, which nulls it, and that
     * null is how a repeated unbind is detected.
     */
    private HomeFragment target;

    /**
     * Annotated to run on the UI thread, because it reads the view hierarchy and writes fragment
     * fields that UI code uses.
     */
    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // Each lookup searches source for the id and casts the view to the given class. If the id
        // is absent, ButterKnife throws, naming the field through the quoted description. A layout
        // lacking any of these ids therefore fails here, not later through a null field.
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.blogTV = Utils.findRequiredViewAsType(source, R.id.mine_article_tv, "field 'blogTV'", MineTabItemView.class);
        target.collectTV = Utils.findRequiredViewAsType(source, R.id.mine_collect_tv, "field 'collectTV'", MineTabItemView.class);
        target.birdTV = Utils.findRequiredViewAsType(source, R.id.mine_bird_tv, "field 'birdTV'", MineTabItemView.class);
        target.pictureTV = Utils.findRequiredViewAsType(source, R.id.mine_picture_tv, "field 'pictureTV'", MineTabItemView.class);
        target.footprintTV = Utils.findRequiredViewAsType(source, R.id.mine_footprint, "field 'footprintTV'", MineTabItemView.class);
        target.draftBoxBtn = Utils.findRequiredViewAsType(source, R.id.mine_draft_box, "field 'draftBoxBtn'", TextView.class);
        // The forward, setting and search icons here belong to the expanded header. The collapsed
        // toolbar has its own three views, bound further down to separate fields, so changing one
        // set leaves the other untouched.
        target.forwardIV = Utils.findRequiredViewAsType(source, R.id.mine_forward, "field 'forwardIV'", ImageView.class);
        target.settingIV = Utils.findRequiredViewAsType(source, R.id.mine_setting, "field 'settingIV'", ImageView.class);
        target.searchIV = Utils.findRequiredViewAsType(source, R.id.mine_search, "field 'searchIV'", ImageView.class);
        target.headIV = Utils.findRequiredViewAsType(source, R.id.mine_head, "field 'headIV'", ImageView.class);
        target.nameTV = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'nameTV'", TextView.class);
        target.userMedalView = Utils.findRequiredViewAsType(source, R.id.article_medal_view, "field 'userMedalView'", UserMedalView.class);
        target.followLL = Utils.findRequiredViewAsType(source, R.id.mine_follow_ll, "field 'followLL'", LinearLayout.class);
        target.followCountTV = Utils.findRequiredViewAsType(source, R.id.mine_follow_count_tv, "field 'followCountTV'", TextView.class);
        target.fanLL = Utils.findRequiredViewAsType(source, R.id.mine_fan_ll, "field 'fanLL'", LinearLayout.class);
        target.fanCountTV = Utils.findRequiredViewAsType(source, R.id.mine_fan_count_tv, "field 'fanCountTV'", TextView.class);
        target.pointLL = Utils.findRequiredViewAsType(source, R.id.mine_point_ll, "field 'pointLL'", LinearLayout.class);
        target.pointCountTV = Utils.findRequiredViewAsType(source, R.id.mine_point_count_tv, "field 'pointCountTV'", TextView.class);
        target.levelNameTV = Utils.findRequiredViewAsType(source, R.id.mine_level_name_tv, "field 'levelNameTV'", TextView.class);
        target.headerBgIV = Utils.findRequiredViewAsType(source, R.id.mine_header_bg, "field 'headerBgIV'", ImageView.class);
        target.headerToolbar = Utils.findRequiredViewAsType(source, R.id.collapsed_tool_bar, "field 'headerToolbar'", FrameLayout.class);
        target.toolbarUserNameTV = Utils.findRequiredViewAsType(source, R.id.mine_user_name, "field 'toolbarUserNameTV'", TextView.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        // These are distinct view objects from the expanded-header icons of the same names bound
        // above.
        target.collapseForwardIV = Utils.findRequiredViewAsType(source, R.id.collapse_mine_forward, "field 'collapseForwardIV'", ImageView.class);
        target.collapseSettingIV = Utils.findRequiredViewAsType(source, R.id.collapse_mine_setting, "field 'collapseSettingIV'", ImageView.class);
        target.collapseSearchIV = Utils.findRequiredViewAsType(source, R.id.collapse_mine_search, "field 'collapseSearchIV'", ImageView.class);
        target.userTitleTV = Utils.findRequiredViewAsType(source, R.id.mine_title, "field 'userTitleTV'", TextView.class);
        target.signatureTV = Utils.findRequiredViewAsType(source, R.id.mine_signature, "field 'signatureTV'", TextView.class);
        target.vipIV = Utils.findRequiredViewAsType(source, R.id.mine_vip_iv, "field 'vipIV'", ImageView.class);
        target.signatureEditBtn = Utils.findRequiredViewAsType(source, R.id.mine_signature_edit_btn, "field 'signatureEditBtn'", TextView.class);
        target.adIV = Utils.findRequiredViewAsType(source, R.id.discovery_ad_iv, "field 'adIV'", ImageView.class);
    }

    /**
     * CallSuper requires any subclass that overrides unbind to call this method. Without that
     * call, the fields stay bound.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copies the field to a local, so the instance reference can be cleared first while the
        // fields are still reached through the local.
        HomeFragment target = this.target;
        // After the first unbind the stored target is null, so calling again throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the views be collected even if the fragment outlives its view.
        // Any fragment code that reads these fields after unbind gets null.
        target.ptrFrameLayout = null;
        target.appBarLayout = null;
        target.blogTV = null;
        target.collectTV = null;
        target.birdTV = null;
        target.pictureTV = null;
        target.footprintTV = null;
        target.draftBoxBtn = null;
        target.forwardIV = null;
        target.settingIV = null;
        target.searchIV = null;
        target.headIV = null;
        target.nameTV = null;
        target.userMedalView = null;
        target.followLL = null;
        target.followCountTV = null;
        target.fanLL = null;
        target.fanCountTV = null;
        target.pointLL = null;
        target.pointCountTV = null;
        target.levelNameTV = null;
        target.headerBgIV = null;
        target.headerToolbar = null;
        target.toolbarUserNameTV = null;
        target.collapsingToolbarLayout = null;
        target.collapseForwardIV = null;
        target.collapseSettingIV = null;
        target.collapseSearchIV = null;
        target.userTitleTV = null;
        target.signatureTV = null;
        target.vipIV = null;
        target.signatureEditBtn = null;
        target.adIV = null;
    }
}
