/*
 * Shows the current user's records for one match as three swipeable pages (log, bird, work) under
 * a tab header that carries a count per tab. onCreate reads the user id and the match id from the
 * intent and builds the pages with both as arguments. It then wires the tab clicks and
 * pull-to-refresh, and finally fetches the counts. A pull-down is delegated to whichever page is
 * current: that page decides whether the pull may start and reports back through
 * onRefreshComplete. Tab highlighting follows the pager from both tab clicks and swipes.
 */
package com.valbenex.lovebird.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseFragment;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.RefreshCompleteListener;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.MyWorksNumberInfo;
import com.valbenex.lovebird.ui.me.BirdFragment;
import com.valbenex.lovebird.ui.me.BlogFragment;
import com.valbenex.lovebird.ui.me.adapter.InfoAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MatchMyRecordActivity extends BaseVideoActivity implements View.OnClickListener, RefreshCompleteListener {

    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.user_log_ll)
    LinearLayout logLL;
    @BindView(R.id.mine_article_tv)
    TextView logTV;
    @BindView(R.id.user_log_count_tv)
    TextView logCountTV;
    @BindView(R.id.user_bird_ll)
    LinearLayout birdLL;
    @BindView(R.id.mine_bird_tv)
    TextView birdTV;
    @BindView(R.id.user_bird_count_tv)
    TextView birdCountTV;
    @BindView(R.id.user_picture_ll)
    LinearLayout pictureLL;
    @BindView(R.id.mine_picture_tv)
    TextView pictureTV;
    @BindView(R.id.user_picture_count_tv)
    TextView pictureCountTV;
    @BindView(R.id.user_log_select_view)
    View logSelectView;
    @BindView(R.id.user_bird_select_view)
    View birdSelectView;
    @BindView(R.id.user_picture_select_view)
    View pictureSelectView;

    private String uid;
    /**
     * Match id from the launching intent; it goes to every page and to the counts request, and it
     * is null when the extra is absent.
     */
    private String matchid;
    private BlogFragment blogFragment;
    private BirdFragment birdFragment;
    private MatchDetailWorkFragment matchDetailWorkFragment;
    /**
     * Holds the pages in tab order 0 log, 1 bird, 2 work; the refresh handler finds the current
     * page through it.
     */
    InfoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_my_record);
        ButterKnife.bind(this);
        setActivityTitle("我的记录");
        // uid and matchid must be set before setupViewPager, which puts them into the page
        // arguments; setting them later would hand the pages nulls.
        uid = UserInfo.getUserId();
        matchid = getIntent().getStringExtra("extra_match_id");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        setViewListener();

        initPullToRefresh();

        // Marks the first label as selected, matching page 0, which the pager shows first.
        logTV.setSelected(true);
        // Runs last, once the count labels are bound, because updateHeadView writes into them.
        getUserWorksNumber();
    }

    @Override
    public void errorReload() {
        super.errorReload();
    }

    private void setViewListener() {
        logLL.setOnClickListener(this);
        birdLL.setOnClickListener(this);
        pictureLL.setOnClickListener(this);
    }

    /**
     * Each tab moves the pager to its page and sets its underline and bold label directly. When
     * the page really changes, onPageSelected applies the same state again, so both places must
     * change together if a tab is added.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_log_ll:
                viewPager.setCurrentItem(0);
                logSelectView.setVisibility(View.VISIBLE);
                birdSelectView.setVisibility(View.INVISIBLE);
                pictureSelectView.setVisibility(View.INVISIBLE);
                logTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                birdTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                pictureTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case R.id.user_bird_ll:
                viewPager.setCurrentItem(1);
                logSelectView.setVisibility(View.INVISIBLE);
                birdSelectView.setVisibility(View.VISIBLE);
                pictureSelectView.setVisibility(View.INVISIBLE);
                logTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                birdTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                pictureTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case R.id.user_picture_ll:
                viewPager.setCurrentItem(2);
                logSelectView.setVisibility(View.INVISIBLE);
                birdSelectView.setVisibility(View.INVISIBLE);
                pictureSelectView.setVisibility(View.VISIBLE);
                logTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                birdTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                pictureTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户的作品数量
     **/
    private void getUserWorksNumber() {
        // Requests the three counts for this match. A null body leaves the count labels as they
        // are, and a failure shows the message prefixed with "fail:".
        RetrofitUtil.hull(DataController.getNetworkService().getUserWorksNumber(matchid), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<MyWorksNumberInfo>() {
                    @Override
                    public void onResponse(MyWorksNumberInfo myWorksNumberInfo) {
                        if (myWorksNumberInfo != null) {
                            updateHeadView(myWorksNumberInfo);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        String s = "fail:" + msg;
                        showMiddleToast(s);
                    }
                });
    }

    private void initPullToRefresh() {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        // Ignores horizontal drags, so swiping between pages does not start a pull-down refresh.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frameLayout, View content, View header) {
                // Takes the fragment at the current pager position from the adapter. A
                // BaseFragment decides itself whether its content is at the top; any other
                // fragment falls back to the library's default check on the content view.
                Fragment fragmeng = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragmeng instanceof BaseFragment) {
                    return ((BaseFragment) fragmeng).checkContentCanBePulledDown();
                } else {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frameLayout, content, header);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Fragment fragmeng = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                // Registers this activity as the completion listener again before refreshing, so
                // the page's completion closes the header. A page that is not a BaseFragment
                // cannot refresh, so the header is closed at once instead of staying open.
                if (fragmeng instanceof BaseFragment) {
                    ((BaseFragment) fragmeng).setOnRefreshCompleteListener(MatchMyRecordActivity.this);
                    ((BaseFragment) fragmeng).refresh();
                } else {
                    ptrFrameLayout.refreshComplete();
                }
            }
        });
    }

    @Override
    public void onRefreshComplete() {
        ptrFrameLayout.refreshComplete();
    }

    /**
     * All three pages get the same arguments, uid under extra_uid and match id under
     * extra_match_id, and report refresh completion here. The add order fixes positions 0, 1 and
     * 2, which onClick and onPageSelected rely on.
     */
    private void setupViewPager(ViewPager viewPager) {
        Bundle data = new Bundle();
        data.putString("extra_uid", uid);
        data.putString("extra_match_id", matchid);
        blogFragment = new BlogFragment();
        blogFragment.setArguments(data);
        birdFragment = new BirdFragment();
        birdFragment.setArguments(data);
        matchDetailWorkFragment = new MatchDetailWorkFragment();
        matchDetailWorkFragment.setArguments(data);

        blogFragment.setOnRefreshCompleteListener(this);
        birdFragment.setOnRefreshCompleteListener(this);
        matchDetailWorkFragment.setOnRefreshCompleteListener(this);

        adapter = new InfoAdapter(getSupportFragmentManager());
        adapter.addFragment(blogFragment, "日志");
        adapter.addFragment(birdFragment, "鸟种");
        adapter.addFragment(matchDetailWorkFragment, "作品");

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the selected position's underline is visible and only its label is bold;
                // e.g. position 1 shows birdSelectView and bolds birdTV.
                logSelectView.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                birdSelectView.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
                pictureSelectView.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
                logTV.setTypeface(Typeface.defaultFromStyle(position == 0 ? Typeface.BOLD : Typeface.NORMAL));
                birdTV.setTypeface(Typeface.defaultFromStyle(position == 1 ? Typeface.BOLD : Typeface.NORMAL));
                pictureTV.setTypeface(Typeface.defaultFromStyle(position == 2 ? Typeface.BOLD : Typeface.NORMAL));
            }
        });
        // With three pages, a limit of 2 keeps every other page alive on either side of the
        // current one, so switching tabs does not destroy a page's view.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * A count above zero is shown with a leading space, e.g. articleNum 12 gives " 12". A zero or
     * negative count gives an empty label, so only the tab title remains.
     */
    private void updateHeadView(MyWorksNumberInfo data) {
        logCountTV.setText(data.articleNum > 0 ? " " + data.articleNum : "");
        birdCountTV.setText(data.birdNum > 0 ? " " + data.birdNum : "");
        pictureCountTV.setText(data.photographNum > 0 ? " " + data.photographNum : "");
    }
}
