/*
 * Shows the user's collected articles as a paged vertical list with pull-to-refresh and a
 * load-more footer. page holds the next page to fetch: refresh resets it to 1, load-more reuses
 * its current value, and each non-empty response advances it. Page 1 replaces the adapter contents
 * and later pages append to them, while an empty page 1 clears the list. Responses for a page that
 * is no longer current are dropped.
 */
package com.valbenex.lovebird.ui.me;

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
import com.valbenex.lovebird.ui.me.adapter.FriendsArticleAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.List;

import rx.Observable;

public class CollectFragment extends BaseFragment{

    private RecyclerView mRecyclerView;
    private LoadMoreRecycleViewContainer loadMoreListViewContainer;
    private FriendsArticleAdapter articleAdapter;
    private View emptyView;
    /**
     * A 1-based number for the next page to request; it only grows after a page returns data.
     */
    private int page=1;


    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_collect, null);
        mRecyclerView = root.findViewById(R.id.recyclerview_collect);
        loadMoreListViewContainer = root.findViewById(R.id.load_more);
        emptyView=root.findViewById(R.id.empty_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        articleAdapter=new FriendsArticleAdapter((BaseActivity) getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(articleAdapter);
        // Adds the app's video scroll listener to this list.
        AppUtils.addVideoScrollListener(mRecyclerView);
        initPullToRefresh();
        getCollectionList();
        return root;
    }

    @Override
    protected View inflaterContentView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public boolean checkContentCanBePulledDown() {
        // Pull-to-refresh may start only when the list cannot scroll further up, which means it is
        // already at its top.
        return !PtrDefaultHandler.canChildScrollUp(mRecyclerView);
    }

    private void getCollectionList(){
        // The page is captured so stale replies can be recognised. Say page 3 is loading when the
        // user refreshes and page becomes 1; when the page-3 reply arrives, 3 != 1, so it is
        // ignored.
        final int requestPage = page;
        Observable<RetrofitUtil.Respond<List<ArticleInfo>>> observable = DataController.getNetworkService().getCollectionList(requestPage);
        RetrofitUtil.hull(observable, this).subscribe(new RetrofitUtil.CustomSubscriber<List<ArticleInfo>>() {
            @Override
            public void onFailure(int errCode,  String errMsg) {
                refreshComplete();
                showMiddleToast(errMsg);
                // page is not advanced on failure, so the next load-more asks for the same page
                // again.
                loadMoreListViewContainer.loadMoreFinish(true, true);

            }

            @Override
            public void onResponse( List<ArticleInfo> data) {
                // A dropped reply returns before refreshComplete; the newer request in flight
                // finishes the refresh instead.
                if (requestPage != page) {
                    return;
                }
                refreshComplete();
                if(data!=null&&!data.isEmpty()){
                    if (page == 1) {
                        articleAdapter.setDataSet(data);
                    } else {
                        articleAdapter.addAll(data);
                    }
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                    // page advances only after data arrives, e.g. a 10-item reply for page 2 sets
                    // page to 3.
                    page++;
                }else {
                    // An empty first page empties the adapter so old items do not remain after a
                    // refresh; an empty later page leaves the loaded items as they are.
                    if(page==1){
                        articleAdapter.clear();
                    }
                    loadMoreListViewContainer.loadMoreFinish(true, false);
                }

            }
        });

    }

    @Override
    public void refresh() {
        // Going back to page 1 makes the next reply replace the list rather than append to it.
        page = 1;
        getCollectionList();
    }

    private void initPullToRefresh() {
        final LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(getActivity());
        // The footer starts hidden and is handed to the container as both its load-more view and
        // its UI handler.
        loadMoreFooterView.setVisibility(View.GONE);
        loadMoreListViewContainer.setCubeRecyclerViewAdapter(articleAdapter);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore( LoadMoreContainer frame) {
                // Load-more fetches whatever page holds now, which is the page after the last one
                // that returned data.
                getCollectionList();
            }

        });
    }
}
