/*
 * Shows a match's record articles in a paged vertical list. onCreateView builds the list and
 * adapter, reads the match id from the arguments, wires the load-more container and requests the
 * first page. Every request, whether initial, load-more or refresh, goes through
 * getMatchDetailList, which remembers the page it asked for. A reply is used only if page still
 * has that value; page 1 replaces the list, later pages append, and page advances after each
 * non-empty reply. refresh resets page to 1 and reloads.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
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
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.ui.me.adapter.TimeArticleAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.List;

public class MatchDetailRecordFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    TimeArticleAdapter matchRecordAdapter;
    private LoadMoreRecycleViewContainer loadMoreListViewContainer;
    private String matchId;
    /**
     * Next page to request, starting at 1; it only advances after a non-empty reply.
     */
    private int page = 1; //分页

    /**
     * Returns no view; this fragment builds its layout in its own onCreateView override.
     */
    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    private void getMatchDetailList() {
        // Captured so the reply can spot a refresh made while it was in flight: with page at 3, a
        // load-more sends 3, then refresh sets page to 1 and sends 1; the page-3 reply sees 3 != 1
        // and is dropped.
        final int requestPage = page;
        RetrofitUtil.hull(DataController.getNetworkService().getMatchDetailList(matchId, requestPage), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<ArticleInfo>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        showMiddleToast(msg);
                        refreshComplete();
                        // Failure leaves page unchanged and still reports more data, so the next
                        // load-more asks for the same page again; this path has no stale-page
                        // check.
                        loadMoreListViewContainer.loadMoreFinish(true, true);
                    }

                    @Override
                    public void onResponse(List<ArticleInfo> data) {
                        if (requestPage != page) {
                            return;
                        }
                        refreshComplete();
                        // An empty reply clears the list only on the first page and reports that
                        // nothing more can be loaded.
                        if (data == null || data.isEmpty()) {
                            if(page == 1){
                                matchRecordAdapter.clear();
                            }
                            loadMoreListViewContainer.loadMoreFinish(true, false);
                        }else {
                            if(page == 1){
                                matchRecordAdapter.setDataSet(data);
                            }else{
                                matchRecordAdapter.addAll(data);
                            }
                            //如果加载完已经没有更多数据了,传入false
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                            // For example, a non-empty first page moves page to 2, the number the
                            // next load-more sends.
                            page++;
                        }
                    }
                });

    }

    private void initPullToRefresh() {
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(getActivity());
        // The footer starts hidden and is given to the container as both its load-more view and
        // its UI handler.
        loadMoreFooterView.setVisibility(View.GONE);
        loadMoreListViewContainer.setCubeRecyclerViewAdapter(matchRecordAdapter);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Reaching the end of the list requests whatever page is current.
                getMatchDetailList();
            }
        });
    }

    @Override
    public boolean checkContentCanBePulledDown() {
        // Pull-to-refresh is allowed only when the list cannot scroll further up, that is, at its
        // top.
        return !PtrDefaultHandler.canChildScrollUp(mRecyclerView);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_detail_record, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_record);
        loadMoreListViewContainer = (LoadMoreRecycleViewContainer) view.findViewById(R.id.load_more);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        matchRecordAdapter = new TimeArticleAdapter((BaseActivity) getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(matchRecordAdapter);
        AppUtils.addVideoScrollListener(mRecyclerView);
        // getArguments() is used without a check, so the fragment must be created with arguments.
        matchId = getArguments().getString("extra_match_id");

        // The container gets its adapter and handler before the first request is sent.
        initPullToRefresh();
        getMatchDetailList();

        return view;
    }

    @Override
    public void refresh() {
        // reload from the first page
        page = 1;
        // Replies still pending for later pages are dropped by the check in onResponse.
        getMatchDetailList();
    }

}
