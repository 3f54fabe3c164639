/*
 * Shows one contest, identified by the extra_match_id intent extra, as a collapsing header filled
 * from a header request with a ViewPager of work and record list fragments below it. The pager is
 * built only after the header arrives, since its pages depend on the header's match type and
 * starting index. Until then pull-to-refresh is refused and sharing does nothing. Pull-to-refresh
 * is routed to whichever page fragment is showing, and that fragment calls back through
 * onRefreshComplete to end the pull. Header buttons open ranking, own-record, article and
 * submission screens; submission depends on login state and match type.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.util.ShareUtils;
import com.valbenex.common.widget.AddMenuPopupWindow;
import com.valbenex.common.widget.CommonTabItemView;
import com.valbenex.common.widget.MatchMenuView;
import com.valbenex.common.widget.PageTabsListener;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.RefreshCompleteListener;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.MatchIntroInfo;
import com.valbenex.lovebird.ui.me.LoginActivity;
import com.valbenex.lovebird.ui.me.adapter.InfoAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 比赛详情
 */
public class MatchDetailActivity extends BaseVideoActivity
   implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, RefreshCompleteListener {

   public static final String EXTRA_MATCH_INFO = "extra_match_info";

   @BindView(R.id.appbar) AppBarLayout appBarLayout;
   @BindView(R.id.pull_to_refresh) PtrClassicFrameLayout ptrFrameLayout;
   @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbarLayout;
   @BindView(R.id.viewpager) ViewPager viewPager;
   @BindView(R.id.match_detail_work_ll) CommonTabItemView workLL;
   @BindView(R.id.match_detail_record_ll) CommonTabItemView recordLL;
   @BindView(R.id.header_match_detail_cover) ImageView coverIV;
   @BindView(R.id.header_match_detail_rank) ImageView rankIV;
   @BindView(R.id.header_match_detail_num) TextView matchNumTV;
   @BindView(R.id.header_match_detail_title) TextView matchTitleTV;
   @BindView(R.id.header_match_detail_intro) TextView introTV;
   @BindView(R.id.header_match_detail_btn) TextView detailBtn;
   @BindView(R.id.header_match_detail_my_record) TextView myRecordTV;
   @BindView(R.id.header_match_detail_winner_img) ImageView winnerWorkIV;
   @BindView(R.id.header_match_detail_menu) MatchMenuView menuView;
   @BindView(R.id.header_match_detail_menu_divider) View menuViewDivider;
   @BindView(R.id.match_detail_submit_article) View submitArticleBtn;
   @BindView(R.id.match_detail_tab_ll) View tabLL;
   @BindView(R.id.match_detail_header_ll) LinearLayout headerLL;

   InfoAdapter adapter;
   private String matchId;
   /**
    * Null until the header request succeeds. The share, article and submit clicks check it before
    * use.
    */
   private MatchIntroInfo matchIntroInfo;
   /**
    * Both page fragments stay null until setupViewPager runs, and the work fragment stays null for
    * match type 2.
    */
   private MatchDetailWorkFragment matchDetailWorkFragment;
   private MatchDetailRecordFragment matchDetailRecordFragment;
   /**
    * AppBarLayout offset from the last callback: 0 when fully expanded, negative as it collapses.
    * Pull-to-refresh is allowed only at 0.
    */
   private int verticalOffset;
   private int appbarLayoutHeight;

   @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_match_detail);
      ButterKnife.bind(this);
      setActivityTitle("大赛");
      // Sharing does nothing until the header has loaded.
      setRightImg(R.drawable.share_black, new View.OnClickListener() {
         @Override public void onClick(View v) {
            if(matchIntroInfo != null) {
               ShareUtils.shareWebPage(MatchDetailActivity.this, matchIntroInfo.shareUrl, matchIntroInfo.shareImg,
                  matchIntroInfo.shareTitle, matchIntroInfo.shareSummary);
            }
         }
      });
      // The same id is forwarded to every page fragment and to the screens opened from the header.
      matchId = getIntent().getStringExtra("extra_match_id");
      viewPager = (ViewPager) findViewById(R.id.viewpager);
      setViewListener();
      initPullToRefresh();
      workLL.setSelected(true);
      // The header fetch comes last because its response builds the pager. The work tab is
      // preselected as the default first page.
      getMatchDetailHeader();
   }

   @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
      this.verticalOffset = verticalOffset;
      appbarLayoutHeight = appBarLayout.getMeasuredHeight();
   }

   /**
    * Needs matchIntroInfo to be set, so it is called only from the header response.
    */
   private void setupViewPager() {
      adapter = new InfoAdapter(getSupportFragmentManager());
      // 如果是视频大赛 只输出记录列表
      if(matchIntroInfo.matchType != 2) {
         // For any type other than 2, the work page comes first at index 0 and the tab row is
         // shown. For type 2, the record page is the only page, at index 0.
         matchDetailWorkFragment = new MatchDetailWorkFragment();
         Bundle bundle = new Bundle();
         bundle.putString("extra_match_id", matchId);
         matchDetailWorkFragment.setArguments(bundle);
         matchDetailWorkFragment.setOnRefreshCompleteListener(this);
         adapter.addFragment(matchDetailWorkFragment, "作品");
         tabLL.setVisibility(View.VISIBLE);
      } else {
         tabLL.setVisibility(View.GONE);
      }
      // The record page is always added, and always last.
      matchDetailRecordFragment = new MatchDetailRecordFragment();
      Bundle bundle = new Bundle();
      bundle.putString("extra_match_id", matchId);
      matchDetailRecordFragment.setArguments(bundle);
      matchDetailRecordFragment.setOnRefreshCompleteListener(this);
      adapter.addFragment(matchDetailRecordFragment, "记录");
      viewPager.setAdapter(adapter);
      viewPager.addOnPageChangeListener(new PageTabsListener(workLL, recordLL));
      // The saved index is applied only if that page exists. With type 2 there is one page, so an
      // index of 1 is ignored and page 0 shows. The record tab is marked only for index 1.
      if(matchIntroInfo.currentIndex < adapter.getCount()) {
         viewPager.setCurrentItem(matchIntroInfo.currentIndex);
         if(matchIntroInfo.currentIndex == 1) {
            recordLL.setSelected(true);
         }
      }
   }

   private void initPullToRefresh() {
      appBarLayout.addOnOffsetChangedListener(this);
      ptrFrameLayout.setLastUpdateTimeRelateObject(this);
      ptrFrameLayout.disableWhenHorizontalMove(true);
      ptrFrameLayout.setPtrHandler(new PtrHandler() {

         @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // There is nothing to refresh before the header response builds the pager.
            if(adapter == null) {
               return false;
            }
            // A pull is allowed only with the app bar fully expanded and the current page's
            // content at its top. Pages that are BaseFragments decide the second part themselves.
            Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if(fragment instanceof BaseFragment) {
               return verticalOffset == 0 &&
                  ((BaseFragment) fragment).checkContentCanBePulledDown();
            } else {
               return verticalOffset == 0 &&
                  PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
         }

         @Override public void onRefreshBegin(PtrFrameLayout frame) {
            Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            // Re-registers this activity so that the page's completion ends the pull. Other
            // fragment types are completed at once so the spinner does not stay.
            if(fragment instanceof BaseFragment) {
               ((BaseFragment) fragment).setOnRefreshCompleteListener(MatchDetailActivity.this);
               ((BaseFragment) fragment).refresh();
            } else {
               ptrFrameLayout.refreshComplete();
            }
         }
      });
   }

   private void refresh() {
      // Each page exists only after setupViewPager, and the work page never exists for match type
      // 2.
      if(matchDetailRecordFragment != null) {
         matchDetailRecordFragment.refresh();
      }
      if(matchDetailWorkFragment != null) {
         matchDetailWorkFragment.refresh();
      }
   }

   /**
    * Shared callback for every page fragment, whether it was refreshed by a pull or by refresh().
    */
   @Override public void onRefreshComplete() {
      ptrFrameLayout.refreshComplete();
   }

   private void setViewListener() {
      workLL.setOnClickListener(this);
      recordLL.setOnClickListener(this);
      rankIV.setOnClickListener(this);
      myRecordTV.setOnClickListener(this);
      detailBtn.setOnClickListener(this);
      submitArticleBtn.setOnClickListener(this);
   }

   private void updateHeadView(MatchIntroInfo s) {
      // Null data leaves the header as laid out.
      if(s == null) {
         return;
      }
      GlideImageLoader.getInstance().loadImage(this, s.imgUrl, coverIV);
      android.view.ViewGroup.LayoutParams layoutParams = coverIV.getLayoutParams();
      // Cover height is scaled to full screen width while keeping the image's aspect ratio,
      // multiplying before dividing to keep integer precision. For example, an image 400 high and
      // 800 wide on a 1080-pixel screen gets 540. Missing sizes keep the layout height.
      if(s.imgHeight > 0 && s.imgWidth > 0) {
         layoutParams.height = s.imgHeight * AppUtils.getScreenWidth(this) / s.imgWidth;
         coverIV.setLayoutParams(layoutParams);
      }
      // The submit button is only ever shown here, never hidden, so a closed match keeps the
      // layout's visibility.
      if(s.isClose != 1) {
         submitArticleBtn.setVisibility(View.VISIBLE);
      }
      rankIV.setVisibility(s.isShowRank == 1 ? View.VISIBLE : View.GONE);
      matchTitleTV.setText(s.title);
      // The count is formatted into a string resource and parsed as HTML, so the resource's markup
      // styles the number.
      matchNumTV.setText(Html.fromHtml(
         getString(R.string.match_work_count, s.articleNum)));
      introTV.setText(s.summary);
      if (!TextUtils.isEmpty(s.winnerImgUrl)) {
         winnerWorkIV.setVisibility(View.VISIBLE);
         GlideImageLoader.getInstance().loadImage(this, s.winnerImgUrl, winnerWorkIV);
         // The winner image spans the screen width less 30dp. With 30dp as 90 pixels on a
         // 1080-pixel screen, a 600 wide by 300 high image gets 300 * 990 / 600 = 495.
         if(s.winnerImgWidth > 0 && s.winnerImgHeight > 0) {
            ViewGroup.LayoutParams winnerLayoutParams = winnerWorkIV.getLayoutParams();
            winnerLayoutParams.height = s.winnerImgHeight *
               (AppUtils.getScreenWidth(this) - AppUtils.dpToPx(this, 30.0F)) / s.winnerImgWidth;
            winnerWorkIV.setLayoutParams(winnerLayoutParams);
         }
      } else {
         winnerWorkIV.setVisibility(View.GONE);
      }
      menuView.setMenuList(s.matchInfoMenu);
      // The divider copies whatever visibility the menu view has after its list is set.
      menuViewDivider.setVisibility(menuView.getVisibility());
   }

   private void getMatchDetailHeader() {
      RetrofitUtil.hull(
         DataController.getNetworkService()
            .getMatchDetailHeader(matchId), this)
         .subscribe(new RetrofitUtil.CustomSubscriber<MatchIntroInfo>() {
            @Override public void onResponse(MatchIntroInfo data) {
               // A null header leaves the screen without pages, and a failure only shows a toast,
               // so pull-to-refresh stays refused.
               if(data != null) {
                  MatchDetailActivity.this.matchIntroInfo = data;
                  updateHeadView(data);
                  setupViewPager();
               }
            }

            @Override public void onFailure(int code, String msg) {
               showMiddleToast(msg);
            }
         });
   }

   @Override public void onMessageEvent(MessageEvent event) {
      super.onMessageEvent(event);
      // Event type 107 refreshes both pages; every other event is handled only by the superclass.
      switch (event.type) {
         case 107:
            refresh();
            break;
         default:
            break;
      }
   }

   @Override public void onClick(View v) {
      switch (v.getId()) {
         case R.id.match_detail_work_ll:
            // Each tab marks only its own view here. Page 1 exists only when the work page is
            // present.
            viewPager.setCurrentItem(0);
            workLL.setSelected(true);
            break;
         case R.id.match_detail_record_ll:
            viewPager.setCurrentItem(1);
            recordLL.setSelected(true);
            break;
         case R.id.header_match_detail_my_record:
            // The match id alone is enough for the record and rank screens, so they open even
            // before the header arrives.
            startActivity(new Intent(this, MatchMyRecordActivity.class)
               .putExtra("extra_match_id", matchId));
            break;
         case R.id.header_match_detail_btn:
            // Opens the linked article only when the header names one.
            if(matchIntroInfo != null && !TextUtils.isEmpty(matchIntroInfo.aid)) {
               startActivity(new Intent(this, ArticleDetailActivity.class)
                  .putExtra("article_id", matchIntroInfo.aid));
            }
            break;
         case R.id.header_match_detail_rank:
            startActivity(new Intent(this, RankActivity.class)
               .putExtra("extra_match_id", matchId));
            break;
         case R.id.match_detail_submit_article:
            if(matchIntroInfo != null) {
               // Logged-out users go to login instead. Otherwise type 0 offers both editors in a
               // popup, types 1 and 2 each open one editor directly, and any other type does
               // nothing; every editor gets the match id.
               if(!UserInfo.isLogin()) {
                  startActivity(LoginActivity.class);
               } else {
                  // 提交作品
                  if(matchIntroInfo.matchType == 0) {
                     // 可选图文或视频
                     new AddMenuPopupWindow(this, new AddMenuPopupWindow.OnPopWindowClickListener() {
                        @Override public void onPopWindowClickListener(View view) {
                           switch (view.getId()) {
                              case R.id.iv_push_photo: // 提交图文
                                 startActivity(new Intent(MatchDetailActivity.this,
                                    ArticleEditPicActivity.class)
                                    .putExtra("extra_match_id", matchId));
                                 break;
                              case R.id.iv_push_resale: // 提交视频
                                 startActivity(new Intent(MatchDetailActivity.this,
                                    ArticleEditVideoActivity.class)
                                    .putExtra("extra_match_id", matchId));
                                 break;
                           }
                        }
                     }, false).show();
                  } else if(matchIntroInfo.matchType == 1) {
                     // 图文大赛
                     startActivity(new Intent(this, ArticleEditPicActivity.class)
                        .putExtra("extra_match_id", matchId));
                  } else if(matchIntroInfo.matchType == 2) {
                     // 视频大赛
                     startActivity(new Intent(this,
                        ArticleEditVideoActivity.class)
                        .putExtra("extra_match_id", matchId));
                  }
               }
            }
            break;
         default:
            break;
      }
   }

   @Override public void errorReload() {
      super.errorReload();
   }
}
