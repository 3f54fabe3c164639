/*
 * Pages through a list of work images filtered by match id, author id and type taken from the
 * fragment arguments, showing them in a RecyclerView with pull-to-refresh and load-more. Both
 * actions go through getMatchWorkList: pull-to-refresh first clears the minAid cursor via refresh,
 * while load-more reuses it. A response replaces the list when the cursor is empty and appends
 * otherwise. A non-empty page moves the cursor to the response's maxAid. tryLoadData scrolls to
 * the top and starts the refresh automatically.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.widget.DividerItemDecoration;
import com.valbenex.common.widget.LinearLayoutManagerWithSmoothScroller;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.WorkImageListResponse;
import com.valbenex.lovebird.ui.me.adapter.WorkRecordAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class CommunityWorkFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    protected PtrClassicFrameLayout ptrFrameLayout;
    private LoadMoreRecycleViewContainer loadMoreListViewContainer;

    private WorkRecordAdapter workRecordAdapter;
    private String matchId;
    private String authorid;
    /**
     * Paging cursor: null or empty requests the first page, otherwise it holds the maxAid of the
     * last non-empty page.
     */
    private String minAid;
    private String type;

    private void getMatchWorkList() {
        // The cursor sent with this request is captured so its response can be matched later. If a
        // load-more with cursor "50" is still pending when a pull-to-refresh sets minAid to null,
        // the late "50" page no longer matches and is ignored instead of being appended to the
        // fresh list.
        final String requestAid = minAid;
        RetrofitUtil.hull(DataController.getNetworkService().getWorkImageList(matchId, minAid, authorid, type), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<WorkImageListResponse>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // Failures are not checked against the cursor; they end the refresh
                        // header, show the message and finish the load-more footer with both flags
                        // true.
                        ptrFrameLayout.refreshComplete();
                        showMiddleToast(msg);
                        loadMoreListViewContainer.loadMoreFinish(true, true);

                    }

                    @Override
                    public void onResponse(WorkImageListResponse data) {
                        // A page requested with a cursor that is no longer current is dropped.
                        if (!TextUtils.equals(requestAid, minAid)) {
                            return;
                        }
                        ptrFrameLayout.refreshComplete();
                        if (data != null && data.imgList != null) {
                            // An empty cursor marks a first page, which replaces the adapter's
                            // data; later pages are appended.
                            if (TextUtils.isEmpty(minAid)) {
                                workRecordAdapter.setDataSet(data.imgList);
                            } else {
                                workRecordAdapter.addAll(data.imgList);
                            }
                            // The cursor only moves on a non-empty page, so an empty page leaves
                            // it where it was.
                            if (data.imgList != null && !data.imgList.isEmpty()) {
                                minAid = data.maxAid;
                            }
                        }
                        boolean hasData = data != null && data.imgList != null && !data.imgList.isEmpty();

                        // A null or empty page reports (true, false), a page with items (false,
                        // true).
                        loadMoreListViewContainer.loadMoreFinish(!hasData, hasData);
                    }
                });
    }

    @Override
    protected View inflaterContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.fragment_community_work, null);
        ptrFrameLayout = (PtrClassicFrameLayout) v.findViewById(R.id.pull_to_refresh);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerview_work);
        loadMoreListViewContainer = (LoadMoreRecycleViewContainer) v.findViewById(R.id.load_more);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManagerWithSmoothScroller(getActivity(), LinearLayoutManager.VERTICAL, false);
        workRecordAdapter = new WorkRecordAdapter((BaseActivity) getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(workRecordAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 1);
        dividerItemDecoration.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.divider_recycle_view_white));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // Without arguments the three filters stay null and are still sent with each request.
        if (getArguments() != null) {
            matchId = getArguments().getString("extra_match_id");
            authorid = getArguments().getString("extra_uid");
            type = getArguments().getString("extra_type");
        }
        // Runs after the adapter is created because initPullToRefresh hands workRecordAdapter to
        // the load-more container.
        initPullToRefresh();
        return v;
    }

    private void initPullToRefresh() {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the recycler view cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                refresh();
            }
        });

        final LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(getActivity());
        // The footer starts hidden and is registered both as the load-more view and as its UI
        // handler.
        loadMoreFooterView.setVisibility(View.GONE);
        loadMoreListViewContainer.setCubeRecyclerViewAdapter(workRecordAdapter);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getMatchWorkList();
            }
        });
    }

    @Override
    public void refresh() {
        // Clearing the cursor makes the next response replace the list rather than append to it.
        minAid = null;
        getMatchWorkList();
    }

    @Override
    protected void tryLoadData() {
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        // The list is moved to position 0 first; autoRefresh then runs the handler set in
        // initPullToRefresh, which calls refresh.
        ptrFrameLayout.autoRefresh();
    }
}
