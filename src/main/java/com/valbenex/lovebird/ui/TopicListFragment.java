/*
 * Shows topics page by page in a list with pull-to-refresh at the top and load-more at the bottom.
 * A pull, or tryLoadData through autoRefresh, ends in refresh, which sets page back to 1 and calls
 * getTopicList. Reaching the footer calls getTopicList with the current page. The shared page
 * field lets the reply handler tell whether a reply is still current and whether it is the first
 * page. Views are bound and the adapter is created in inflaterContentView, before any request can
 * start.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.TopicListInfo;
import com.valbenex.lovebird.ui.me.adapter.TopicListAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class TopicListFragment extends BaseFragment {

    @BindView(R.id.load_more)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.match_list)
    ListView matchListView;
    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;

    View root;

    TopicListAdapter matchListAdapter;

    /**
     * Next page to ask for, starting at 1; a non-empty reply adds 1 and refresh puts it back to 1.
     */
    private int page = 1;

    private void getTopicList() {
        // Captured so a reply can be matched to the page it asked for: if page 3 is in flight and
        // refresh sets page to 1, the late page-3 reply sees 3 != 1 and is dropped.
        final int requestPage = page;
        RetrofitUtil.hull(DataController.getNetworkService().getTopicList(requestPage, null), this).subscribe(new RetrofitUtil
                .CustomSubscriber<List<TopicListInfo>>() {
            @Override
            public void onFailure(int code, String msg) {
                // A failure stops both spinners and leaves page unchanged, so the next load-more
                // asks for the same page again.
                ptrFrameLayout.refreshComplete();
                loadMoreListViewContainer.loadMoreFinish(true, true);
                showMiddleToast(msg);
            }

            @Override
            public void onResponse(List<TopicListInfo> data) {
                if (requestPage != page) {
                    return;
                }
                ptrFrameLayout.refreshComplete();
                // Only a non-empty reply moves page on; passing page == 1 lets the adapter tell
                // the first page from later ones.
                if (data != null && !data.isEmpty()) {
                    matchListAdapter.setDatas(data, page == 1);
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                    ++page;
                } else {
                    // An empty first page clears rows left from an earlier load, and a false
                    // second flag is passed only here, where the reply is empty.
                    if (page == 1) {
                        matchListAdapter.clearData();
                    }
                    loadMoreListViewContainer.loadMoreFinish(true, false);
                }
            }
        });
    }

    private void intPullToRefresh() {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, matchListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(getActivity());
        // The footer starts hidden and serves as both the load-more view and its UI handler.
        loadMoreFooterView.setVisibility(View.GONE);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getTopicList();
            }
        });
    }

    private void setViewListener() {
        intPullToRefresh();
        matchListAdapter = new TopicListAdapter(getContext());
        matchListView.setAdapter(matchListAdapter);
    }

    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_topic_list, container, false);
        ButterKnife.bind(this, root);
        setViewListener();
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void errorReload() {
        super.errorReload();
    }

    @Override
    protected void tryLoadData() {
        // Jumps to the first row with no animation, then starts the pull header, whose
        // onRefreshBegin calls refresh.
        matchListView.smoothScrollToPositionFromTop(0, 0, 0);
        ptrFrameLayout.autoRefresh();
    }

    @Override
    public void refresh() {
        page = 1;
        getTopicList();
    }

}
