/*
 * Shows a paged, pull-to-refresh list of articles filtered by criteria read once from the
 * launching intent. initData copies the extras into string fields, and each getBlogList request
 * sends all of them with the current page. Pull-to-refresh resets page to 1, and a load-more
 * footer requests the next page. Responses update the adapter, advance page and tell the load-more
 * container whether more remains. A generation counter drops replies to requests made before the
 * latest refresh.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.BlogListResponse;
import com.valbenex.lovebird.data.model.common.ProtectLevelInfo;
import com.valbenex.lovebird.data.model.common.SortInfo;
import com.valbenex.lovebird.data.model.common.TagInfo;
import com.valbenex.lovebird.ui.me.adapter.TimeArticleAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 图文，视频，日志等动态集合展示.
 */

public class ArticleFilterResultActivity extends BaseVideoActivity {

    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.load_more)
    LoadMoreRecycleViewContainer loadMoreListViewContainer;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private String startTime;
    private String endTime;
    private String sid;
    private String sortId;
    private String pid;
    private String isVideo;
    private String isImg;
    private String uid;
    private String matchid;
    private String type;
    private String topicId;
    /**
     * Next page to request. It starts at 1, is reset by refresh, and advances only after a
     * non-empty response.
     */
    private int page = 1;
    /**
     * Counts pull-to-refresh starts, so a response to a request made before the latest refresh is
     * dropped.
     */
    private int refreshGeneration = 0;
    /**
     * Once true, the full-screen loading view is no longer shown for later refreshes or pages,
     * which rely on the pull header and footer instead.
     */
    private boolean loadSuccess = false;
    TimeArticleAdapter blogAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_record);
        // The adapter is created before binding and handed both to the RecyclerView and, in
        // initPullToRefresh, to the load-more container.
        blogAdapter = new TimeArticleAdapter(this);
        ButterKnife.bind(this);
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(blogAdapter);
        AppUtils.addVideoScrollListener(mRecyclerView);
        initData();
        initPullToRefresh();
        getBlogList();
    }

    private void getBlogList() {
        if (!loadSuccess) {
            showLoadView();
        }
        // Captured at send time. Example: a load-more for page 3 goes out at generation 0, and a
        // refresh then sets page 1 and generation 1. When the page 3 reply arrives, 0 != 1, so it
        // is ignored rather than appended to the new list or advancing page.
        final int requestGeneration = refreshGeneration;
        RetrofitUtil.hull(DataController.getNetworkService()
                .getBlogList(page, matchid, uid, startTime, endTime, sortId, sid, pid,
                        isVideo, isImg, type, topicId)
                , this).subscribe(new RetrofitUtil.CustomSubscriber<BlogListResponse>() {
            @Override
            public void onFailure(int code, String msg) {
                if (requestGeneration != refreshGeneration) {
                    return;
                }
                if (!loadSuccess) {
                    hideLoadView();
                }
                ptrFrameLayout.refreshComplete();
                showMiddleToast(msg);
                // The first flag marks the result as empty and the second keeps more pages
                // possible, so the footer can try again after a failure.
                loadMoreListViewContainer.loadMoreFinish(true, true);
            }

            @Override
            public void onResponse(BlogListResponse data) {
                if (requestGeneration != refreshGeneration) {
                    return;
                }
                if (!loadSuccess) {
                    hideLoadView();
                    loadSuccess = true;
                }
                ptrFrameLayout.refreshComplete();
                if (data != null && data.articleList != null && !data.articleList.isEmpty()) {
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) {
                        blogAdapter.setDataSet(data.articleList);
                    } else {
                        blogAdapter.addAll(data.articleList);
                    }
                    page++;
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                } else {
                    // An empty first page clears stale rows and shows a toast. An empty later page
                    // only stops load-more, since hasMore is passed as false.
                    if (page == 1) {
                        blogAdapter.clear();
                        showMiddleToast("没有符合筛选条件的日志");
                    }
                    loadMoreListViewContainer.loadMoreFinish(true, false);
                }
            }
        });
    }

    /**
     * Criteria absent from the intent stay null. Each of the three model extras contributes only
     * its id, and only the extras set by the chip or button that launched this screen are present.
     */
    private void initData() {
        uid = getIntent().getStringExtra("extra_uid");
        startTime = getIntent().getStringExtra(ArticleFilterOptionActivity.RESULT_START_TIME);
        endTime = getIntent().getStringExtra(ArticleFilterOptionActivity.RESULT_END_TIME);
        TagInfo tag = (TagInfo) getIntent().getSerializableExtra(ArticleFilterOptionActivity.RESULT_TAG_INFO);
        if (tag != null) {
            sid = tag.sid;
        } else {
            sid = null;
        }
        SortInfo sort = (SortInfo) getIntent().getSerializableExtra(ArticleFilterOptionActivity.RESULT_SORT_INFO);
        if (sort != null) {
            sortId = sort.id;
        } else {
            sortId = null;
        }
        ProtectLevelInfo protectLevelInfo = (ProtectLevelInfo) getIntent().getSerializableExtra(ArticleFilterOptionActivity.RESULT_PROTECT_INFO);
        if (protectLevelInfo != null) {
            pid = protectLevelInfo.pid;
        } else {
            pid = null;
        }
        isVideo = getIntent().getStringExtra(ArticleFilterOptionActivity.RESULT_IS_VIDEO);
        isImg = getIntent().getStringExtra(ArticleFilterOptionActivity.RESULT_IS_IMG);
        type = getIntent().getStringExtra("extra_type");
        topicId = getIntent().getStringExtra("extra_topic_id");
        // The title depends only on whether extra_type equals "100".
        if (TextUtils.equals(type, "100")) {
            setActivityTitle("精华日志");
        } else {
            setActivityTitle("筛选结果");
        }
    }

    /**
     * init pull to refresh ui and data logic.
     */
    private void initPullToRefresh() {
        // Pull to refresh
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the RecyclerView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page is reset before the generation is bumped and the request sent, so the new
                // request asks for page 1 and any reply still in flight is discarded.
                page = 1;
                refreshGeneration++;
                getBlogList();
            }
        });
        // load more container
        final LoadMoreFooterView footerView = new LoadMoreFooterView(this);
        footerView.setVisibility(View.GONE);
        loadMoreListViewContainer.setCubeRecyclerViewAdapter(blogAdapter);
        loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
        loadMoreListViewContainer.setLoadMoreView(footerView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more reuses getBlogList with the current page, which the last non-empty
                // reply has already advanced.
                getBlogList();
            }
        });
    }

}
