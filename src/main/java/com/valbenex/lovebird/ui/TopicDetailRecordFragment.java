/*
 * Shows one page of topic records: a vertical list for the topic id and type taken from its
 * arguments. The first page loads when the view is created, and the load-more container fetches
 * later pages. refresh() restarts from page 1. All of these paths share the page counter. A
 * response whose page no longer matches that counter is dropped, so an old load-more reply cannot
 * land after a reset.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.BlogListResponse;
import com.valbenex.lovebird.ui.me.adapter.FriendsArticleAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

public class TopicDetailRecordFragment extends BaseFragment {


    /**
     * Both are set from the arguments in inflaterContentView before the first request.
     */
    private String matchId;
    private String type;
    private RecyclerView mRecyclerView;
    private LoadMoreRecycleViewContainer loadMoreListViewContainer;
    FriendsArticleAdapter matchRecordAdapter;


    /**
     * True only when the list cannot scroll further up, i.e. it sits at its top; the activity's
     * pull handler asks this.
     */
    @Override
    public boolean checkContentCanBePulledDown() {
        return !PtrDefaultHandler.canChildScrollUp(mRecyclerView);
    }

    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_match_detail_record, null);

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerview_record);
        loadMoreListViewContainer = (LoadMoreRecycleViewContainer) mRootView.findViewById(R.id.load_more);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        matchRecordAdapter = new FriendsArticleAdapter((BaseActivity) getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(matchRecordAdapter);
        AppUtils.addVideoScrollListener(mRecyclerView);
        // getArguments must be non-null; the activity sets them before adding the fragment.
        matchId = getArguments().getString("extra_topic_id");
        type = getArguments().getString("extra_type");
        initPullToRefresh();
        // The first page is requested as soon as the view exists.
        getMatchDetailList();
        return mRootView;
    }

    /**
     * Next page to request. It starts at 1 and advances only after a non-empty page.
     */
    private int page = 1;

    private void getMatchDetailList() {
        // Captured so the response can be matched against page as it is when the reply arrives.
        final int requestPage = page;
        RetrofitUtil.hull(DataController.getNetworkService().getTopicDetailList(matchId, type, requestPage), this).subscribe(new RetrofitUtil.CustomSubscriber<BlogListResponse>() {
            @Override
            public void onFailure(int code, String msg) {
                showMiddleToast(msg);
                // page is not advanced on failure, so the next load-more asks for the same page
                // again.
                refreshComplete();
                loadMoreListViewContainer.loadMoreFinish(true, true);
            }

            @Override
            public void onResponse(BlogListResponse result) {
                // Example: a load-more for page 3 is in flight, refresh sets page to 1, and the
                // page-3 reply then arrives. Since 3 != 1, it is ignored.
                if (requestPage != page) {
                    return;
                }
                refreshComplete();
                // With data, page 1 replaces the list and later pages append, then page moves on.
                if (result != null && result.articleList != null && !result.articleList.isEmpty()) {
                    if (page == 1)
                        matchRecordAdapter.setDataSet(result.articleList);
                    else
                        matchRecordAdapter.addAll(result.articleList);
                    page++;
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                } else {
                    // An empty first page clears the list, while an empty later page keeps what is
                    // shown.
                    if (page == 1)
                        matchRecordAdapter.clear();
                    loadMoreListViewContainer.loadMoreFinish(true, false);
                }
            }
        });
    }

    private void initPullToRefresh() {
        // The footer starts hidden and is handed to the container as both its view and its UI
        // handler.
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(getActivity());
        loadMoreFooterView.setVisibility(View.GONE);
        loadMoreListViewContainer.setCubeRecyclerViewAdapter(matchRecordAdapter);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Requests whatever page the counter holds next.
                getMatchDetailList();
            }
        });
    }


    @Override
    public void refresh() {
        // reload from the first page
        page = 1;
        // The first-page reply replaces the list and calls refreshComplete, which stops the
        // activity's spinner.
        getMatchDetailList();
    }
}
