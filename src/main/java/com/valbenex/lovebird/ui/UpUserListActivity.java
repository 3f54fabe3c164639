/*
 * Shows a paged list of users who liked an item, with a follow toggle on each row. The list comes
 * from one of three endpoints, picked by the EXTRA_TYPE intent value. onCreate binds the views,
 * builds the adapter, wires pull-to-refresh and load-more, then loads the first page. Both
 * gestures call getFanList and share the page counter with it: refresh resets the counter to 1,
 * each non-empty response advances it, and a response for a page the counter has moved past is
 * dropped.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;
import com.valbenex.lovebird.ui.me.adapter.FanAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class UpUserListActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "extra_type";

    public static final int TYPE_BIRD_ARTICLE = 100;

    public static final int TYPE_ARTICLE = 200;

    public static final int TYPE_PHOTOGRAPH = 300;

    @BindView(R.id.fan_list)
    ListView listView;

    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;

    @BindView(R.id.load_more)
    LoadMoreListViewContainer loadMoreListViewContainer;

    private String articleId;

    /**
     * Next page to request, starting at 1. Only getFanList's non-empty response raises it, and
     * only the refresh handler resets it.
     */
    private int page = 1;

    /**
     * Default when the intent has no EXTRA_TYPE. Any value other than TYPE_BIRD_ARTICLE or
     * TYPE_ARTICLE falls through to the photograph endpoint in getFanList.
     */
    private int type = TYPE_BIRD_ARTICLE;

    private FanAdapter fanAdapter;

    @Override
    public void errorReload() {
        super.errorReload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan_list);
        ButterKnife.bind(this);
        setActivityTitle("点赞");

        articleId = getIntent().getStringExtra("article_id");
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_BIRD_ARTICLE);

        // initView must run before getFanList, because the response callback writes to fanAdapter.
        initView();
        initPullToRefresh();
        getFanList();
    }

    private void follow(final CommonUserInfo u) {
        RetrofitUtil.hull(DataController.getNetworkService().follow(u.uid))
                .subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onResponse(List<HintInfo> resp) {
                        // The server's first hint is shown only when the list is non-null and
                        // non-empty and its message is non-empty; the follow state flips either
                        // way.
                        if (null != resp && !resp.isEmpty() && !TextUtils.isEmpty(resp.get(0).showMessage)) {
                            showToast(resp.get(0).showMessage);
                        }
                        // Flips a 0/1 flag (0 becomes 1, 1 becomes 0), then redraws the list.
                        u.isFollow = 1 - u.isFollow;
                        fanAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void getFanList() {
        // Records which page this request is for, so the response can be checked against the
        // counter when it arrives.
        final int requestPage = page;
        // The type picks the endpoint; all three get the same article id and the current page.
        RetrofitUtil.hull(type==TYPE_BIRD_ARTICLE?DataController.getNetworkService().getBirdArticleUpList(articleId, Integer.valueOf(page), "more")
                                            :type==TYPE_ARTICLE? DataController.getNetworkService().getArticleUpList(articleId, Integer.valueOf(page), "more")
                                            : DataController.getNetworkService().getPhotographUpList(articleId, Integer.valueOf(page), "more"), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<CommonUserInfo>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure ends both the refresh and load-more states and leaves page
                        // unchanged, so the next load-more asks for the same page again.
                        showMiddleToast(msg);
                        ptrFrameLayout.refreshComplete();
                        loadMoreListViewContainer.loadMoreFinish(true, true);
                    }

                    @Override
                    public void onResponse(List<CommonUserInfo> resp) {
                        // Drops stale results. If a refresh resets page to 1 while page 3 is
                        // loading, the page-3 response arrives with requestPage 3 and is ignored,
                        // so it cannot mix into the refreshed list.
                        if (requestPage != UpUserListActivity.this.page) {
                            return;
                        }
                        ptrFrameLayout.refreshComplete();
                        if (null != resp && !resp.isEmpty()) {
                            // The second argument is true only for page 1. Load-more is told the
                            // result was non-empty and more may follow, and page moves on, for
                            // example from 2 to 3.
                            fanAdapter.setDatas(resp, UpUserListActivity.this.page == 1);
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                            ++UpUserListActivity.this.page;
                        } else {
                            // Only an empty first page reaches the adapter, as an empty list with
                            // the page-1 flag. An empty later page leaves both the adapter and
                            // page as they were.
                            if (UpUserListActivity.this.page == 1) {
                                fanAdapter.setDatas(new ArrayList<CommonUserInfo>(), true);
                            }
                            // empty page: no more data to load
                            loadMoreListViewContainer.loadMoreFinish(true, false);
                        }
                    }
                });
    }

    private void initPullToRefresh() {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View mContentView, View header) {
                // Pull-down is allowed only when the bound listView can be pulled down; the
                // content view passed in is not used for this check.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                UpUserListActivity.this.page = 1;
                getFanList();
            }
        });

        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(this);
        // The footer starts hidden and acts as both the load-more view and the handler that
        // receives the container's state.
        loadMoreFooterView.setVisibility(View.GONE);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Reuses the current counter, which the last non-empty response already advanced.
                getFanList();
            }
        });
    }

    private void initView() {
        fanAdapter = new FanAdapter(this);
        listView.setAdapter(fanAdapter);

        fanAdapter.setFollowListener(new FanAdapter.OnFanActionClickListener() {
            @Override
            public void onClick(CommonUserInfo u) {
                follow(u);
            }
        });
    }
}
