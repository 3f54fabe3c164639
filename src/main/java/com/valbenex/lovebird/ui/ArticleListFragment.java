/*
 * Shows one paged list of articles for a match id, type and category id taken from the fragment
 * arguments. Pull-to-refresh resets to page 1 and reloads, while scrolling to the end asks for the
 * next page; both go through getArticleList, which fills a BlogAdapter. The page counter is the
 * shared state: it advances only after a non-empty page arrives, and replies for a page that is no
 * longer current are dropped. tryLoadData starts the first load by scrolling to the top and
 * triggering the refresh animation.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.ui.me.adapter.BlogAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class ArticleListFragment extends BaseFragment {
    View root;
    BlogAdapter articleAdapter;
    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.load_more)
    LoadMoreRecycleViewContainer loadMoreListViewContainer;
    @BindView(R.id.article_list)
    RecyclerView articleListView;
    /**
     * Next page to request, counting from 1; refresh resets it and onResponse advances it.
     */
    private int page = 1;
    private String matchId;
    private String curType;
    private String cid;

    private void getArticleList() {
        // Captured so the reply can be matched to the page it asked for. If a refresh resets page
        // to 1 while page 3 is in flight, the page-3 reply is ignored instead of being appended to
        // the fresh list.
        final int requestPage = page;
        RetrofitUtil.hull(DataController.getNetworkService()
                .getArticleList(matchId, curType, cid, requestPage), this).subscribe(new RetrofitUtil.CustomSubscriber<List<ArticleInfo>>() {
            @Override
            public void onFailure(int code, String msg) {
                ptrFrameLayout.refreshComplete();
                // Finishes load-more while still reporting more data, so the next scroll to the
                // end retries the same page.
                loadMoreListViewContainer.loadMoreFinish(true, true);
                showMiddleToast(msg);
            }

            @Override
            public void onResponse(List<ArticleInfo> result) {
                if (requestPage != page) {
                    return;
                }
                ptrFrameLayout.refreshComplete();
                if (result == null || result.isEmpty()) {
                    // An empty first page clears the old items; an empty later page keeps them and
                    // stops further loading.
                    if (page == 1) {
                        articleAdapter.clear();
                    }
                    loadMoreListViewContainer.loadMoreFinish(true, false);
                } else {
                    // Page 1 replaces the list and later pages append. For example, replies of 10
                    // and then 10 items give 20 items, and page becomes 3.
                    if (page == 1) {
                        articleAdapter.setDataSet(result);
                    } else {
                        articleAdapter.addAll(result);
                    }
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                    page++;
                }
            }
        });
    }

    private void intPullToRefresh() {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the recycler view is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, articleListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    private void setViewListener() {
        articleAdapter = new BlogAdapter((BaseActivity) getActivity());
        articleListView.setAdapter(articleAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        articleListView.setLayoutManager(linearLayoutManager);

        AppUtils.addVideoScrollListener(articleListView);

        intPullToRefresh();
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(getActivity());
        loadMoreFooterView.setVisibility(View.GONE);
        loadMoreListViewContainer.setCubeRecyclerViewAdapter(articleAdapter);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getArticleList();
            }
        });
    }

    @Override
    public void errorReload() {
        super.errorReload();
    }

    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_equipment, container, false);
        ButterKnife.bind(this, root);
        setViewListener();
        if (getArguments() != null) {
            curType = getArguments().getString("extra_type");
            matchId = getArguments().getString("extra_match_id");
            cid = getArguments().getString("extra_cid");
        }
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void refresh() {
        // Starting again from page 1 makes the reply replace the list rather than append to it.
        page = 1;
        getArticleList();
    }

    @Override
    protected void tryLoadData() {
        articleListView.scrollToPosition(0);
        // autoRefresh fires onRefreshBegin, which calls refresh, so the first load takes the same
        // path as a manual pull.
        ptrFrameLayout.autoRefresh();
    }
}
