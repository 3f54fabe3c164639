/*
 * Shows a searchable list of one user's articles, with the user id taken from the "extra_uid"
 * intent extra. Typing, a tab tap and a pull-down each reset page to 1 and call search().
 * Load-more calls search() without a reset, so it continues from the current page. search() trims
 * the keyword and either clears the list or calls search(String), which sends the request with the
 * page number and a type chosen by the selected tab. The searchSeq counter makes each response
 * check that it belongs to the latest request, and only then replace or extend the list and
 * advance page.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.CommonTabItemView;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.common.widget.XEditText;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.ui.me.adapter.FriendsArticleAdapter;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class UserArticleSearchActivity extends BaseVideoActivity {

    @BindView(R.id.search_et)
    XEditText searchET;
    @BindView(R.id.article_list)
    RecyclerView listView;
    @BindView(R.id.search_bird_tab)
    CommonTabItemView birdTab;
    @BindView(R.id.search_blog_tab)
    CommonTabItemView blogTab;
    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.load_more)
    LoadMoreRecycleViewContainer loadMoreListViewContainer;

    private FriendsArticleAdapter birdArticleAdapter;

    /**
     * Next page number to request; set to 1 when a search starts over and raised by one after each
     * non-empty response.
     */
    private int page = 1;
    /**
     * Null when the intent carries no "extra_uid"; sent unchanged with every request.
     */
    private String uid;
    /** Counts issued searches, so only the response to the latest one is applied. */
    private int searchSeq;

    private void initPullToRefresh() {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull is judged against listView, so refresh starts only when the list is
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 first makes the response replace the list instead of
                // appending to it.
                page = 1;
                search();
            }
        });

        // The footer starts hidden and is registered as both the load-more view and its UI
        // handler.
        LoadMoreFooterView footerView = new LoadMoreFooterView(this);
        footerView.setVisibility(View.GONE);
        loadMoreListViewContainer.setCubeRecyclerViewAdapter(birdArticleAdapter);
        loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
        loadMoreListViewContainer.setLoadMoreView(footerView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Page is not reset here, so this asks for the page left by the last non-empty
                // response, and onResponse appends it.
                search();
            }
        });
    }

    private void initView() {
        searchET.setDrawableLeftListener(new XEditText.OnDrawableLeftClickListener() {
            @Override
            public void onDrawableLeftClick(View view) {

            }
        });
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //触发搜索
                page = 1;
                // The text goes through search(), which trims it and clears the list when it is
                // empty.
                search();
            }
        });

        // The adapter must exist before initPullToRefresh hands it to the load-more container;
        // onCreate calls initView first for that reason.
        birdArticleAdapter = new FriendsArticleAdapter(this);
        listView.setAdapter(birdArticleAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);

        AppUtils.addVideoScrollListener(listView);

        birdTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the tab that is already selected returns early, so the same search is
                // not sent again.
                if (v.isSelected()) {
                    return;
                }
                birdTab.setSelected(true);
                page = 1;
                search();
            }
        });
        blogTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    return;
                }
                blogTab.setSelected(true);
                page = 1;
                search();
            }
        });
        // With the bird tab selected at start, the first search from onCreate sends type "100".
        birdTab.setSelected(true);
    }

    //搜索
    private void search() {
        // Trimming makes whitespace-only text count as empty, so it clears the list instead of
        // querying.
        String keywords = searchET.getText().toString().trim();
        if (TextUtils.isEmpty(keywords)) {
            // Bumping the counter here makes any request still in flight stale. For example,
            // typing "a" sends seq 1, and deleting it moves searchSeq to 2 and clears the list.
            // When the seq 1 response arrives it sees 1 != 2 and is dropped, so the cleared list
            // stays empty.
            searchSeq++;
            birdArticleAdapter.clear();
            // Ends a pull-to-refresh that led to an empty keyword, since no response will arrive
            // to end it.
            ptrFrameLayout.refreshComplete();
        } else {
            search(keywords);
        }
    }

    @Override
    public void errorReload() {
        super.errorReload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_article_search);
        ButterKnife.bind(this);
        setActivityTitle("搜索");
        // Read before initView and search() so every request, including the first, carries it.
        uid = getIntent().getStringExtra("extra_uid");
        initView();
        initPullToRefresh();
        // Runs with whatever text the field holds; with an empty field this only clears the list
        // and ends the refresh.
        search();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * The seq captured here is compared with searchSeq in both callbacks, so only the newest
     * request may change the list, the refresh header or page.
     */
    private void search(String key) {
        final int seq = ++searchSeq;
        // Type stays null when the bird tab is not selected, so the request is sent without the
        // "100" filter.
        String type = null;
        if (birdTab.isSelected()) {
            //搜索鸟舍
            type = "100";
        }
        RetrofitUtil.hull(DataController.getNetworkService().searchUserBirdArticle(key, uid, type, page), this).subscribe(new RetrofitUtil.CustomSubscriber<List<ArticleInfo>>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Failures of superseded requests are ignored so they cannot stop a newer refresh.
                if (seq != searchSeq) {
                    return;
                }
                ptrFrameLayout.refreshComplete();
                // page is left as it was, so the next load-more asks for the same page again.
                loadMoreListViewContainer.loadMoreFinish(true, true);
            }

            @Override
            public void onResponse(List<ArticleInfo> birdArticle) {
                if (seq != searchSeq) {
                    return;
                }
                ptrFrameLayout.refreshComplete();
                // On page 1 the list is replaced; later pages are appended. For example, 10
                // results on page 1 fill the list and set page to 2, and the next load-more
                // appends page 2.
                if (page == 1) {
                    birdArticleAdapter.setDataSet(birdArticle);
                } else {
                    birdArticleAdapter.addAll(birdArticle);
                }
                // An empty or null result ends load-more and leaves page unchanged.
                if (birdArticle == null || birdArticle.isEmpty()) {
                    //没有数据了
                    loadMoreListViewContainer.loadMoreFinish(true, false);
                } else {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                    // Only a non-empty page moves page forward, so an empty reply never skips a
                    // page.
                    page++;
                }
            }
        });
    }
}
