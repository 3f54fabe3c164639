/*
 * Runs a paged article feed whose filters, optional custom request, header and extra data come
 * from subclasses. inflaterContentView finds the three list views in getLayoutId's layout, then
 * calls createView, initAdapter and setViewListener in that order; setViewListener needs
 * articleAdapter to be built already. Pull-to-refresh, tryLoadData and login-status events all
 * lead to refresh, which resets page to 1, calls getData and reloads the list. Load-more requests
 * the next page, and page advances only when the reply for the current page is non-empty.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;
import com.valbenex.lovebird.ui.me.adapter.FriendsArticleAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.functions.Action1;

public abstract class BaseCommunityContentFragment extends BaseFragment {
    /**
     * Next page to request, counting from 1; refresh resets it and onResponse advances it.
     */
    protected int page = 1;
    protected PtrClassicFrameLayout ptrFrameLayout;
    protected LoadMoreRecycleViewContainer loadMoreListViewContainer;
    protected RecyclerView articleListView;
    protected FriendsArticleAdapter articleAdapter;

    private void intPullToRefresh() {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        // A mostly horizontal drag does not start a pull-to-refresh.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, articleListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    private void setViewListener() {
        intPullToRefresh();
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(getActivity());
        loadMoreFooterView.setVisibility(View.GONE);
        // articleAdapter must already exist here; inflaterContentView calls initAdapter before
        // this method.
        loadMoreListViewContainer.setCubeRecyclerViewAdapter(articleAdapter);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getArticleList();
            }
        });
        // initHeader runs after all listeners are attached, so subclasses add their header to a
        // list that is already fully set up.
        initHeader();
    }

    protected abstract void initHeader();

    protected void getArticleList() {
        // Remembered so that a late reply for a page that refresh has since reset is ignored.
        final int requestPage = page;
        // Subclasses may supply their own request; otherwise the default article list is loaded
        Observable<RetrofitUtil.Respond<List<ArticleInfo>>> observable;
        Observable<RetrofitUtil.Respond<List<ArticleInfo>>> request = getObservable();
        observable = request != null ? request
                : DataController.getNetworkService().getArticleList(page, getType(),
                                                                   getGroupId(), getSortId(), getSid());

        RetrofitUtil.hull(observable, this).subscribe(new RetrofitUtil.CustomSubscriber<List<ArticleInfo>>() {
            @Override
            public void onFailure(int code, String msg) {
                hideLoadDialog();
                ptrFrameLayout.refreshComplete();
                // Marks loading as done while still allowing more, so the next scroll to the end
                // retries the same page.
                loadMoreListViewContainer.loadMoreFinish(true, true);
                showMiddleToast(msg);
            }

            @Override
            public void onResponse(List<ArticleInfo> result) {
                // Stale replies return before hideLoadDialog and refreshComplete, leaving both to
                // the reply for the current page.
                if (requestPage != page) {
                    return;
                }
                hideLoadDialog();
                ptrFrameLayout.refreshComplete();
                if (result == null || result.isEmpty()) {
                    if (page == 1) {
                        articleAdapter.clear();
                    }
                    loadMoreListViewContainer.loadMoreFinish(true, false);
                } else {
                    // When clearWhenRefresh returns false, page 1 is appended to the existing
                    // items instead of replacing them, though an empty page 1 still clears the
                    // list.
                    if (page == 1 && clearWhenRefresh()) {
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

    protected void getPhotographer(final Action1<List<CommonUserInfo>> onResponse) {
        // Always asks for page 1 of photographers, using the same sid, sort and group filters as
        // the articles; the fourth argument is passed as null.
        RetrofitUtil.hull(DataController.getNetworkService().getPhotographer(getSid(),
                getSortId(), getGroupId(), null, 1), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<CommonUserInfo>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onResponse(List<CommonUserInfo> commonUserInfoList) {
                        // The callback may be null, in which case a successful reply is dropped; a
                        // failure only shows a toast.
                        if (onResponse != null) {
                            onResponse.call(commonUserInfoList);
                        }
                    }
                });
    }

    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout parameters set on the root element in XML are
        // not applied.
        View view = inflater.inflate(getLayoutId(), null);
        ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pull_to_refresh);
        loadMoreListViewContainer = (LoadMoreRecycleViewContainer) view.findViewById(R.id.load_more);
        articleListView = (RecyclerView) view.findViewById(R.id.article_list);
        createView(view);
        initAdapter();
        setViewListener();
        return view;
    }

    /**
     * Hook that receives the inflated root before the adapter is built; it does nothing by
     * default.
     */
    protected void createView(View root) {

    }

    /**
     * An overriding layout must still contain pull_to_refresh, load_more and article_list, since
     * the code casts and uses them without null checks.
     */
    protected int getLayoutId() {
        return R.layout.fragment_community_content;
    }

    protected void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        articleAdapter = new FriendsArticleAdapter((BaseActivity) getActivity());
        articleListView.setLayoutManager(linearLayoutManager);
        articleListView.setAdapter(articleAdapter);
        AppUtils.addVideoScrollListener(articleListView);
    }

    @Override
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        int type = event.type;
        // 101 and 103 mark a change of the login status
        if ((type == 101 || type == 103)
                && shouldRefreshWhenLoginStatusChange()) {
            refresh();
        }
    }

    /**
     * Subclasses can return false to ignore login changes.
     */
    protected boolean shouldRefreshWhenLoginStatusChange() {
        return true;
    }

    @Override
    public void refresh() {
        page = 1;
        // getData runs before the list request, so each refresh reloads the subclass's own data
        // together with page 1.
        getData();
        getArticleList();
    }

    protected abstract void getData();

    @Override
    protected void tryLoadData() {
        articleListView.scrollToPosition(0);
        // autoRefresh fires onRefreshBegin, which calls refresh.
        ptrFrameLayout.autoRefresh();
    }

    protected boolean clearWhenRefresh() {
        return true;
    }

    protected abstract String getGroupId();

    protected abstract String getType();

    protected abstract String getSortId();

    protected abstract String getSid();

    /**
     * Return null to use the default request built from page and the four filter getters.
     */
    protected abstract Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getObservable();
}
