/*
 * Shows a paged vertical list of articles from followed users, with load-more at the bottom. The
 * pull gesture is handled outside this class through refresh() and checkContentCanBePulledDown().
 * onCreateView builds the list and adapter, adds a video scroll listener, sets up load-more, then
 * asks for page 1. getFollowArticleList replaces the list on page 1, appends on later pages, and
 * advances page only after a non-empty response. onCreateView builds the view itself, and
 * inflaterContentView returns null.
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
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.ui.me.adapter.FriendsArticleAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.List;

public class FriendsFragment extends BaseFragment {
    private RecyclerView mRecyclerView;

    FriendsArticleAdapter articleAdapter;

    private LoadMoreRecycleViewContainer loadMoreListViewContainer;
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params come from whatever container
        // later adds it.
        View view = inflater.inflate(R.layout.fragment_friends, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_friends);
        loadMoreListViewContainer = view.findViewById(R.id.load_more);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        articleAdapter = new FriendsArticleAdapter((BaseActivity) getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(articleAdapter);
        AppUtils.addVideoScrollListener(mRecyclerView);

        // Must follow the adapter's creation, because initPullToRefresh hands articleAdapter to
        // the load-more container.
        initPullToRefresh();

        getFollowArticleList();

        return view;
    }

    private void getFollowArticleList() {
        RetrofitUtil.hull(DataController.getNetworkService().getFollowArticleList(UserInfo.getUserId(), page), FriendsFragment.this).subscribe(new RetrofitUtil.CustomSubscriber<List<ArticleInfo>>() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                refreshComplete();
                showMiddleToast(strMsg);
                loadMoreListViewContainer.loadMoreFinish(true,true);

            }

            @Override
            public void onResponse(List<ArticleInfo> articleInfos) {
                refreshComplete();

                if (articleInfos != null && !articleInfos.isEmpty()){
                    // Page 1 replaces whatever was shown, and later pages are appended after it.
                    if (page == 1) {
                        articleAdapter.setDataSet(articleInfos);
                    } else {
                        articleAdapter.addAll(articleInfos);
                    }
                    loadMoreListViewContainer.loadMoreFinish(false,true);
                    // Only a non-empty response advances the page; a failure or an empty reply
                    // leaves it for a retry.
                    page++;
                }else{
                    if (page == 1) {
                        // An empty first page clears rows left from before the refresh.
                        articleAdapter.clear();
                    }
                    loadMoreListViewContainer.loadMoreFinish(true,false);
                }
            }
        });
    }

    private void initPullToRefresh() {
        LoadMoreFooterView submitLoadMore = new LoadMoreFooterView(getActivity());
        submitLoadMore.setVisibility(View.GONE);
        // The container is given the adapter so it can place the load-more footer in the list.
        loadMoreListViewContainer.setCubeRecyclerViewAdapter(articleAdapter);
        loadMoreListViewContainer.setLoadMoreUIHandler(submitLoadMore);
        loadMoreListViewContainer.setLoadMoreView(submitLoadMore);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getFollowArticleList();
            }
        });
    }

    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }


    @Override
    public boolean checkContentCanBePulledDown() {
        // True when the list cannot scroll further up, meaning it sits at its top.
        return !PtrDefaultHandler.canChildScrollUp(mRecyclerView);
    }

    @Override
    public void refresh() {
        // Back to page 1, so the reply replaces the list instead of appending to it.
        page = 1;
        getFollowArticleList();
    }
}
