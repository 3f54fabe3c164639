/*
 * Shows the fans of the user whose id arrives in the "extra_uid" extra, in a list that loads more
 * pages on scroll and restarts on pull-down. page is the shared cursor: refresh sets it to 1, each
 * non-empty response adds its rows and advances it, and an empty response ends loading. Each row
 * can follow or unfollow its user, which flips the local flag and redraws the list.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;
import com.valbenex.lovebird.ui.me.adapter.FanAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class FanListActivity extends BaseActivity {

    private FanAdapter fanAdapter;
    @BindView(R.id.fan_list)
    ListView listView;
    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.load_more)
    LoadMoreListViewContainer loadMoreListViewContainer;

    /**
     * Next page to request, starting at 1; it is read when a request is sent and again when its
     * response arrives.
     */
    private int page = 1;

    private String uid;

    private void follow(final CommonUserInfo user) {
        RetrofitUtil.hull(DataController.getNetworkService().follow(user.uid)).subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {
            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onResponse(List<HintInfo> data) {
                if (data != null && !data.isEmpty() && !TextUtils.isEmpty(data.get(0).showMessage)) {
                    showToast(data.get(0).showMessage);
                }
                // Toggles the flag locally (1 - 0 = 1, 1 - 1 = 0), and the list is redrawn instead
                // of refetched.
                user.isFollow = 1 - user.isFollow;
                fanAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getFanList() {
        // The page is captured at send time. Example: page 3 is in flight when the user pulls down
        // and page becomes 1; the page-3 response then sees 3 != 1 and is ignored.
        final int requestPage = page;
        RetrofitUtil.hull(DataController.getNetworkService().getFanList(uid, requestPage), this).subscribe(new RetrofitUtil.CustomSubscriber<List<CommonUserInfo>>() {
            @Override
            public void onFailure(int code, String msg) {
                showMiddleToast(msg);
                ptrFrameLayout.refreshComplete();
                // On failure page is left unchanged, so the next load-more asks for the same page
                // again.
                loadMoreListViewContainer.loadMoreFinish(true, true);
            }

            @Override
            public void onResponse(List<CommonUserInfo> data) {
                // A page asked for before a refresh reset page is dropped.
                if (requestPage != page) {
                    return;
                }
                ptrFrameLayout.refreshComplete();
                if (data == null || data.isEmpty()) {
                    // An empty first page still goes to the adapter with the reset flag, which
                    // clears rows left from before the refresh; an empty later page leaves the
                    // rows as they are.
                    if (page == 1) {
                        fanAdapter.setDatas(data, true);
                    }
                    // Reports an empty result with nothing more to load, so the container stops
                    // asking for further pages.
                    loadMoreListViewContainer.loadMoreFinish(true, false);
                    return;
                }
                // The reset flag is true only for page 1; for example, page 2 arrives with false,
                // and page then becomes 3.
                fanAdapter.setDatas(data, page == 1);
                loadMoreListViewContainer.loadMoreFinish(false, true);
                page++;
            }
        });
    }

    private void initPullToRefresh() {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh starts only once the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                getFanList();
            }
        });

        LoadMoreFooterView lmfv = new LoadMoreFooterView(this);
        // The footer starts hidden and serves as both the load-more view and its UI handler.
        lmfv.setVisibility(View.GONE);
        loadMoreListViewContainer.setLoadMoreUIHandler(lmfv);
        loadMoreListViewContainer.setLoadMoreView(lmfv);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getFanList();
            }
        });
    }

    private void initView() {
        fanAdapter = new FanAdapter(this);
        listView.setAdapter(fanAdapter);
        fanAdapter.setFollowListener(new FanAdapter.OnFanActionClickListener() {
            @Override
            public void onClick(CommonUserInfo user) {
                follow(user);
            }
        });
    }

    @Override
    public void errorReload() {
        super.errorReload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan_list);
        ButterKnife.bind(this);
        setActivityTitle("粉丝");
        // uid must be set before the first getFanList, which sends it with the request.
        uid = getIntent().getStringExtra("extra_uid");
        initView();
        initPullToRefresh();
        getFanList();
    }
}
