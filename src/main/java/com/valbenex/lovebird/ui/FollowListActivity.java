/*
 * Lists, page by page, the users that the uid from extra_uid follows, with pull-to-refresh,
 * load-more and a follow toggle on each row. onCreate binds views, reads the uid, sets up the
 * adapter and its follow listener, wires refresh and load-more, then asks for page 1.
 * getFollowList shares the page counter with both triggers: a refresh resets it to 1, and it moves
 * on only after a non-empty page is shown. follow sends the request for one user and, once the
 * server answers, flips that row's isFollow locally.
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
import com.valbenex.lovebird.ui.me.adapter.FollowAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class FollowListActivity extends BaseActivity {
    @BindView(R.id.follow_list)
    ListView listView;
    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.load_more)
    LoadMoreListViewContainer loadMoreListViewContainer;

    FollowAdapter followAdapter;
    /**
     * Taken from extra_uid in onCreate and passed to every list request unchanged; it is null when
     * the extra is absent.
     */
    private String uid;
    /**
     * Next page to fetch, starting at 1. A refresh resets it, and each non-empty response adds
     * one.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_follow_list);
        // Binding needs the content view set above it, and it has to happen before initView uses
        // listView.
        ButterKnife.bind(this);

        setActivityTitle("关注");
        uid = getIntent().getStringExtra("extra_uid");
        // initView must create followAdapter before getFollowList's response writes into it.
        initView();
        initPullToRefresh();
        getFollowList();
    }

    private void follow(final CommonUserInfo userInfo){
        RetrofitUtil.hull(DataController.getNetworkService().follow(userInfo.uid)).subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                FollowListActivity.this.showToast(strMsg);
            }

            @Override
            public void onResponse(List<HintInfo> hintInfos) {
                // The server's message is shown only when the first hint carries non-empty text;
                // success flips the state either way.
                if (hintInfos != null && !hintInfos.isEmpty() && !TextUtils.isEmpty(hintInfos.get(0).showMessage)){
                    FollowListActivity.this.showToast(hintInfos.get(0).showMessage);
                }
                // Toggles between 0 and 1; for example, a followed user with 1 becomes 0.
                userInfo.isFollow = 1 - userInfo.isFollow;
                followAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getFollowList() {
        // Snapshot compared in onResponse against page, which a refresh may have reset in the
        // meantime.
        final int requestPage = page;
        RetrofitUtil.hull(DataController.getNetworkService().getFollowList(uid, requestPage), FollowListActivity.this).subscribe(new RetrofitUtil.CustomSubscriber<List<CommonUserInfo>>() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                FollowListActivity.this.showMiddleToast(strMsg);
                // Failure stops both indicators and leaves page unchanged, so the next load-more
                // retries the same page.
                ptrFrameLayout.refreshComplete();
                loadMoreListViewContainer.loadMoreFinish(true,true);
            }

            @Override
            public void onResponse(List<CommonUserInfo> dataSet) {
                // A page asked for before a refresh reset page is dropped.
                if (requestPage != page) {
                    return;
                }
                ptrFrameLayout.refreshComplete();
                if(dataSet != null && !dataSet.isEmpty()){
                    // The second argument is true only for page 1, the page that the first load or
                    // a refresh asks for.
                    followAdapter.setDatas(dataSet,page == 1);
                    loadMoreListViewContainer.loadMoreFinish(false,true);
                    // Advances after rows arrive; for example, showing page 2 leaves page at 3.
                    page++;
                }else{
                    // A null or empty page ends loading, and page stays where it was.
                    // On page 1 the rows shown before are cleared.
                    if (page == 1) {
                        followAdapter.setDatas(dataSet, true);
                    }
                    loadMoreListViewContainer.loadMoreFinish(true,false);
                }
            }
        });
    }

    private void initPullToRefresh() {
        // header
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset before requesting, so the reply counts as page 1 and older in-flight
                // replies are dropped.
                page = 1;
                getFollowList();
            }
        });

        // The footer starts hidden and acts as both the load-more view and its UI handler.
        LoadMoreFooterView submitLoadMore = new LoadMoreFooterView(this);
        submitLoadMore.setVisibility(View.GONE);
        loadMoreListViewContainer.setLoadMoreUIHandler(submitLoadMore);
        loadMoreListViewContainer.setLoadMoreView(submitLoadMore);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getFollowList();
            }
        });
    }

    private void initView(){
        followAdapter = new FollowAdapter(FollowListActivity.this);
        listView.setAdapter(followAdapter);
        // A tap on a row's follow control sends that row's CommonUserInfo to follow, which later
        // updates the same object in place.
        followAdapter.setFollowListener(new FollowAdapter.OnFollowActionClickListener() {
            @Override
            public void onClick(CommonUserInfo userInfo) {
                follow(userInfo);
            }
        });
    }

    @Override
    public void errorReload() {
        super.errorReload();
    }
}
