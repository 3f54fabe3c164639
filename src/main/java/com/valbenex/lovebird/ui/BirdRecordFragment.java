/*
 * Shows a paged list of observation records for one csp code, owner flag and user id, with a
 * header strip of photographers above the rows. On view creation it binds views, builds the
 * adapter, wires pull-to-refresh and load-more, reads the arguments and then fires both requests.
 * The page field is the next page to ask for: a non-empty reply advances it, a refresh resets it
 * to 1 and reloads both lists, and load-more asks for the current value. A record reply whose
 * captured page no longer equals page is dropped.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.common.widget.PhotographerView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;
import com.valbenex.lovebird.ui.me.adapter.TimeArticleAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class BirdRecordFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.load_more)
    LoadMoreRecycleViewContainer loadMoreListViewContainer;
    private String cspCode;
    private String own;
    private String uid;
    /**
     * One-based number of the next record page to request; it is raised only after a non-empty
     * reply.
     */
    private int page = 1;

    TimeArticleAdapter birdRecordAdapter;

    private PhotographerView photographerView;

    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_bird_record, container, false);
        ButterKnife.bind(this, v);
        // The adapter must exist before initPullToRefresh and initHeader, since both hand it to
        // other views.
        birdRecordAdapter = new TimeArticleAdapter((BaseActivity) getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(birdRecordAdapter);
        AppUtils.addVideoScrollListener(mRecyclerView);
        initPullToRefresh();
        initHeader();
        // Arguments are read before the two requests because both use these values; without
        // arguments they stay null and go to the service as null.
        if (getArguments() != null) {
            cspCode = getArguments().getString("extra_csp_code");
            own = getArguments().getString("extra_is_own");
            uid = getArguments().getString("extra_uid");
        }

        getBirdRecordList();
        getPhotographer();
        return v;
    }


    private void getBirdRecordList() {
        // The page is captured at request time. Example: load-more asks for page 3, then a refresh
        // sets page to 1; when the page 3 reply arrives, 3 != 1, so it is ignored instead of
        // appending stale rows to the refreshed list.
        final int requestPage = page;
        RetrofitUtil.hull(DataController.getNetworkService().getBirdRecordList(cspCode, own, uid, requestPage, null), this)
            .subscribe(new RetrofitUtil.CustomSubscriber<List<ArticleInfo>>() {
                // A failure ends both the refresh and the load-more spinners. Under the cube
                // loadmore signature (emptyResult, hasMore), true, true reports an empty result
                // while still allowing another load-more.
                @Override public void onFailure(int errorCode, String msg) {
                    showMiddleToast(msg);
                    ptrFrameLayout.refreshComplete();
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }

                @Override public void onResponse(List<ArticleInfo> data) {
                    if (requestPage != page) {
                        return;
                    }
                    if (data != null && !data.isEmpty()) {
                        // Page 1 replaces the whole list, as after a refresh; later pages append.
                        if (page == 1) {
                            birdRecordAdapter.setDataSet(data);
                        } else {
                            birdRecordAdapter.addAll(data);
                        }
                        page++;
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    } else {
                        // An empty first page clears old rows, so a refresh that finds nothing
                        // shows an empty list. The false flag then tells the container that no
                        // more pages follow.
                        if (page == 1) {
                            birdRecordAdapter.clear();
                        }
                        loadMoreListViewContainer.loadMoreFinish(true, false);
                    }
                    ptrFrameLayout.refreshComplete();
                }
            });
    }

    private void getPhotographer() {
        // Asks for the first page of photographers filtered only by csp code; the other three
        // filters are passed as null.
        RetrofitUtil.hull(DataController.getNetworkService().getPhotographer(null, null, null, cspCode, 1)).subscribe(new RetrofitUtil.CustomSubscriber<List<CommonUserInfo>>() {
            @Override public void onFailure(int errorCode, String msg) {
                showToast(msg);
            }

            @Override public void onResponse(List<CommonUserInfo> data) {
                photographerView.setUsers(data);
            }
        });
    }

    private void initHeader() {
        // The header is inflated without a parent, so it is attached only through setHeaderView
        // below.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_bird_record, null);
        photographerView = (PhotographerView) header.findViewById(R.id.header_bird_record_photographer_view);
        birdRecordAdapter.setHeaderView(header);
        ViewGroup.LayoutParams params = photographerView.getLayoutParams();
        // The photographer strip is forced to the full screen width, whatever the header layout
        // declares.
        params.width = AppUtils.getScreenWidth(getActivity());
        photographerView.setLayoutParams(params);
        photographerView.setParentScrollView(ptrFrameLayout);
    }

    private void initPullToRefresh() {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        // Horizontal drags are kept from starting a refresh, which leaves sideways swipes to views
        // such as the photographer strip.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the RecyclerView itself rather than the content argument, so a pull starts
                // a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                // Page is reset before the request so the request captures 1 and its reply
                // replaces the list rather than appending.
                page = 1;
                getPhotographer();
                getBirdRecordList();
            }
        });

        // The footer starts hidden; the container drives it through the UI handler set below.
        final LoadMoreFooterView footerView = new LoadMoreFooterView(getActivity());
        footerView.setVisibility(View.GONE);
        loadMoreListViewContainer.setCubeRecyclerViewAdapter(birdRecordAdapter);
        loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
        loadMoreListViewContainer.setLoadMoreView(footerView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Requests the current page, which the last non-empty reply has already advanced
                // to the next one.
                getBirdRecordList();
            }
        });
    }
}
