/*
 * Shows two pages of MatchDetailWorkFragment in a ViewPager, created with "extra_type" "100" and
 * "200" and labelled "精品" and "最新". Tapping a tab text view switches the page and its selected
 * state. A PageTabsListener built with both text views is registered for page changes.
 * Pull-to-refresh asks the current page's fragment whether it may pull and tells it to refresh. A
 * BaseFragment ends the refresh by calling onRefreshComplete; any other fragment ends it at once.
 */
package com.valbenex.lovebird.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.PageTabsListener;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.RefreshCompleteListener;
import com.valbenex.lovebird.ui.me.adapter.InfoAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class WorkActivity extends BaseActivity implements View.OnClickListener, RefreshCompleteListener {

    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.work_tab_good)
    TextView goodTV;
    @BindView(R.id.work_tab_new)
    TextView newTV;
    @BindView(R.id.work_back)
    ImageView backBtn;
    @BindView(R.id.work_title)
    FrameLayout titleFL;

    private MatchDetailWorkFragment goodWorkFragment;
    private MatchDetailWorkFragment newWorkFragment;

    InfoAdapter adapter;

    /**
     * 下拉刷新初始化
     */
    private void initPullToRefresh() {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        // Horizontal drags are left to the ViewPager instead of starting a pull-to-refresh.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The adapter is asked for the fragment on the current page, so whether a pull is
                // allowed depends on the page being shown.
                Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragment instanceof BaseFragment) {
                    return ((BaseFragment) fragment).checkContentCanBePulledDown();
                } else {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                // The listener is set before refresh() so the fragment's completion call reaches
                // onRefreshComplete and closes the header.
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).setOnRefreshCompleteListener(WorkActivity.this);
                    ((BaseFragment) fragment).refresh();
                } else {
                    // A fragment that is not a BaseFragment cannot report completion, so the
                    // header is closed right away.
                    ptrFrameLayout.refreshComplete();
                }
            }
        });
    }

    private void setViewListener() {
        goodTV.setOnClickListener(this);
        newTV.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    private void setupViewPager(ViewPager viewPager) {
        Bundle bundle = new Bundle();
        // Each page gets its own type value, so the two fragments are the same class with
        // different arguments.
        bundle.putString("extra_type", "100");
        goodWorkFragment = new MatchDetailWorkFragment();
        goodWorkFragment.setArguments(bundle);
        goodWorkFragment.setOnRefreshCompleteListener(this);
        Bundle bundle2 = new Bundle();
        bundle2.putString("extra_type", "200");
        newWorkFragment = new MatchDetailWorkFragment();
        newWorkFragment.setArguments(bundle2);
        newWorkFragment.setOnRefreshCompleteListener(this);
        adapter = new InfoAdapter(getSupportFragmentManager());
        adapter.addFragment(goodWorkFragment, "精品");
        adapter.addFragment(newWorkFragment, "最新");
        viewPager.setAdapter(adapter);
        // PageTabsListener is given both tab views so a swipe between pages can also update them.
        viewPager.addOnPageChangeListener(new PageTabsListener(goodTV, newTV));
    }

    @Override
    public void errorReload() {
        super.errorReload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.work_tab_good:
                // Page 0 is the "100" fragment and page 1 the "200" fragment, in the order they
                // were added.
                viewPager.setCurrentItem(0);
                goodTV.setSelected(true);
                newTV.setSelected(false);
                break;
            case R.id.work_tab_new:
                viewPager.setCurrentItem(1);
                newTV.setSelected(true);
                goodTV.setSelected(false);
                break;
            case R.id.work_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        ButterKnife.bind(this);
        setActivityTitle("我的记录");
        hideTitleBar();
        // On KitKat and later the title bar grows by the status-bar height and pads its content
        // down by the same amount. For example, a 48-high bar with a 24-high status bar becomes 72
        // high, with its content starting 24 from the top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //标题栏为状态栏留出顶部空间
            int statusBarHeight = AppUtils.getStatusBarHeight(this);
            // The cast requires titleFL's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleFL
                    .getLayoutParams();
            params.height += statusBarHeight;
            titleFL.setLayoutParams(params);
            titleFL.setPadding(0, statusBarHeight, 0, 0);
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // setupViewPager must run before initPullToRefresh, because the refresh handler reads
        // adapter.
        setupViewPager(viewPager);
        setViewListener();
        initPullToRefresh();
        // Marks the first tab selected to match page 0, which the pager shows first.
        goodTV.setSelected(true);
    }

    @Override
    public void onRefreshComplete() {
        // Called by the fragment that was told to refresh once its refresh has finished.
        ptrFrameLayout.refreshComplete();
    }
}
