/*
 * Shows the signed-in user's profile page: a collapsing header filled from a network profile
 * fetch, above a ViewPager of five child pages chosen by tab views. inflaterContentView binds the
 * views, builds the pager, sizes the header, wires listeners and pull-to-refresh, then starts the
 * first profile load. loadUserInfo stores each non-null result in personInfo, and bindUserInfo
 * pushes it into the views. The app bar offset saved by onOffsetChanged drives the compact
 * toolbar, the status bar mode and whether a pull-down may start. A pull reloads the profile and
 * asks the current page to refresh; the page reports back through onRefreshComplete to close the
 * refresh header.
 */
package com.valbenex.lovebird;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.util.ShareUtils;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.MineTabItemView;
import com.valbenex.common.widget.UserMedalView;
import com.valbenex.common.widget.PageTabsListener;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.PersonInfo;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.AdInfo;
import com.valbenex.lovebird.ui.DraftListActivity;
import com.valbenex.lovebird.ui.EmptyFragment;
import com.valbenex.lovebird.ui.FanListActivity;
import com.valbenex.lovebird.ui.FollowListActivity;
import com.valbenex.lovebird.ui.MatchDetailWorkFragment;
import com.valbenex.lovebird.ui.SettingActivity;
import com.valbenex.lovebird.ui.TextInputActivity;
import com.valbenex.lovebird.ui.UserArticleSearchActivity;
import com.valbenex.lovebird.ui.me.BirdFragment;
import com.valbenex.lovebird.ui.me.BlogFragment;
import com.valbenex.lovebird.ui.me.CollectFragment;
import com.valbenex.lovebird.ui.me.FootprintActivity;
import com.valbenex.lovebird.ui.me.adapter.InfoAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener, app bar offset listener and refresh-complete listener for its
 * pages, so all three callbacks share the fields below.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, RefreshCompleteListener {
    /**
     * Passed to startActivityForResult for the signature editor; onActivityResult matches it to
     * know the returned text should be saved.
     */
    private static final int SIGNATURE_REQUEST_CODE = 10;
    /**
     * Latest profile from loadUserInfo; stays null until the first successful response, so share,
     * settings and signature editing do nothing before then.
     */
    private PersonInfo personInfo;

    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapse_mine_search)
    ImageView collapseSearchIV;
    @BindView(R.id.collapse_mine_setting)
    ImageView collapseSettingIV;
    @BindView(R.id.collapse_mine_forward)
    ImageView collapseForwardIV;

    /**
     * Last offset from onOffsetChanged: 0 with the app bar fully expanded, increasingly negative
     * as it collapses.
     */
    private int verticalOffset;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Re-measured on every offset change rather than once, so the thresholds in onOffsetChanged
     * follow the current layout.
     */
    private int appBarHeight;
    @BindView(R.id.mine_header_bg)
    ImageView headerBgIV;
    @BindView(R.id.mine_head)
    ImageView headIV;
    @BindView(R.id.mine_name)
    TextView nameTV;
    @BindView(R.id.mine_follow_count_tv)
    TextView followCountTV;
    @BindView(R.id.mine_fan_count_tv)
    TextView fanCountTV;
    @BindView(R.id.mine_point_count_tv)
    TextView pointCountTV;
    @BindView(R.id.mine_article_tv)
    MineTabItemView blogTV;
    @BindView(R.id.mine_bird_tv)
    MineTabItemView birdTV;
    @BindView(R.id.mine_picture_tv)
    MineTabItemView pictureTV;
    @BindView(R.id.mine_footprint)
    MineTabItemView footprintTV;
    @BindView(R.id.mine_collect_tv)
    MineTabItemView collectTV;
    @BindView(R.id.mine_vip_iv)
    ImageView vipIV;
    @BindView(R.id.mine_title)
    TextView userTitleTV;
    @BindView(R.id.mine_signature)
    TextView signatureTV;
    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.article_medal_view)
    UserMedalView userMedalView;
    @BindView(R.id.mine_level_name_tv)
    TextView levelNameTV;
    @BindView(R.id.collapsed_tool_bar)
    FrameLayout headerToolbar;
    @BindView(R.id.mine_setting)
    ImageView settingIV;
    @BindView(R.id.mine_signature_edit_btn)
    TextView signatureEditBtn;
    @BindView(R.id.mine_forward)
    ImageView forwardIV;
    @BindView(R.id.mine_user_name)
    TextView toolbarUserNameTV;
    @BindView(R.id.mine_draft_box)
    TextView draftBoxBtn;
    @BindView(R.id.mine_search)
    ImageView searchIV;
    @BindView(R.id.mine_fan_ll)
    LinearLayout fanLL;
    @BindView(R.id.mine_follow_ll)
    LinearLayout followLL;
    @BindView(R.id.mine_point_ll)
    LinearLayout pointLL;
    @BindView(R.id.discovery_ad_iv)
    ImageView adIV;

    /**
     * Both heights are in pixels and are set in inflaterContentView before any offset callback can
     * use them.
     */
    private int statusBarHeight;
    private int toolbarHeight;
    /**
     * Holds the five pages in tab order; the index of each page here is the index onClick passes
     * to setCurrentItem.
     */
    InfoAdapter adapter;
    ViewPager viewPager;
    View rootView;
    private BlogFragment blogFragment;
    private CollectFragment collectFragment;
    private BirdFragment birdFragment;
    private EmptyFragment emptyFragment;
    private MatchDetailWorkFragment matchDetailFragment;

    private void initPullToRefresh() {
        // Registering here keeps verticalOffset current, which checkCanDoRefresh needs to block
        // pulls while the header is partly collapsed.
        appBarLayout.addOnOffsetChangedListener(this);
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        // Keeps horizontal swipes between pages from being taken as a pull-down.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Asks the adapter for the page at the current index so the check uses the page
                // the user is looking at.
                Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragment instanceof BaseFragment) {
                    // A pull may start only when the header is fully expanded and the page says
                    // its own content is scrolled to the top.
                    return verticalOffset == 0 && ((BaseFragment) fragment).checkContentCanBePulledDown();
                }
                // Pages that are not a BaseFragment fall back to the library's generic
                // top-of-content check.
                return verticalOffset == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The profile reload runs alongside the page refresh; the refresh header closes
                // only when the page reports completion.
                loadUserInfo();
                Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).setOnRefreshCompleteListener(HomeFragment.this);
                    ((BaseFragment) fragment).refresh();
                } else {
                    // Such a page has no way to report completion, so the header is closed at once
                    // instead of spinning indefinitely.
                    ptrFrameLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Fetches the profile for the current user id and binds it on the main flow of the subscriber;
     * a null response leaves the previous profile and views untouched.
     */
    private void loadUserInfo() {
        RetrofitUtil.hull(DataController.getNetworkService().getUserInfo(UserInfo.getUserId()), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<PersonInfo>() {
                    @Override
                    public void onResponse(PersonInfo data) {
                        if (data != null) {
                            personInfo = data;
                            bindUserInfo(data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure the previous profile stays shown and the server message is
                        // shown with a "fail:" prefix.
                        String errorMessage = "fail:" + msg;
                        showMiddleToast(errorMessage);
                    }
                });
    }

    /**
     * saveUserInfo takes every editable field, so the loaded profile is sent back with only the
     * signature replaced; without a loaded profile there is nothing to copy, hence the early
     * return.
     */
    private void saveSignature(final String signature) {
        if (personInfo == null) {
            return;
        }

        // The dialog opened here is hidden in both the success and the failure callback.
        showLoadDialog();
        PersonInfo person = personInfo;
        RetrofitUtil.hull(DataController.getNetworkService().saveUserInfo(person.birthday, person.province, person.city,
                person.weibo, person.wechat, person.qq, person.gid, signature, person.gender), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<Object>() {
                    @Override
                    public void onResponse(Object data) {
                        hideLoadDialog();
                        showToast("保存成功");
                        // Shows the new text at once, then reloads the profile so personInfo.sign
                        // matches the server.
                        signatureTV.setText(signature);
                        loadUserInfo();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideLoadDialog();
                        showMiddleToast(msg);
                    }
                });
    }

    private void updateStatusBarMode() {

        // Example with statusBarHeight 72: offset -80 gives 80 ≥ 72, dark mode; offset -40 gives
        // light mode.
        if (-verticalOffset >= statusBarHeight) {
            setStatusBarDarkMode(true);
        } else {
            setStatusBarDarkMode(false);
        }

    }

    /**
     * Every click is routed to onClick and told apart by view id; the expanded and collapsed
     * variants of search, setting and forward share one case each.
     */
    private void setViewListener() {
        blogTV.setOnClickListener(this);
        collectTV.setOnClickListener(this);
        birdTV.setOnClickListener(this);
        pictureTV.setOnClickListener(this);
        footprintTV.setOnClickListener(this);
        fanLL.setOnClickListener(this);
        followLL.setOnClickListener(this);
        headIV.setOnClickListener(this);
        settingIV.setOnClickListener(this);
        forwardIV.setOnClickListener(this);
        collapseSettingIV.setOnClickListener(this);
        collapseForwardIV.setOnClickListener(this);
        headerToolbar.setOnClickListener(this);
        draftBoxBtn.setOnClickListener(this);
        signatureEditBtn.setOnClickListener(this);
        searchIV.setOnClickListener(this);
        collapseSearchIV.setOnClickListener(this);
    }

    private void setupViewPager(ViewPager viewPager) {
        // One bundle carrying the user id is shared by the blog, collect, bird and match-detail
        // pages; the empty page gets no arguments.
        Bundle bundle = new Bundle();
        bundle.putString("extra_uid", UserInfo.getUserId());
        blogFragment = new BlogFragment();
        blogFragment.setArguments(bundle);
        collectFragment = new CollectFragment();
        collectFragment.setArguments(bundle);
        birdFragment = new BirdFragment();
        birdFragment.setArguments(bundle);
        emptyFragment = new EmptyFragment();
        matchDetailFragment = new MatchDetailWorkFragment();
        matchDetailFragment.setArguments(bundle);
        blogFragment.setOnRefreshCompleteListener(this);
        collectFragment.setOnRefreshCompleteListener(this);
        birdFragment.setOnRefreshCompleteListener(this);
        this.matchDetailFragment.setOnRefreshCompleteListener(this);
        adapter = new InfoAdapter(getChildFragmentManager());

        // The order of these calls fixes the page indices 0 to 4 that onClick and PageTabsListener
        // rely on.
        adapter.addFragment(blogFragment, "日志");
        adapter.addFragment(birdFragment, "鸟种");
        adapter.addFragment(matchDetailFragment, "相册");
        adapter.addFragment(emptyFragment, "朋友圈");
        adapter.addFragment(collectFragment, "收藏");

        viewPager.setAdapter(adapter);
        // Tab views are given in page order, with null at index 3 because the fourth page has no
        // tab view.
        viewPager.addOnPageChangeListener(new PageTabsListener(blogTV, birdTV, pictureTV, null, collectTV));
        // A limit of 4 with five pages keeps every page alive, so switching tabs does not recreate
        // them.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void errorReload() {
        super.errorReload();
    }

    /**
     * Fills every header view from one profile; called only with a non-null profile from
     * loadUserInfo.
     */
    private void bindUserInfo(final PersonInfo personInfo) {
        GlideImageLoader.getInstance().loadAvatarFromUrl(getContext(), personInfo.head, headIV);
        nameTV.setText(personInfo.username);
        toolbarUserNameTV.setText(personInfo.username);
        followCountTV.setText(personInfo.followNum + "");
        fanCountTV.setText(personInfo.fansNum + "");
        pointCountTV.setText(personInfo.credit + "");
        levelNameTV.setText("Lv" + personInfo.level);
        blogTV.setCount(String.valueOf(personInfo.articleNum));
        birdTV.setCount(String.valueOf(personInfo.birdspeciesNum));
        pictureTV.setCount(String.valueOf(personInfo.photographNum));
        footprintTV.setCount(String.valueOf(personInfo.footPrintNum));
        collectTV.setCount(String.valueOf(personInfo.collectionNum));
        // blogFragment is created in setupViewPager before the first load starts, so it exists
        // when this runs.
        blogFragment.updateArticleCount(personInfo.articleNum);
        String userTitle = TextUtils.isEmpty(personInfo.title) ? "" : personInfo.title;
        // Joins the two titles: "A" and "B" give "A | B", only "A" gives "A", only "B" gives "B",
        // neither gives an empty line.
        String divider = TextUtils.isEmpty(personInfo.title) || TextUtils.isEmpty(personInfo.title2) ? "" : " | ";
        String subTitle = TextUtils.isEmpty(personInfo.title2) ? "" : personInfo.title2;
        userTitleTV.setText(userTitle + divider + subTitle);
        // The badge shows only when isVIP is exactly 1; any other value hides it.
        if (personInfo.isVIP == 1) {
            vipIV.setVisibility(View.VISIBLE);
        } else {
            vipIV.setVisibility(View.GONE);
        }
        signatureTV.setText(personInfo.sign);
        userMedalView.setTextColor(Color.WHITE);
        userMedalView.setMedalList(personInfo.medalInfo);
        AdInfo ad = personInfo.Ad;
        // The ad image appears only when an ad exists and isShow is 1; otherwise it is hidden,
        // clearing an ad left from an earlier bind.
        if (ad != null && ad.isShow == 1) {
            adIV.setVisibility(View.VISIBLE);
            GlideImageLoader.getInstance().loadImage(getContext(), personInfo.Ad.imgUrl, adIV);
            // Scales to screen width keeping the image's ratio, multiplying before the integer
            // division: screen 1080, image 750×300 gives 1080*300/750 = 432.
            if (personInfo.Ad.imgHeight > 0 && personInfo.Ad.imgWidth > 0) {
                ViewGroup.LayoutParams layoutParams = adIV.getLayoutParams();
                layoutParams.width = AppUtils.getScreenWidth(getActivity());
                layoutParams.height = (layoutParams.width * personInfo.Ad.imgHeight) / personInfo.Ad.imgWidth;
                adIV.setLayoutParams(layoutParams);
            }
            adIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the profile passed to bindUserInfo, so a click opens the ad from the
                    // most recent bind.
                    AppUtils.openBanner(personInfo.Ad, getActivity());
                }
            });
        } else {
            adIV.setVisibility(View.GONE);
        }
        // The drawable stands in while the background loads or when no image is available.
        GlideImageLoader.getInstance().loadImageWithPlaceholder(getActivity(), personInfo.bgImg, headerBgIV, R.drawable.bg_mine_header);
    }

    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come first, because every step below touches the bound view fields.
        ButterKnife.bind(this, rootView);
        hideTitle();
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Runs before loadUserInfo, since bindUserInfo calls blogFragment and the pull handler
        // calls the adapter.
        setupViewPager(viewPager);
        statusBarHeight = AppUtils.getStatusBarHeight(getActivity());
        toolbarHeight = AppUtils.dpToPx(getActivity(), 50.0F);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerBgIV.getLayoutParams();
        // The header background is 185dp plus the status bar height so the image also fills the
        // area under the status bar.
        params.height = AppUtils.dpToPx(getActivity(), 185.0F) + statusBarHeight;
        headerBgIV.setLayoutParams(params);
        setViewListener();
        initPullToRefresh();
        // Marks the first tab, matching the pager's initial page 0.
        blogTV.setSelected(true);
        loadUserInfo();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the signature editor is saved; a cancel changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == SIGNATURE_REQUEST_CODE) {
            // Reads the edited text from the same "extra_text" key used to pass the current
            // signature in.
            saveSignature(data.getStringExtra("extra_text"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_forward:
            case R.id.collapse_mine_forward:
                if (personInfo != null) {
                    ShareUtils.shareWebPage(getActivity(), personInfo.shareUrl, personInfo.shareImg, personInfo.shareTitle,
                            personInfo.shareSummary);
                }
                break;
            case R.id.collapse_mine_search:
            case R.id.mine_search:
                startActivity(new Intent(getActivity(), UserArticleSearchActivity.class)
                        .putExtra("extra_uid", UserInfo.getUserId()));
                break;
            case R.id.collapse_mine_setting:
            case R.id.mine_setting:
                if (personInfo != null) {
                    startActivity(new Intent(getActivity(), SettingActivity.class)
                            .putExtra("extra_person_info", personInfo));
                }
                break;
            case R.id.mine_article_tv:
                // Each tab sets the page index fixed in setupViewPager and marks its own view
                // selected.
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
            case R.id.mine_collect_tv:
                viewPager.setCurrentItem(4);
                collectTV.setSelected(true);
                break;
            case R.id.mine_draft_box:
                startActivity(new Intent(getActivity(), DraftListActivity.class));
                break;
            case R.id.mine_footprint:
                // Before the profile loads, name, level and avatar are sent as empty strings; only
                // the user id is always present.
                startActivity(new Intent(getActivity(), FootprintActivity.class)
                        .putExtra("extra_uid", UserInfo.getUserId())
                        .putExtra("extra_name", personInfo == null ? "" : personInfo.username)
                        .putExtra("extra_level", personInfo == null ? "" : String.valueOf(personInfo.level))
                        .putExtra("extra_head", personInfo == null ? "" : personInfo.head));
                break;
            case R.id.mine_signature_edit_btn:
                // Without a loaded profile there is no current signature to edit, so the editor is
                // not opened.
                if (personInfo == null) return;
                startActivityForResult(new Intent(getActivity(), TextInputActivity.class)
                        .putExtra("extra_text", personInfo.sign), SIGNATURE_REQUEST_CODE);
                break;
            case R.id.mine_fan_ll:
                startActivity(FanListActivity.class);
                break;
            case R.id.mine_follow_ll:
                startActivity(FollowListActivity.class);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            loadUserInfo();
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Type 101 runs the full refresh, 104 reloads only the profile, 105 reloads the profile and
     * refreshes the blog, bird and match-detail pages; other types are ignored.
     */
    @Override
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        switch (event.type) {
            case 101:
                refresh();
                break;
            case 104:
                loadUserInfo();
                break;
            case 105:
                loadUserInfo();
                if (blogFragment != null) blogFragment.refresh();
                if (birdFragment != null) birdFragment.refresh();
                if (matchDetailFragment != null) matchDetailFragment.refresh();
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.verticalOffset = verticalOffset;
        appBarHeight = appBarLayout.getMeasuredHeight();
        collapsingToolbarLayout.setScrimVisibleHeightTrigger(appBarHeight - statusBarHeight);
        if (-verticalOffset >= appBarHeight - statusBarHeight - toolbarHeight) {
            headerToolbar.setVisibility(View.VISIBLE);
        } else {
            headerToolbar.setVisibility(View.GONE);
        }
        updateStatusBarMode();
    }

    /**
     * Called by pages when their refresh ends, which closes the pull-to-refresh header.
     */
    @Override
    public void onRefreshComplete() {
        ptrFrameLayout.refreshComplete();
    }

    /**
     * Reloads only while visible; the change from hidden to shown is handled by onHiddenChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            loadUserInfo();
        }
    }

    /**
     * Reapplies the status bar mode from the stored offset, since another screen may have changed
     * it meanwhile.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        updateStatusBarMode();
    }

    /**
     * Reloads the profile and hands the current user id to the blog, bird and match-detail pages,
     * while the collect page gets a plain refresh; the null checks cover calls made before
     * setupViewPager.
     */
    @Override
    public void refresh() {
        loadUserInfo();
        if (blogFragment != null) blogFragment.updateUid(UserInfo.getUserId());
        if (birdFragment != null) birdFragment.updateUid(UserInfo.getUserId());
        if (collectFragment != null) collectFragment.refresh();
        if (matchDetailFragment != null) matchDetailFragment.updateUid(UserInfo.getUserId());
    }
}
