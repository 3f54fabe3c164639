/*
 * Shows one article's comments as a paged list, with pull-to-refresh, load-more and an input box
 * for posting a new comment. onCreate binds the views, wires the refresh header and the load-more
 * footer, then setData reads the article id and fetches the first page. Refresh and load-more both
 * go through getCommentList and share the page counter, which refresh resets to 1. Posting a
 * comment only toasts the server's reply message.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.common.CommentInfo;
import com.valbenex.lovebird.ui.me.adapter.ArticleCommentAdapter;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class ArticleCommentListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.load_more)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.comment_list)
    ListView commentListView;
    @BindView(R.id.comment_input)
    EditText commentInputET;
    @BindView(R.id.comment_publish)
    TextView commentPublishBtn;

    private ArticleCommentAdapter commentAdapter;
    private String articleId;

    /**
     * Next page to request, starting at 1. Pull-to-refresh resets it to 1, and it advances only
     * after a non-empty page arrives.
     */
    private int page = 1;

    /**
     * Trims the input and rejects blank text locally with a toast, so no request is sent. On
     * success only a non-empty showMessage from the server is shown.
     */
    private void commentArticle() {
        String content = commentInputET.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("评论内容不能为空");
            return;
        }
        RetrofitUtil.hull(DataController.getNetworkService().commentArticle(articleId, content, null, null, null, null))
                .subscribe(new RetrofitUtil.CustomSubscriber<HintInfo>() {
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        showToast(strMsg);
                    }

                    @Override
                    public void onResponse(HintInfo data) {
                        if (data != null && !TextUtils.isEmpty(data.showMessage)) {
                            showToast(data.showMessage);
                        }
                    }
                });
    }
    private void getCommentList() {
        // Snapshot compared with the live counter when the response arrives. Example: load-more
        // asks for page 3, then a refresh sets page to 1; when page 3 returns, 3 != 1, so it is
        // ignored.
        final int requestPage = page;
        RetrofitUtil.hull(DataController.getNetworkService().getArticleCommentList(page, articleId), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<CommentInfo>>() {
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // A failure still ends both the refresh header and the load-more footer,
                        // so neither stays in its loading state.
                        ptrFrameLayout.refreshComplete();
                        loadMoreListViewContainer.loadMoreFinish(true, true);
                        showMiddleToast(strMsg);
                    }

                    @Override
                    public void onResponse(List<CommentInfo> data) {
                        // A page that a refresh made stale is dropped.
                        if (requestPage != page) {
                            return;
                        }
                        ptrFrameLayout.refreshComplete();
                        // The first argument is true when the page came back null or empty.
                        loadMoreListViewContainer.loadMoreFinish(data == null || data.isEmpty(), true);
                        // An empty or null page leaves the page counter untouched, so the next
                        // load-more asks for the same page again. An empty first page clears the
                        // list.
                        if (data != null && !data.isEmpty()) {
                            // The second argument tells the adapter whether these rows are page 1.
                            commentAdapter.setDatas(data, page == 1);
                            // next load-more request fetches the following page
                            page++;
                        } else if (page == 1) {
                            commentAdapter.clearData();
                        }
                    }
                });
    }
    /**
     * Dereferences the bound views, so it must run after ButterKnife.bind.
     */
    private void initPullToRefresh() {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);

        // Mostly horizontal drags do not start a pull-to-refresh.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting before the fetch makes the request ask for page 1. It also makes any
                // load-more response still in flight fail the requestPage check.
                page = 1;
                getCommentList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when commentListView can't scroll further up. The list
                // is checked in place of the content view the library passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, commentListView, header);
            }
        });
        // The footer starts hidden and serves both as the load-more UI handler and as the view
        // appended to the list.
        LoadMoreFooterView footerView = new LoadMoreFooterView(this);
        footerView.setVisibility(View.GONE);
        loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
        loadMoreListViewContainer.setLoadMoreView(footerView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Requests whatever page the counter holds, which the previous successful
                // non-empty page already advanced.
                getCommentList();
            }
        });
    }
    private void setData() {
        commentPublishBtn.setOnClickListener(this);
        // Without an article id it toasts and finishes before the adapter is created or any
        // request is sent.
        articleId = getIntent().getStringExtra("article_id");
        if (TextUtils.isEmpty(articleId)) {
            showMiddleToast("出了点问题，请稍后再试～");
            finish();
            return;
        }
        commentAdapter = new ArticleCommentAdapter(this);
        commentListView.setAdapter(commentAdapter);
        getCommentList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_publish:
                commentArticle();
                break;
        }
    }

    /**
     * ButterKnife.bind must come before initPullToRefresh and setData, because both use the bound
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_article_comment_list);
        setActivityTitle("评论");
        ButterKnife.bind(this);
        initPullToRefresh();
        setData();
    }
}
