/*
 * Assigns every view-bound field of UserActivity from the view hierarchy and clears them again on
 * unbind. Each constructor looks up the ids under a root view, the activity's decor view by
 * default, and each lookup throws when the view is missing or of the wrong type, naming the field
 * in its message. unbind nulls the same fields and may be called only once per binding.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.MineTabItemView;
import com.valbenex.common.widget.UserMedalView;
import com.valbenex.lovebird.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UserActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are set; it is held until unbind, which sets it back to null to mark
   * the binding as cleared.
   */
  private UserActivity target;

  /**
   * Searches from the window's decor view, so any id anywhere in the activity's layout can be
   * found.
   */
  @UiThread
  public UserActivity_ViewBinding(UserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserActivity_ViewBinding(UserActivity target, View source) {
    // Kept so unbind can reach the same activity later.
    this.target = target;

    // Each lookup stands alone, so their order does not matter. The quoted description is used
    // only in the exception text, so a failure names the field that could not be bound.
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.mine_back_btn, "field 'backBtn'", ImageView.class);
    target.forwardIV = Utils.findRequiredViewAsType(source, R.id.mine_forward, "field 'forwardIV'", ImageView.class);
    target.searchIV = Utils.findRequiredViewAsType(source, R.id.mine_search, "field 'searchIV'", ImageView.class);
    target.letterTV = Utils.findRequiredViewAsType(source, R.id.user_letter, "field 'letterTV'", TextView.class);
    target.headIV = Utils.findRequiredViewAsType(source, R.id.mine_head, "field 'headIV'", ImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'nameTV'", TextView.class);
    target.userMedalView = Utils.findRequiredViewAsType(source, R.id.article_medal_view, "field 'userMedalView'", UserMedalView.class);
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.user_follow_tv, "field 'followBtn'", TextView.class);
    target.followLL = Utils.findRequiredViewAsType(source, R.id.mine_follow_ll, "field 'followLL'", LinearLayout.class);
    target.followCountTV = Utils.findRequiredViewAsType(source, R.id.mine_follow_count_tv, "field 'followCountTV'", TextView.class);
    target.fanLL = Utils.findRequiredViewAsType(source, R.id.mine_fan_ll, "field 'fanLL'", LinearLayout.class);
    target.fanCountTV = Utils.findRequiredViewAsType(source, R.id.mine_fan_count_tv, "field 'fanCountTV'", TextView.class);
    target.pointLL = Utils.findRequiredViewAsType(source, R.id.mine_point_ll, "field 'pointLL'", LinearLayout.class);
    target.pointCountTV = Utils.findRequiredViewAsType(source, R.id.mine_point_count_tv, "field 'pointCountTV'", TextView.class);
    target.levelNameTV = Utils.findRequiredViewAsType(source, R.id.mine_level_name_tv, "field 'levelNameTV'", TextView.class);
    // UserActivity.onCreate later looks up this same id with findViewById and assigns the field
    // again.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.blogTV = Utils.findRequiredViewAsType(source, R.id.mine_article_tv, "field 'blogTV'", MineTabItemView.class);
    target.birdTV = Utils.findRequiredViewAsType(source, R.id.mine_bird_tv, "field 'birdTV'", MineTabItemView.class);
    target.pictureTV = Utils.findRequiredViewAsType(source, R.id.mine_picture_tv, "field 'pictureTV'", MineTabItemView.class);
    target.footprintTV = Utils.findRequiredViewAsType(source, R.id.mine_footprint, "field 'footprintTV'", MineTabItemView.class);
    // This view's layout height is changed in onCreate, so it must be bound before that code runs.
    target.headerBgIV = Utils.findRequiredViewAsType(source, R.id.mine_header_bg, "field 'headerBgIV'", ImageView.class);
    target.headerToolbar = Utils.findRequiredViewAsType(source, R.id.collapsed_tool_bar, "field 'headerToolbar'", FrameLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.collapseBackBtn = Utils.findRequiredViewAsType(source, R.id.collapse_mine_back_btn, "field 'collapseBackBtn'", ImageView.class);
    target.collapseForwardIV = Utils.findRequiredViewAsType(source, R.id.collapse_mine_forward, "field 'collapseForwardIV'", ImageView.class);
    target.collapseSearchIV = Utils.findRequiredViewAsType(source, R.id.collapse_mine_search, "field 'collapseSearchIV'", ImageView.class);
    target.toolbarUserNameTV = Utils.findRequiredViewAsType(source, R.id.mine_user_name, "field 'toolbarUserNameTV'", TextView.class);
    target.userTitleTV = Utils.findRequiredViewAsType(source, R.id.mine_title, "field 'userTitleTV'", TextView.class);
    target.signatureTV = Utils.findRequiredViewAsType(source, R.id.mine_signature, "field 'signatureTV'", TextView.class);
    target.vipIV = Utils.findRequiredViewAsType(source, R.id.mine_vip_iv, "field 'vipIV'", ImageView.class);
    target.adIV = Utils.findRequiredViewAsType(source, R.id.discovery_ad_iv, "field 'adIV'", ImageView.class);
  }

  /**
   * Drops the activity's references to all bound views; after this, reading any of those fields in
   * UserActivity yields null.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserActivity target = this.target;
    // A second call finds the target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails at the check above.
    this.target = null;

    // Nulls exactly the fields the constructor set, in the same order, so the activity no longer
    // holds its views.
    target.ptrFrameLayout = null;
    target.appBarLayout = null;
    target.backBtn = null;
    target.forwardIV = null;
    target.searchIV = null;
    target.letterTV = null;
    target.headIV = null;
    target.nameTV = null;
    target.userMedalView = null;
    target.followBtn = null;
    target.followLL = null;
    target.followCountTV = null;
    target.fanLL = null;
    target.fanCountTV = null;
    target.pointLL = null;
    target.pointCountTV = null;
    target.levelNameTV = null;
    target.viewPager = null;
    target.blogTV = null;
    target.birdTV = null;
    target.pictureTV = null;
    target.footprintTV = null;
    target.headerBgIV = null;
    target.headerToolbar = null;
    target.collapsingToolbarLayout = null;
    target.collapseBackBtn = null;
    target.collapseForwardIV = null;
    target.collapseSearchIV = null;
    target.toolbarUserNameTV = null;
    target.userTitleTV = null;
    target.signatureTV = null;
    target.vipIV = null;
    target.adIV = null;
  }
}
