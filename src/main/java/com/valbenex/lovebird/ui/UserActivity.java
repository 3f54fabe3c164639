/*
 * Shows another user's profile: a collapsing header filled from one user-info request, a pager of
 * that user's content, and buttons to follow, chat, share, search or list followers and fans.
 * onCreate binds views, builds the pager fragments, sizes the header, wires clicks, requests the
 * profile and installs pull-to-refresh, in that order. The fetched PersonInfo sits in a field read
 * by updateHeadView, onClick and the follow callback; several paths check it for null because the
 * request may not have answered yet. App bar scrolling feeds verticalOffset, which gates
 * pull-to-refresh, and the pager fragments report finished refreshes back through
 * onRefreshComplete.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.valbenex.common.widget.MineTabItemView;
import com.valbenex.common.widget.UserMedalView;
import com.valbenex.common.widget.PageTabsListener;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.RefreshCompleteListener;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.PersonInfo;
import com.valbenex.lovebird.ui.me.BirdFragment;
import com.valbenex.lovebird.ui.me.BlogFragment;
import com.valbenex.lovebird.ui.me.FootprintActivity;
import com.valbenex.lovebird.ui.me.adapter.InfoAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * One instance acts as the click listener, the app bar offset listener and the refresh-complete
 * callback, so each of those paths reads and writes the same fields.
 */
public class UserActivity extends BaseVideoActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, RefreshCompleteListener {

    /**
     * Id of the profiled user, taken from the "extra_uid" intent extra and passed on to every
     * fragment, request and launched screen.
     */
    private String uid;

    /**
     * Both heights are in pixels and computed once in onCreate; onOffsetChanged compares scroll
     * distance against them.
     */
    private int statusbarHeight;
    private int toolbarHeight;
    /**
     * Last raw offset reported by the app bar: 0 when fully expanded, negative as it collapses;
     * pull-to-refresh is allowed only while it is 0.
     */
    private int verticalOffset;
    private BlogFragment blogFragment;
    private BirdFragment birdFragment;
    private MatchDetailWorkFragment albumFragment;
    private EmptyFragment emptyFragment;
    /**
     * Null until getUserInfo gets a non-null response; a later response replaces it.
     */
    private PersonInfo personInfo;

    /**
     * Holds four pages in fixed order (blog 0, bird 1, album 2, empty 3); the indexes in onClick
     * depend on this order.
     */
    InfoAdapter adapter;

    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;

    @BindView(R.id.mine_back_btn)
    ImageView backBtn;
    @BindView(R.id.mine_forward)
    ImageView forwardIV;
    @BindView(R.id.mine_search)
    ImageView searchIV;
    @BindView(R.id.user_letter)
    TextView letterTV;
    @BindView(R.id.mine_head)
    ImageView headIV;
    @BindView(R.id.mine_name)
    TextView nameTV;
    @BindView(R.id.article_medal_view)
    UserMedalView userMedalView;

    @BindView(R.id.user_follow_tv)
    TextView followBtn;
    @BindView(R.id.mine_follow_ll)
    LinearLayout followLL;
    @BindView(R.id.mine_follow_count_tv)
    TextView followCountTV;
    @BindView(R.id.mine_fan_ll)
    LinearLayout fanLL;
    @BindView(R.id.mine_fan_count_tv)
    TextView fanCountTV;
    @BindView(R.id.mine_point_ll)
    LinearLayout pointLL;
    @BindView(R.id.mine_point_count_tv)
    TextView pointCountTV;
    @BindView(R.id.mine_level_name_tv)
    TextView levelNameTV;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.mine_article_tv)
    MineTabItemView blogTV;
    @BindView(R.id.mine_bird_tv)
    MineTabItemView birdTV;
    @BindView(R.id.mine_picture_tv)
    MineTabItemView pictureTV;
    @BindView(R.id.mine_footprint)
    MineTabItemView footprintTV;

    @BindView(R.id.mine_header_bg)
    ImageView headerBgIV;

    @BindView(R.id.collapsed_tool_bar)
    FrameLayout headerToolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.collapse_mine_back_btn)
    ImageView collapseBackBtn;
    @BindView(R.id.collapse_mine_forward)
    ImageView collapseForwardIV;
    @BindView(R.id.collapse_mine_search)
    ImageView collapseSearchIV;
    @BindView(R.id.mine_user_name)
    TextView toolbarUserNameTV;

    @BindView(R.id.mine_title)
    TextView userTitleTV;
    @BindView(R.id.mine_signature)
    TextView signatureTV;
    @BindView(R.id.mine_vip_iv)
    ImageView vipIV;

    @BindView(R.id.discovery_ad_iv)
    ImageView adIV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ButterKnife.bind(this);
        hideTitleBar();

        // API 23 and up get a fully transparent status bar, API 21–22 a semi-transparent black
        // one; below 21 the window's status bar color cannot be set, so nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#40000000"));
        }

        // Must be read before setupViewPager, because the fragments' argument bundle copies uid at
        // that moment.
        uid = getIntent().getStringExtra("extra_uid");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        statusbarHeight = AppUtils.getStatusBarHeight(this);
        // Height of the collapsed toolbar, 50dp converted to pixels.
        toolbarHeight = AppUtils.dpToPx(this, 50.0F);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)headerBgIV.getLayoutParams();
        // The header image is made taller by the status bar height so it reaches behind the
        // transparent bar; e.g. at density 3 with a 72px status bar: 185 × 3 + 72 = 627px.
        params.height =AppUtils.dpToPx(this, 185.0F) + statusbarHeight;
        headerBgIV.setLayoutParams(params);

        setViewListener();
        // Marks the first tab as selected to match page 0, which the pager shows first.
        blogTV.setSelected(true);

        // Runs after setupViewPager because updateHeadView calls blogFragment.updateArticleCount,
        // which needs the fragment to exist.
        getUserInfo();
        // Also registers this activity as the app bar offset listener, which is what keeps
        // verticalOffset current.
        initPullToRefresh();

        setStatusDarkMode(false);
    }

    private void setViewListener() {
        blogTV.setOnClickListener(this);
        birdTV.setOnClickListener(this);
        pictureTV.setOnClickListener(this);
        footprintTV.setOnClickListener(this);

        fanLL.setOnClickListener(this);
        followLL.setOnClickListener(this);
        followBtn.setOnClickListener(this);
        letterTV.setOnClickListener(this);

        forwardIV.setOnClickListener(this);
        collapseForwardIV.setOnClickListener(this);
        searchIV.setOnClickListener(this);
        collapseSearchIV.setOnClickListener(this);
        collapseBackBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    /**
     * Creates the four page fragments with one shared argument bundle holding uid, registers them
     * in the adapter in tab order, and links the pager to the tab views.
     */
    private void setupViewPager(ViewPager viewPager) {
        Bundle args = new Bundle();
        args.putString("extra_uid", uid);

        blogFragment = new BlogFragment();
        blogFragment.setArguments(args);
        birdFragment = new BirdFragment();
        birdFragment.setArguments(args);
        albumFragment = new MatchDetailWorkFragment();
        albumFragment.setArguments(args);
        emptyFragment = new EmptyFragment();
        emptyFragment.setArguments(args);

        // The empty fragment gets no listener here; onRefreshBegin sets the listener on whatever
        // page is current if it is a BaseFragment.
        birdFragment.setOnRefreshCompleteListener(this);
        blogFragment.setOnRefreshCompleteListener(this);
        albumFragment.setOnRefreshCompleteListener(this);

        adapter = new InfoAdapter(getSupportFragmentManager());
        adapter.addFragment(blogFragment, "日志");
        adapter.addFragment(birdFragment, "鸟种");
        adapter.addFragment(albumFragment, "相册");
        adapter.addFragment(emptyFragment, "朋友圈");
        viewPager.setAdapter(adapter);
        // Only the three tab views for pages 0–2 are passed in; the footprint item opens a
        // separate activity instead of a page.
        viewPager.addOnPageChangeListener(new PageTabsListener(blogTV, birdTV, pictureTV));
        // Keeps pages within two of the current one alive, e.g. on page 0 the bird and album pages
        // stay created.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Tab items move the pager to the page with the same index as in setupViewPager; every other
     * id starts another screen, shares, follows or closes this one.
     */
    @Override
    public void onClick(View view) {
        Intent intent=null;
        switch (view.getId()) {
            case R.id.mine_article_tv:
                viewPager.setCurrentItem(0);
                blogTV.setSelected(true);
                break;
            case R.id.mine_bird_tv:
                viewPager.setCurrentItem(1);
                birdTV.setSelected(true);
                break;
            case R.id.mine_picture_tv:
                viewPager.setCurrentItem(2);
                pictureTV.setSelected(true);
                break;
            case R.id.mine_back_btn:
            case R.id.collapse_mine_back_btn:
                finish();
                break;
            case R.id.mine_follow_ll:
                intent = new Intent(this, FollowListActivity.class);
                intent.putExtra("extra_uid", uid);
                startActivity(intent);
                break;
            case R.id.mine_fan_ll:
                intent = new Intent(this, FanListActivity.class);
                intent.putExtra("extra_uid", uid);
                startActivity(intent);
                break;
            case R.id.mine_footprint:
                // Before the profile has loaded, name, level and avatar are sent as empty strings;
                // the level number is turned into text.
                startActivity(new Intent(this, FootprintActivity.class).putExtra("extra_uid", uid)
                        .putExtra("extra_name", personInfo == null ? "" : personInfo.username)
                        .putExtra("extra_level", personInfo == null ? "" : String.valueOf(personInfo.level))
                        .putExtra("extra_head", personInfo == null ? "" : personInfo.head)
                );
                break;
            case R.id.mine_search:
            case R.id.collapse_mine_search:
                intent = new Intent(this, UserArticleSearchActivity.class).putExtra("extra_uid", uid);
                startActivity(intent);
                break;
            case R.id.mine_forward:
            case R.id.collapse_mine_forward:
                // Sharing does nothing until the profile, which carries the share URL, image,
                // title and summary, has loaded.
                if (personInfo != null) {
                    ShareUtils.shareWebPage(this, personInfo.shareUrl, personInfo.shareImg, personInfo.shareTitle, personInfo.shareSummary);
                }
                break;
            case R.id.user_letter:
                intent = new Intent(this, ChatActivity.class)
                        .putExtra("extra_uid", uid)
                        .putExtra("extra_text", personInfo == null ? "" : personInfo.username);
                startActivity(intent);
                break;
            case R.id.user_follow_tv:
                // follow() changes the follow state and updates the button.
                follow();
                break;
        }
    }

    /**
     * Sends the follow request for uid. On success it shows the first hint message if there is one
     * and flips the local follow flag instead of fetching the profile again; button text and
     * selected state are redrawn to match. On failure the server's message is shown as a toast.
     */
    private void follow() {
        RetrofitUtil.hull(DataController.getNetworkService().follow(uid)).subscribe(
                new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void onResponse(List<HintInfo> data) {
                        if (data != null && !data.isEmpty() && !TextUtils.isEmpty(data.get(0).showMessage)) {
                            showToast(data.get(0).showMessage);
                        }
                        if (personInfo != null) {
                            // Flips the flag: 0 becomes 1 and 1 becomes 0.
                            personInfo.isFollow = 1 - personInfo.isFollow;
                            followBtn.setText(personInfo.isFollow == 1 ? "已关注" : "+关注");
                            followBtn.setSelected(personInfo.isFollow == 1);
                        }
                    }
                });
    }

    /**
     * Loads the profile for uid. A failure shows the error prefixed with "fail:"; a null response
     * is ignored, so the header keeps whatever it showed before.
     */
    private void getUserInfo() {
        RetrofitUtil.hull(DataController.getNetworkService().getUserInfo(uid), this).subscribe(new RetrofitUtil.CustomSubscriber<PersonInfo>() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        String msg = "fail:" + errorMessage;
                        showMiddleToast(msg);
                    }

                    @Override
                    public void onResponse(PersonInfo data) {
                        if (data != null) {
                            personInfo = data;
                            updateHeadView();
                        }
                    }
                });
    }

    /**
     * Copies every header field from personInfo into its view and can run again, since each call
     * overwrites the views. The title line joins title and title2 with " | " only when both are
     * non-empty, e.g. "A" and "B" give "A | B", and only "B" gives "B".
     */
    private void updateHeadView() {
        if (personInfo == null) return;

        GlideImageLoader.getInstance().loadAvatarFromUrl(this, personInfo.head, headIV);
        nameTV.setText(personInfo.username);
        toolbarUserNameTV.setText(personInfo.username);

        // The counts are concatenated into strings because TextView.setText(int) would treat a
        // bare number as a string resource id.
        followCountTV.setText("" + personInfo.followNum);
        fanCountTV.setText("" + personInfo.fansNum);
        pointCountTV.setText("" + personInfo.credit);
        levelNameTV.setText("Lv" + personInfo.level);

        blogTV.setCount(String.valueOf(personInfo.articleNum));
        birdTV.setCount(String.valueOf(personInfo.birdspeciesNum));
        pictureTV.setCount(String.valueOf(personInfo.photographNum));
        footprintTV.setCount(String.valueOf(personInfo.footPrintNum));
        // The blog page also receives the article count, so it matches the number on the tab.
        blogFragment.updateArticleCount(personInfo.articleNum);

        // A follow flag of 1 shows the selected, already-following state; any other value shows
        // the follow prompt.
        followBtn.setText(personInfo.isFollow == 1 ? "已关注" : "+关注");
        followBtn.setSelected(personInfo.isFollow == 1);

        //用户简介
        userTitleTV.setText((TextUtils.isEmpty(personInfo.title) ? "" : personInfo.title)
                + (!TextUtils.isEmpty(personInfo.title) && !TextUtils.isEmpty(personInfo.title2) ? " | " : "")
                + (!TextUtils.isEmpty(personInfo.title2) ? personInfo.title2 : ""));
        // The VIP badge is shown only when isVIP is exactly 1.
        vipIV.setVisibility(personInfo.isVIP == 1 ? View.VISIBLE : View.GONE);
        signatureTV.setText(personInfo.sign);
        userMedalView.setTextColor(Color.WHITE);
        userMedalView.setMedalList(personInfo.medalInfo);

        //宣传位广告
        if (personInfo.Ad != null && personInfo.Ad.isShow == 1) {
            // The ad is shown only when the profile has an ad whose isShow is 1.
            adIV.setVisibility(View.VISIBLE);
            // The view is resized only when both image dimensions are positive, which keeps the
            // division below from dividing by zero; otherwise the layout size is kept.
            if (personInfo.Ad.imgHeight > 0 && personInfo.Ad.imgWidth > 0) {
                ViewGroup.LayoutParams params = adIV.getLayoutParams();
                params.width = AppUtils.getScreenWidth(this);
                // Full screen width with height scaled to the image's aspect ratio using integer
                // math, e.g. width 1080 and image 750×300: 1080 × 300 / 750 = 432px.
                params.height = params.width * personInfo.Ad.imgHeight / personInfo.Ad.imgWidth;
                adIV.setLayoutParams(params);
            }
            GlideImageLoader.getInstance().loadImage(this, personInfo.Ad.imgUrl, adIV);
            // The click reads personInfo.Ad when tapped, so it follows whichever profile was
            // loaded most recently.
            adIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openBanner(personInfo.Ad, UserActivity.this);
                }
            });
        } else {
            // Hides the ad slot when there is no ad or it is not to be shown.
            adIV.setVisibility(View.GONE);
        }

        // Uses the bundled header drawable as a placeholder until the user's background image
        // loads.
        GlideImageLoader.getInstance().loadImageWithPlaceholder(this, personInfo.bgImg, headerBgIV, R.drawable.bg_mine_header);
    }

    /**
     * Stores the raw offset for the refresh check. It shows the compact toolbar once the header
     * has scrolled so far that only the toolbar and status bar heights remain, and switches status
     * bar mode once the scroll passes the status bar height. Example: app bar 600px, status bar
     * 60, toolbar 150: the toolbar appears at 390px of scroll.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        this.verticalOffset = offset;

        // The scrim appears once the visible app bar height drops below its full height minus the
        // status bar.
        collapsingToolbarLayout.setScrimVisibleHeightTrigger(appBarLayout.getMeasuredHeight() - statusbarHeight);
        // Negated so the distance scrolled is positive from here on.
        offset = -offset;
        if (offset >= (appBarLayout.getMeasuredHeight() - statusbarHeight - toolbarHeight)) {
            headerToolbar.setVisibility(View.VISIBLE);
        } else {
            headerToolbar.setVisibility(View.GONE);
        }

        // Calls setStatusDarkMode with true once the header has scrolled past the status bar
        // height, and with false while it has not.
        setStatusDarkMode(offset >= statusbarHeight);
    }

    /**
     * Called by the page fragments when their reload finishes; it ends the pull-to-refresh
     * animation.
     */
    @Override
    public void onRefreshComplete() {
        ptrFrameLayout.refreshComplete();
    }

    /**
     * Hooks the app bar offset into this activity and lets pull-to-refresh start only when the
     * header is fully expanded and the current page can be pulled down.
     */
    private void initPullToRefresh() {
        appBarLayout.addOnOffsetChangedListener(this);
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        // Horizontal drags are left to the ViewPager instead of starting a pull.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Asks the adapter for the current page's fragment; a BaseFragment decides for
                // itself whether its content is at the top, and any other page uses the library's
                // default view check.
                Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragment instanceof BaseFragment) {
                    return verticalOffset == 0 && ((BaseFragment) fragment).checkContentCanBePulledDown();
                } else {
                    return verticalOffset == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Re-attaches the callback before refreshing so the current BaseFragment can end
                // the animation through onRefreshComplete; any other page ends the refresh at once
                // so the header does not stay spinning.
                Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).setOnRefreshCompleteListener(UserActivity.this);
                    ((BaseFragment) fragment).refresh();
                } else {
                    ptrFrameLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Only delegates to the base class; the profile is not fetched again here.
     */
    @Override
    public void errorReload() {
        super.errorReload();
    }
}
