/*
 * Shows one topic's detail screen: a collapsing header filled by one network request, above a
 * three-page ViewPager of record lists for the same topic id. The topic id comes from the
 * launching intent and must be read before the pager is built, because every page's arguments copy
 * it. Pull-to-refresh is allowed only while the app bar is fully expanded and the visible list is
 * at its top. The page then reloads and calls back onRefreshComplete to stop the spinner. A
 * message event of type 107 reloads all three pages, and header buttons open the publish overlay,
 * an article, the topic list or login.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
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
 * @ClassName: TopicDetailActivity
 * @Description: 话题详情
 */
public class TopicDetailActivity extends BaseVideoActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, RefreshCompleteListener {
    /**
     * Filled by ButterKnife.bind(this) in onCreate; these fields are null before that call and
     * again after the binding is unbound.
     */
    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.header_match_detail_cover)
    ImageView coverIV;
    @BindView(R.id.header_match_detail_ground)
    View groundEnterView;
    @BindView(R.id.header_match_detail_rank)
    ImageView rankIV;
    @BindView(R.id.header_match_detail_title)
    TextView matchTitleTV;
    @BindView(R.id.header_match_detail_num)
    TextView matchNumTV;
    @BindView(R.id.header_match_detail_my_record)
    TextView myRecordTV;
    @BindView(R.id.header_match_detail_intro)
    TextView introTV;
    @BindView(R.id.header_match_detail_winner_img)
    ImageView winnerWorkIV;
    @BindView(R.id.header_match_detail_btn)
    TextView detailBtn;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.match_detail_new_ll)
    CommonTabItemView newLL;
    @BindView(R.id.match_detail_recommend_ll)
    CommonTabItemView recommendLL;
    @BindView(R.id.match_detail_hot_ll)
    CommonTabItemView hotLL;
    @BindView(R.id.match_detail_header_ll)
    LinearLayout headerLL;
    @BindView(R.id.match_detail_submit_article)
    View submitArticleBtn;
    @BindView(R.id.header_match_detail_menu)
    MatchMenuView menuView;
    @BindView(R.id.header_match_detail_menu_divider)
    View menuViewDivider;

    /**
     * Publish overlay: the submit button shows it, and tapping its background or either publish
     * choice hides it.
     */
    @BindView(R.id.publish_fl)
    View publishFL;
    @BindView(R.id.iv_push_photo)
    View publishPhotoBtn;
    @BindView(R.id.iv_push_resale)
    View publishVideoBtn;


    /**
     * Topic id from the "extra_topic_id" extra; null if the extra is absent. It is passed to the
     * header request, to all three pages and to both editors.
     */
    private String matchId;
    /**
     * Read by the pull-to-refresh handler to find the fragment at the current position.
     */
    InfoAdapter adapter;
    /**
     * Kept so refresh() can reach all three pages, including the ones not on screen.
     */
    private TopicDetailRecordFragment newRecordFragment;
    private TopicDetailRecordFragment recommendRecordFragment;
    private TopicDetailRecordFragment hotRecordFragment;

    /**
     * Null until the header response arrives; until then the share and detail buttons do nothing.
     */
    private MatchIntroInfo matchIntroInfo;
    /**
     * Last app bar offset seen; 0 means fully expanded, and any other value blocks
     * pull-to-refresh.
     */
    private int verticalOffset;
    /**
     * Measured app bar height, updated on every offset change.
     */
    private int appbarLayoutHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        ButterKnife.bind(this);

        setActivityTitle("话题");
        // Sharing needs the share fields from the header response, so taps before it loads are
        // ignored.
        setRightImg(R.drawable.share_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (matchIntroInfo != null)
                    ShareUtils.shareWebPage(TopicDetailActivity.this, matchIntroInfo.shareUrl, matchIntroInfo.shareImg, matchIntroInfo.shareTitle, matchIntroInfo.shareSummary);
            }
        });

        // Must come before setupViewPager, which copies this id into each page's arguments.
        matchId = getIntent().getStringExtra("extra_topic_id");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        setViewListener();
        initPullToRefresh();
        // Opens on index 1, the recommendation page, and marks its tab selected by hand.
        viewPager.setCurrentItem(1);
        recommendLL.setSelected(true);
        getMatchDetailHeader();
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Reloads all three lists, not only the visible one.
        if (event.type == 107) {
            refresh();
        }
    }

    /**
     * Requests the header through RetrofitUtil.hull with this activity. A failure only shows the
     * message. A non-null result is stored and painted, and a null result leaves the header as it
     * was.
     */
    private void getMatchDetailHeader() {
        RetrofitUtil.hull(DataController.getNetworkService().getTopicDetailHeader(matchId), this).subscribe(new RetrofitUtil.CustomSubscriber<MatchIntroInfo>() {
            @Override
            public void onFailure(int code, String msg) {
                showMiddleToast(msg);
            }

            @Override
            public void onResponse(MatchIntroInfo result) {
                if (result != null) {
                    matchIntroInfo = result;
                    updateHeadView(result);
                }
            }
        });
    }

    @Override
    public void errorReload() {
        super.errorReload();
    }

    private void initPullToRefresh() {
        // Registered so verticalOffset is current whenever checkCanDoRefresh runs.
        appBarLayout.addOnOffsetChangedListener(this);
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        // Keeps horizontal swipes between pages from being taken as a pull.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Asks the adapter for the fragment at the current position, so only the visible
                // page decides.
                Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragment instanceof BaseFragment) {
                    // Both conditions must hold. After a partial collapse to offset -40 this
                    // returns false, so a downward drag expands the bar instead of refreshing.
                    return verticalOffset != 0 ? false : ((BaseFragment) fragment).checkContentCanBePulledDown();
                }
                // For any other page, falls back to the library's default check on the content
                // view.
                return verticalOffset != 0 ? false : PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Only the visible page reloads. A page that is not a BaseFragment gets
                // ptrFrameLayout.refreshComplete() straight away.
                Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).setOnRefreshCompleteListener(TopicDetailActivity.this);
                    ((BaseFragment) fragment).refresh();
                } else
                    ptrFrameLayout.refreshComplete();
            }
        });
    }

    /**
     * All three fragments are created in setupViewPager, so the null checks only matter if this
     * runs before that.
     */
    private void refresh() {
        if (newRecordFragment != null)
            newRecordFragment.refresh();
        if (recommendRecordFragment != null)
            recommendRecordFragment.refresh();
        if (hotRecordFragment != null)
            hotRecordFragment.refresh();
    }

    private void setViewListener() {
        newLL.setOnClickListener(this);
        recommendLL.setOnClickListener(this);
        hotLL.setOnClickListener(this);
        rankIV.setOnClickListener(this);
        myRecordTV.setOnClickListener(this);
        detailBtn.setOnClickListener(this);
        submitArticleBtn.setOnClickListener(this);
        groundEnterView.setOnClickListener(this);

        publishFL.setOnClickListener(this);
        publishVideoBtn.setOnClickListener(this);
        publishPhotoBtn.setOnClickListener(this);
    }

    /**
     * Builds three pages for the same topic id that differ only in "extra_type": null, "100" and
     * "10". This type is passed through to the list request. The order of addFragment fixes
     * indices 0, 1 and 2, which onCreate and onClick rely on.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new InfoAdapter(getSupportFragmentManager());
        newRecordFragment = new TopicDetailRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_topic_id", matchId);
        bundle.putString("extra_type", null);
        newRecordFragment.setArguments(bundle);

        recommendRecordFragment = new TopicDetailRecordFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("extra_topic_id", matchId);
        bundle1.putString("extra_type", "100");
        recommendRecordFragment.setArguments(bundle1);

        hotRecordFragment = new TopicDetailRecordFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("extra_topic_id", matchId);
        bundle2.putString("extra_type", "10");
        hotRecordFragment.setArguments(bundle2);

        // Each page reports through onRefreshComplete when its load ends.
        newRecordFragment.setOnRefreshCompleteListener(this);
        recommendRecordFragment.setOnRefreshCompleteListener(this);
        hotRecordFragment.setOnRefreshCompleteListener(this);
        adapter.addFragment(newRecordFragment, "最新");
        adapter.addFragment(recommendRecordFragment, "推荐");
        adapter.addFragment(hotRecordFragment, "热门");
        viewPager.setAdapter(adapter);
        // A limit of 2 with three pages keeps every page alive, so refresh() always reaches
        // created views.
        viewPager.setOffscreenPageLimit(2);
        // The tab views are passed in page order, matching indices 0 to 2.
        viewPager.addOnPageChangeListener(new PageTabsListener(newLL, recommendLL, hotLL));
    }

    /**
     * Paints the header from a response; the null check makes a call without data do nothing.
     */
    private void updateHeadView(MatchIntroInfo result) {
        if (result == null) return;
        GlideImageLoader.getInstance().loadImage(this, result.imgUrl, coverIV);
        ViewGroup.LayoutParams layoutParams = coverIV.getLayoutParams();
        if (result.imgHeight > 0 && result.imgWidth > 0) {
            // Scales the cover to screen width while keeping its aspect ratio. For example, a 1080
            // px screen and a 750×500 image give 1080*500/750 = 720. Multiplying before dividing
            // keeps integer precision, and the guard avoids dividing by zero, leaving the layout
            // height unchanged.
            layoutParams.height = AppUtils.getScreenWidth(this) * result.imgHeight / result.imgWidth;
            coverIV.setLayoutParams(layoutParams);
        }
        // This only ever makes the button visible. When isClose is 1, it keeps whatever visibility
        // the layout gave it.
        if (result.isClose != 1)
            submitArticleBtn.setVisibility(View.VISIBLE);
        matchTitleTV.setText(result.title);
        // The count view is hidden regardless of the response.
        matchNumTV.setVisibility(View.GONE);
        introTV.setText(result.summary);
        if (!TextUtils.isEmpty(result.winnerImgUrl)) {
            winnerWorkIV.setVisibility(View.VISIBLE);
            GlideImageLoader.getInstance().loadImage(this, result.winnerImgUrl, winnerWorkIV);
            if (result.winnerImgWidth > 0 && result.winnerImgHeight > 0) {
                ViewGroup.LayoutParams layoutParams1 = winnerWorkIV.getLayoutParams();
                // Same aspect scaling, but against the screen width less 30 dp. At density 3 and
                // 1080 px, a 900×600 image gets (1080-90)*600/900 = 660.
                layoutParams1.height = (AppUtils.getScreenWidth(this) - AppUtils.dpToPx(this, 30.0F)) * result.winnerImgHeight / result.winnerImgWidth;
                winnerWorkIV.setLayoutParams(layoutParams1);
            }
        } else
            winnerWorkIV.setVisibility(View.GONE);
        menuView.setMenuList(result.matchInfoMenu);

        // Read after setMenuList so the divider follows whatever visibility the menu ends with.
        menuViewDivider.setVisibility(menuView.getVisibility());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.match_detail_new_ll:
                // Tab clicks switch the page and mark the clicked tab selected by hand.
                viewPager.setCurrentItem(0);
                newLL.setSelected(true);
                break;
            case R.id.match_detail_recommend_ll:
                viewPager.setCurrentItem(1);
                recommendLL.setSelected(true);
                break;
            case R.id.match_detail_hot_ll:
                viewPager.setCurrentItem(2);
                hotLL.setSelected(true);
                break;
            case R.id.match_detail_submit_article:
                publishFL.setVisibility(View.VISIBLE);
                break;
            case R.id.header_match_detail_btn:
                // Opens the linked article only once the header has loaded and carries a non-empty
                // aid.
                if (matchIntroInfo != null && !TextUtils.isEmpty(matchIntroInfo.aid)) {
                    startActivity(new Intent(this, ArticleDetailActivity.class).putExtra("article_id", matchIntroInfo.aid));
                }
                break;
            case R.id.header_match_detail_ground:
                startActivity(TopicListActivity.class);
                break;
            case R.id.iv_push_photo:
                // Both publish choices hide the overlay first. They then open the matching editor
                // with the topic id, or the login screen when not logged in.
                publishFL.setVisibility(View.GONE);
                if (UserInfo.isLogin()) {
                    startActivity(new Intent(this, ArticleEditPicActivity.class).putExtra("extra_topic_id", matchId));
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.iv_push_resale:
                publishFL.setVisibility(View.GONE);
                if (UserInfo.isLogin()) {
                    startActivity(new Intent(this, ArticleEditVideoActivity.class).putExtra("extra_topic_id", matchId));
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.publish_fl:
                // Tapping the overlay background dismisses it.
                publishFL.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.verticalOffset = verticalOffset;
        appbarLayoutHeight = appBarLayout.getMeasuredHeight();
    }

    @Override
    public void onRefreshComplete() {
        ptrFrameLayout.refreshComplete();
    }
}
