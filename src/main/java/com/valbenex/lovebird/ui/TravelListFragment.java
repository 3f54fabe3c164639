/*
 * Shows travels page by page with pull-to-refresh at the top and load-more at the bottom, plus a
 * follow action on each row and a tap that opens the travel. A pull, or tryLoadData through
 * autoRefresh, ends in refresh, which sets page to 1 and calls getTravelList; reaching the footer
 * calls getTravelList with the current page. Replies for a page that is no longer current are
 * dropped, and page moves forward only on a non-empty reply. A successful follow marks every row
 * of the same leader as followed and redraws the list.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.common.TravelInfo;
import com.valbenex.lovebird.ui.me.adapter.TravelAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 鸟团游
 */
public class TravelListFragment extends BaseFragment {

    View root;

    /**
     * Created in setViewListener; the follow and paging replies both read and change its rows.
     */
    TravelAdapter travelAdapter;

    @BindView(R.id.travel_list)
    ListView travelListView;
    @BindView(R.id.travel_load_more)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;

    /**
     * Next page to ask for, starting at 1; refresh resets it and a non-empty reply adds 1.
     */
    private int page = 1;

    /**
     * Follows the leader of one row. On success the rows of that leader are changed in place and
     * the whole list is redrawn from them.
     */
    private void follow(final TravelInfo info) {
        RetrofitUtil.hull(DataController.getNetworkService().follow(info.leaderid))
                .subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onResponse(List<HintInfo> data) {
                        if (data != null && !data.isEmpty() && !TextUtils.isEmpty(data.get(0).showMessage)) {
                            showToast(data.get(0).showMessage);
                        }
                        for (TravelInfo travel : travelAdapter.getDatas()) {
                            // Every row with the same leader id is marked, so two travels by one
                            // leader both show as followed.
                            if (TextUtils.equals(travel.leaderid, info.leaderid)) {
                                travel.isFollow = 1;
                            }
                        }
                        travelAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void getTravelList() {
        // Captured so a late reply can be recognised: if page 2 is in flight and refresh sets page
        // to 1, the page-2 reply sees 2 != 1 and is dropped.
        final int requestPage = page;
        RetrofitUtil.hull(DataController.getNetworkService().getTravelList(requestPage), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<TravelInfo>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure stops both spinners and leaves page as it was, so the next
                        // load-more retries the same page.
                        showMiddleToast(msg);
                        ptrFrameLayout.refreshComplete();
                        loadMoreListViewContainer.loadMoreFinish(true, true);
                    }

                    @Override
                    public void onResponse(List<TravelInfo> data) {
                        if (requestPage != page) {
                            return;
                        }
                        ptrFrameLayout.refreshComplete();
                        // A null or empty result ends paging and leaves the page unchanged. On page
                        // 1 the rows shown before are cleared.
                        if (data != null && !data.isEmpty()) {
                            // Passing page == 1 lets the adapter tell the first page from later
                            // ones.
                            travelAdapter.setDatas(data, page == 1);
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                            // E.g. after page 1 fills the list, page becomes 2 and the next
                            // load-more asks for page 2.
                            ++page;
                        } else {
                            if (page == 1) {
                                travelAdapter.clearData();
                            }
                            // A false second flag is passed only here, after an empty reply.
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
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, travelListView, header);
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
        // The footer starts hidden and is both the load-more view and its UI handler.
        loadMoreFooterView.setVisibility(View.GONE);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getTravelList();
            }
        });

        // The adapter must exist before any request starts, since both reply handlers use it.
        travelAdapter = new TravelAdapter(getContext());
        travelListView.setAdapter(travelAdapter);
        travelAdapter.setFollowListener(new TravelAdapter.OnTravelActionClickListener() {
            @Override
            public void onClick(TravelInfo info) {
                follow(info);
            }
        });
        travelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's travel is handed to AppUtils.openTravel with the host activity.
                TravelInfo travelInfo = travelAdapter.getItem(position);
                AppUtils.openTravel(travelInfo, getActivity());
            }
        });
    }

    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_travel_list, container, false);
        // Binding must come before setViewListener, which uses the bound views.
        ButterKnife.bind(this, root);
        setViewListener();
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void refresh() {
        page = 1;
        getTravelList();
    }

    @Override
    public void errorReload() {
        super.errorReload();
    }

    @Override
    protected void tryLoadData() {
        // Jumps to the first row with no animation, then starts the pull header, whose
        // onRefreshBegin calls refresh.
        travelListView.smoothScrollToPositionFromTop(0, 0, 0);
        ptrFrameLayout.autoRefresh();
    }
}
