/*
 * Binds the topic detail activity's views: the constructor looks up each view by id under the
 * given root and stores it in the matching activity field, and unbind clears them all. The binding
 * holds the activity until unbind, and a second unbind throws. Fields typed as plain View use
 * findRequiredView; the others use findRequiredViewAsType, which also checks the class. Each
 * lookup passes a field description so that a missing id or a wrong type fails loudly at bind
 * time.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.CommonTabItemView;
import com.valbenex.common.widget.MatchMenuView;
import com.valbenex.lovebird.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class TopicDetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; null once unbind has run.
     */
    private TopicDetailActivity target;

    /**
     * Uses the window's decor view as the root, so the content view must already be set. onCreate
     * calls setContentView before ButterKnife.bind for this reason.
     */
    @UiThread
    public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TopicDetailActivity_ViewBinding(TopicDetailActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent under source or the view is not of the
        // given class, naming the field from the description string.
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.coverIV = Utils.findRequiredViewAsType(source, R.id.header_match_detail_cover, "field 'coverIV'", ImageView.class);
        // Declared as plain View in the activity, so no type check is needed.
        target.groundEnterView = Utils.findRequiredView(source, R.id.header_match_detail_ground, "field 'groundEnterView'");
        target.rankIV = Utils.findRequiredViewAsType(source, R.id.header_match_detail_rank, "field 'rankIV'", ImageView.class);
        target.matchTitleTV = Utils.findRequiredViewAsType(source, R.id.header_match_detail_title, "field 'matchTitleTV'", TextView.class);
        target.matchNumTV = Utils.findRequiredViewAsType(source, R.id.header_match_detail_num, "field 'matchNumTV'", TextView.class);
        target.myRecordTV = Utils.findRequiredViewAsType(source, R.id.header_match_detail_my_record, "field 'myRecordTV'", TextView.class);
        target.introTV = Utils.findRequiredViewAsType(source, R.id.header_match_detail_intro, "field 'introTV'", TextView.class);
        target.winnerWorkIV = Utils.findRequiredViewAsType(source, R.id.header_match_detail_winner_img, "field 'winnerWorkIV'", ImageView.class);
        target.detailBtn = Utils.findRequiredViewAsType(source, R.id.header_match_detail_btn, "field 'detailBtn'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.newLL = Utils.findRequiredViewAsType(source, R.id.match_detail_new_ll, "field 'newLL'", CommonTabItemView.class);
        target.recommendLL = Utils.findRequiredViewAsType(source, R.id.match_detail_recommend_ll, "field 'recommendLL'", CommonTabItemView.class);
        target.hotLL = Utils.findRequiredViewAsType(source, R.id.match_detail_hot_ll, "field 'hotLL'", CommonTabItemView.class);
        // headerLL is bound here, though the activity's shown code never reads it.
        target.headerLL = Utils.findRequiredViewAsType(source, R.id.match_detail_header_ll, "field 'headerLL'", LinearLayout.class);
        target.submitArticleBtn = Utils.findRequiredView(source, R.id.match_detail_submit_article, "field 'submitArticleBtn'");
        target.menuView = Utils.findRequiredViewAsType(source, R.id.header_match_detail_menu, "field 'menuView'", MatchMenuView.class);
        target.menuViewDivider = Utils.findRequiredView(source, R.id.header_match_detail_menu_divider, "field 'menuViewDivider'");


        // The publish overlay and its two choices; onClick reads them by id.
        target.publishFL = Utils.findRequiredView(source, R.id.publish_fl, "field 'publishFL'");
        target.publishPhotoBtn = Utils.findRequiredView(source, R.id.iv_push_photo, "field 'publishPhotoBtn'");
        target.publishVideoBtn = Utils.findRequiredView(source, R.id.iv_push_resale, "field 'publishVideoBtn'");
    }

    /**
     * Subclasses must call through, so every field here is still cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        TopicDetailActivity target = this.target;
        // A second unbind lands here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeated call is detected even if a later
        // step fails.
        this.target = null;

        // Nulling the fields drops the activity's references to the view tree.
        target.ptrFrameLayout = null;
        target.collapsingToolbarLayout = null;
        target.appBarLayout = null;
        target.coverIV = null;
        target.groundEnterView = null;
        target.rankIV = null;
        target.matchTitleTV = null;
        target.matchNumTV = null;
        target.myRecordTV = null;
        target.introTV = null;
        target.winnerWorkIV = null;
        target.detailBtn = null;
        target.viewPager = null;
        target.newLL = null;
        target.recommendLL = null;
        target.hotLL = null;
        target.headerLL = null;
        target.submitArticleBtn = null;
        target.menuView = null;
        target.menuViewDivider = null;
        target.publishFL = null;
        target.publishPhotoBtn = null;
        target.publishVideoBtn = null;
    }
}
