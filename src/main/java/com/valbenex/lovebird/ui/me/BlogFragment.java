/*
 * Paged article list for a user, optionally limited to one match id, with a header that shows the
 * total article count and a filter button that opens ArticleFilterOptionActivity.
 * inflaterContentView reads the uid and match id when arguments exist, wires the adapter and
 * load-more, and fetches page 1. Each request shows the host activity's loading dialog and sends
 * the startTime, endTime, sortId, sid and pid fields; refresh clears those fields and reloads from
 * page 1. The total shown in the header comes from updateArticleCount, not from the list response.
 */
package com.valbenex.lovebird.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.valbenex.lovebird.ui.ArticleFilterOptionActivity;
import com.valbenex.lovebird.ui.me.adapter.TimeArticleAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

public class BlogFragment extends BaseFragment {

    private TimeArticleAdapter blogAdapter;
    private RecyclerView mRecyclerView;

    private String uid;
    private String matchid;
    /**
     * Filter values sent with every request; refresh resets all five to null.
     */
    private String startTime;
    private String endTime;
    private String sortId;
    private String pid;
    private String sid;

    private LoadMoreRecycleViewContainer loadMoreListViewContainer;

    private int page = 1;
    /**
     * Set only through updateArticleCount and kept when the header is removed, so a header added
     * again shows the last value.
     */
    private int articleCount;

    private TextView totalCountTV;
    private TextView filterTV;
    private View headerView;

    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blog, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_blog);
        loadMoreListViewContainer = (LoadMoreRecycleViewContainer) view.findViewById(R.id.load_more);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        blogAdapter = new TimeArticleAdapter((BaseActivity) getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(blogAdapter);
        AppUtils.addVideoScrollListener(mRecyclerView);
        // Arguments are optional here. Without them, uid and matchid stay null, so the request has
        // no match limit and the header is used.
        if (getArguments() != null) {
            uid = getArguments().getString("extra_uid");
            matchid = getArguments().getString("extra_match_id");
        }

        initPullToRefresh();
        getBlogList();

        return view;
    }

    /**
     * 刷新列表
     */
    @Override
    public void refresh() {
        // Clearing the filters before reload means a refresh always returns the unfiltered first
        // page.
        startTime = null;
        endTime = null;
        sid = null;
        sortId = null;
        pid = null;
        reload();
    }

    public void updateUid(String uid) {//更新uid，并刷新列表
        this.uid = uid;
        refresh();
    }

    @Override
    public boolean checkContentCanBePulledDown() {
        // Pull-to-refresh may start only when the list is at its top and cannot scroll further up.
        if (mRecyclerView == null)
            return false;
        return !PtrDefaultHandler.canChildScrollUp(mRecyclerView);
    }

    private void getBlogList() {
        // No request is made unless the fragment is hosted by a BaseActivity, because the request
        // is bound to that activity and the loading dialog lives there.
        if (!(getActivity() instanceof BaseActivity)) {
            return;
        }
        ((BaseActivity) getActivity()).showLoadDialog();
        // Records the page this request is for, so a response that arrives after page has changed
        // can be ignored.
        final int requestPage = page;

        RetrofitUtil.hull(DataController.getNetworkService().getBlogList(page, matchid, uid, startTime, endTime, sortId, sid, pid, null, null, null, null)
                , (BaseActivity) getActivity()).subscribe(new RetrofitUtil.CustomSubscriber<BlogListResponse>() {
            @Override
            public void onFailure(int code, String msg) {
                ((BaseActivity) getActivity()).hideLoadDialog();
                // page is left unchanged on failure, so the next load-more retries the same page.
                refreshComplete();
                showMiddleToast(msg);
                loadMoreListViewContainer.loadMoreFinish(true, true);
            }

            @Override
            public void onResponse(BlogListResponse data) {
                // Example: page-4 results that arrive after refresh has reset page to 1 are
                // dropped whole.
                if (requestPage != page) {
                    return;
                }
                ((BaseActivity) getActivity()).hideLoadDialog();
                refreshComplete();
                // Whether the header exists is decided only by page-1 responses. A non-empty first
                // page adds the header if it is missing, an empty one removes it, and later pages
                // never change it.
                if (page == 1 && shouldShowHeader()) {
                    if (data != null && data.articleList != null && !data.articleList.isEmpty()) {
                        if (headerView == null) {
                            addHeader();
                        }
                    } else {
                        if (headerView != null) {
                            blogAdapter.removeHeaderView();
                            headerView = null;
                            totalCountTV = null;
                        }
                    }
                }
                // An empty or missing result ends paging. On page 1 the old rows are also cleared,
                // so an empty reload shows nothing stale.
                if (data == null || data.articleList == null || data.articleList.isEmpty()) {
                    if (page == 1) {
                        blogAdapter.clear();
                    }
                    loadMoreListViewContainer.loadMoreFinish(true, false);
                } else {
                    if (page == 1) {
                        //下拉刷新
                        blogAdapter.setDataSet(data.articleList);
                    } else {
                        //上拉加载更多
                        blogAdapter.addAll(data.articleList);
                    }
                    // page advances only after rows arrive; for example, after page 2 succeeds,
                    // the next load-more requests page 3.
                    page++;
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }

            }
        });
    }

    /**
     * Builds the header, sizes it to the full screen width, and fills in the stored articleCount
     * right away.
     */
    private void addHeader() {
        if (!shouldShowHeader()) {
            return;
        }
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_blog_list, null);
        totalCountTV = (TextView) headerView.findViewById(R.id.header_blog_total_count);
        filterTV = (TextView) headerView.findViewById(R.id.header_blog_filter);

        filterTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uid is read when the click happens, so a value set later by updateUid is passed
                // on.
                startActivity(new Intent(getActivity(), ArticleFilterOptionActivity.class).putExtra("extra_uid",uid));

            }
        });
        blogAdapter.setHeaderView(headerView);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(AppUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutParams);
        setHeaderText();
    }

    /**
     * The header is used only when no match id was given, meaning it is null or empty.
     */
    private boolean shouldShowHeader() {
        return TextUtils.isEmpty(matchid);
    }

    /**
     * Restarts from page 1 but keeps the current filter fields, unlike refresh, which clears them
     * first.
     */
    private void reload() {
        page = 1;
        getBlogList();
    }

    private void setHeaderText() {
        if (totalCountTV != null) {
            // Uses the self wording whatever the uid is, and renders the count as HTML. Nothing is
            // shown while the header is absent.
            totalCountTV.setText(Html.fromHtml(getString(R.string.blog_total_count_self, articleCount)));
        }
    }

    /**
     * Can be called before the header exists; the value is stored and shown once addHeader runs.
     */
    public void updateArticleCount(int blogCount) {
        this.articleCount = blogCount;
        setHeaderText();
    }

    /**
     * The footer starts hidden. Each load-more trigger fetches the current page value with the
     * current filters.
     */
    private void initPullToRefresh() {
        final LoadMoreFooterView footerView = new LoadMoreFooterView(getActivity());
        footerView.setVisibility(View.GONE);
        loadMoreListViewContainer.setCubeRecyclerViewAdapter(blogAdapter);
        loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
        loadMoreListViewContainer.setLoadMoreView(footerView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getBlogList();
            }
        });

    }
}
