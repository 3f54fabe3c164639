/*
 * Lists the comments of the article named by the "article_id" extra, with pull to refresh, load
 * more, and an input box for posting a comment. The field page holds the next page to fetch. A
 * refresh resets it to 1, each non-empty response fills the adapter and advances it, and an empty
 * response stops load more. onCreate binds the views and sets up the refresh and load-more
 * handlers. setData then reads the article id, closes the screen if it is empty, and otherwise
 * creates the adapter and loads page 1. Posting only shows the server's message; it neither
 * reloads the list nor clears the input.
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
import com.valbenex.lovebird.data.model.common.CommentResponseInfo;
import com.valbenex.lovebird.ui.me.adapter.ArticleCommentAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class BirdArticleCommentListActivity extends BaseActivity implements View.OnClickListener{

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
     * The next page to request; it starts at 1 and only moves forward after a non-empty response.
     */
    private int page = 1;

    /**
     * 发送评论
     */
    private void commentArticle() {
        // Trimmed, so input made only of whitespace is rejected as empty.
        String message = commentInputET.getText().toString().trim();
        if (!TextUtils.isEmpty(message)) {
            RetrofitUtil.hull(DataController.getNetworkService().commentArticle(articleId, message, null, null, null, null)).subscribe(new RetrofitUtil.CustomSubscriber<HintInfo>() {
                @Override
                public void onResponse(HintInfo result) {
                    // A toast appears only when the server returns a non-empty showMessage.
                    if (result != null && !TextUtils.isEmpty(result.showMessage)) {
                        showToast(result.showMessage);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    showToast(message);
                }
            });
        }
        else {
            showToast("评论内容不能为空");
        }
    }
    /**
     * 获取评论列表
     */
    private void getCommentList() {
        // Records the page this request is for. For example, page 2 is loading when a refresh sets
        // page to 1; the late page-2 response has requestPage 2 ≠ 1 and is ignored.
        final int requestPage = page;
        RetrofitUtil.hull(DataController.getNetworkService().getBirdArticleCommentList(page, articleId),this).subscribe(new RetrofitUtil.CustomSubscriber<CommentResponseInfo>() {
            @Override
            public void onResponse(CommentResponseInfo result) {
                // A page that a refresh made stale is dropped.
                if (requestPage != page) {
                    return;
                }
                ptrFrameLayout.refreshComplete();
                if (result != null && result.commentList != null && !result.commentList.isEmpty()) {
                    // Passes page == 1 as the flag, so a first page is handed over differently
                    // from the pages after it.
                    commentAdapter.setDatas(result.commentList, page == 1);
                    // Reports a non-empty result with more to come; the empty branch below reports
                    // (true, false), which ends further loading.
                    loadMoreListViewContainer.loadMoreFinish(false,true);
                    page++;
                }
                else {
                    // An empty first page clears the comments already shown.
                    if (page == 1) {
                        commentAdapter.clearData();
                    }
                    loadMoreListViewContainer.loadMoreFinish(true,false);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ptrFrameLayout.refreshComplete();
                // page is not advanced on failure, so the next load asks for the same page again.
                loadMoreListViewContainer.loadMoreFinish(true,true);
                showMiddleToast(message);
            }
        });
    }

    private void initPullToRefresh() {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                getCommentList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the comment list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, commentListView, header);
            }
        });

        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(this);
        loadMoreFooterView.setVisibility(View.GONE);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load more reuses getCommentList with the current value of page, which the last
                // successful response already advanced.
                getCommentList();
            }
        });
    }

    private void setData() {
        commentPublishBtn.setOnClickListener(this);

        articleId = getIntent().getStringExtra("article_id");
        // A missing id closes the screen before the adapter is created, so no request is sent.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_article_comment_list);
        setActivityTitle("评论");
        ButterKnife.bind(this);

        // The handlers are set up before setData, which may finish the activity or start the first
        // load.
        initPullToRefresh();
        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_publish:
                commentArticle();
                break;
        }
    }
}
