/*
 * Binds the match detail screen's views into fields of a MatchDetailActivity and later releases
 * them. The one-argument constructor uses the activity window's decor view as the search root and
 * passes it to the two-argument constructor, which looks up each view by id and stores it on the
 * activity. unbind clears the binding's own target reference and then every bound field, so it can
 * only succeed once per binding.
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

public class MatchDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which marks the bindings as cleared.
   */
  private MatchDetailActivity target;

  @UiThread
  public MatchDetailActivity_ViewBinding(MatchDetailActivity target) {
    // The decor view is the root of the whole window, so the activity's content must already be
    // set before this runs, or the required lookups below will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchDetailActivity_ViewBinding(MatchDetailActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class; the quoted text names the
    // field in the error raised if the view is absent.
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.coverIV = Utils.findRequiredViewAsType(source, R.id.header_match_detail_cover, "field 'coverIV'", ImageView.class);
    target.rankIV = Utils.findRequiredViewAsType(source, R.id.header_match_detail_rank, "field 'rankIV'", ImageView.class);
    target.matchTitleTV = Utils.findRequiredViewAsType(source, R.id.header_match_detail_title, "field 'matchTitleTV'", TextView.class);
    target.matchNumTV = Utils.findRequiredViewAsType(source, R.id.header_match_detail_num, "field 'matchNumTV'", TextView.class);
    target.myRecordTV = Utils.findRequiredViewAsType(source, R.id.header_match_detail_my_record, "field 'myRecordTV'", TextView.class);
    target.introTV = Utils.findRequiredViewAsType(source, R.id.header_match_detail_intro, "field 'introTV'", TextView.class);
    target.winnerWorkIV = Utils.findRequiredViewAsType(source, R.id.header_match_detail_winner_img, "field 'winnerWorkIV'", ImageView.class);
    target.detailBtn = Utils.findRequiredViewAsType(source, R.id.header_match_detail_btn, "field 'detailBtn'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // tabLL, submitArticleBtn and menuViewDivider are found with findRequiredView, so no cast to a
    // specific class is made for them.
    target.tabLL = Utils.findRequiredView(source, R.id.match_detail_tab_ll, "field 'tabLL'");
    target.workLL = Utils.findRequiredViewAsType(source, R.id.match_detail_work_ll, "field 'workLL'", CommonTabItemView.class);
    target.recordLL = Utils.findRequiredViewAsType(source, R.id.match_detail_record_ll, "field 'recordLL'", CommonTabItemView.class);
    target.headerLL = Utils.findRequiredViewAsType(source, R.id.match_detail_header_ll, "field 'headerLL'", LinearLayout.class);
    target.submitArticleBtn = Utils.findRequiredView(source, R.id.match_detail_submit_article, "field 'submitArticleBtn'");
    target.menuView = Utils.findRequiredViewAsType(source, R.id.header_match_detail_menu, "field 'menuView'", MatchMenuView.class);
    target.menuViewDivider = Utils.findRequiredView(source, R.id.header_match_detail_menu_divider, "field 'menuViewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchDetailActivity target = this.target;
    // target is cleared before the fields, so a second unbind call ends here with the exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference stops the activity from holding its views after unbinding.
    target.ptrFrameLayout = null;
    target.collapsingToolbarLayout = null;
    target.appBarLayout = null;
    target.coverIV = null;
    target.rankIV = null;
    target.matchTitleTV = null;
    target.matchNumTV = null;
    target.myRecordTV = null;
    target.introTV = null;
    target.winnerWorkIV = null;
    target.detailBtn = null;
    target.viewPager = null;
    target.tabLL = null;
    target.workLL = null;
    target.recordLL = null;
    target.headerLL = null;
    target.submitArticleBtn = null;
    target.menuView = null;
    target.menuViewDivider = null;
  }
}
