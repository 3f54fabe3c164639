/*
 * Shows a user's album feed as a paged vertical list. onCreateView wires the RecyclerView, adapter
 * and load-more container, reads the uid argument, then requests page 1. Reaching the end of the
 * list requests the next page through the same method, while refresh or updateUid start again from
 * page 1. Each response is flattened so that every album entry becomes one header row followed by
 * one row per image group. The page and loadGeneration fields link the requests: page advances
 * only after a non-empty response, and a generation captured when a request is sent lets the
 * fragment drop responses that predate the latest refresh.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.widget.DividerItemDecoration;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.AlbumInfo;
import com.valbenex.lovebird.data.model.common.AlbumShowInfo;
import com.valbenex.lovebird.data.model.common.WorkImageInfo;
import com.valbenex.lovebird.ui.me.adapter.AlbumAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 观赏相册
 */
@Deprecated
public class AlbumFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private LoadMoreRecycleViewContainer loadMoreListViewContainer;
    private String uid;
    /**
     * The 1-based page requested next. Because it only advances on a non-empty response, a failure
     * or an empty result leaves it unchanged, so the next load-more asks for the same page again.
     */
    private int page = 1;
    // Bumped on refresh so responses from earlier requests are ignored.
    private int loadGeneration;

    AlbumAdapter workRecordAdapter;

    /**
     * Pull-down is allowed only while the list cannot scroll further up, that is, while its top is
     * showing.
     */
    @Override
    public boolean checkContentCanBePulledDown() {
        return !PtrDefaultHandler.canChildScrollUp(mRecyclerView);
    }

    @Override
    protected View inflaterContentView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, null);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        loadMoreListViewContainer = (LoadMoreRecycleViewContainer) view.findViewById(R.id.load_more);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        workRecordAdapter = new AlbumAdapter((BaseActivity) getActivity());

        mRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration mItemDecoration = new DividerItemDecoration(getActivity(), 1);
        mItemDecoration.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.divider_recycle_view_white));
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setAdapter(workRecordAdapter);

        // uid has to be set before the first fetch below, because getMatchWorkList sends it with
        // the request.
        uid = getArguments().getString("extra_uid");
        // The load-more handler and footer are attached before the first request is sent.
        initPullToRefresh();
        getMatchWorkList();
        return view;
    }

    @Override
    public void refresh() {
        // Resetting page makes the next response replace the list instead of appending to it. The
        // generation bump turns callbacks still in flight into no-ops, so a late response for an
        // older page cannot append to the fresh list.
        page = 1;
        loadGeneration++;
        getMatchWorkList();
    }

    public void updateUid(String uid) {
        this.uid = uid;
        refresh();
    }

    private void getMatchWorkList() {
        // Example: a request is sent at generation 0, then refresh raises loadGeneration to 1.
        // When the old callback arrives it compares 0 with 1 and returns without touching the
        // adapter or page.
        final int generation = loadGeneration;
        RetrofitUtil.hull(DataController.getNetworkService().getAlbums(uid, page), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<AlbumInfo>>() {
                    @Override
                    public void onFailure(int statusCode, String errorMessage) {
                        if (generation != loadGeneration)
                            return;
                        refreshComplete();
                        showMiddleToast(errorMessage);
                        loadMoreListViewContainer.loadMoreFinish(true, true);
                    }

                    @Override
                    public void onResponse(List<AlbumInfo> response) {
                        if (generation != loadGeneration)
                            return;
                        refreshComplete();
                        if (response != null && !response.isEmpty()) {

                            List<AlbumShowInfo> infoList = new ArrayList<>();

                            for (AlbumInfo info : response) {

                                List<List<WorkImageInfo>> albumList = info.albumList;
                                // Entries with no image groups are skipped completely, so the list
                                // never shows a header without images under it.
                                if (albumList == null || albumList.isEmpty())
                                    continue;

                                // A header row carries only birdName, dateline and locale. An
                                // image row carries only imgList. An entry with 3 image groups
                                // therefore adds 4 rows.
                                AlbumShowInfo titleInfo = new AlbumShowInfo();
                                titleInfo.birdName = info.birdName;
                                titleInfo.dateline = info.dateline;
                                titleInfo.locale = info.locale;

                                infoList.add(titleInfo);

                                for (int i = 0; i < info.albumList.size(); i++) {

                                    AlbumShowInfo imageShowInfo = new AlbumShowInfo();
                                    // Each group is copied into its own list, so adapter rows do
                                    // not share the response's inner lists.
                                    imageShowInfo.imgList = new ArrayList<>(info.albumList.get(i));
                                    infoList.add(imageShowInfo);
                                }
                            }

                            // Page 1 replaces the adapter contents, and any later page is appended
                            // after the rows already shown.
                            if (page == 1){
                                workRecordAdapter.setDataSet(infoList);
                            } else{
                                workRecordAdapter.addAll(infoList);
                            }
                            page++;

                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            // An empty first page clears the old rows, so after updateUid the
                            // previous user's albums are not left on screen.
                            if (page == 1)
                                workRecordAdapter.clear();
                            loadMoreListViewContainer.loadMoreFinish(true, false);
                        }
                    }
                });
    }

    private void initPullToRefresh() {
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(getActivity());
        // The footer starts hidden, and the load-more container handles it from then on.
        loadMoreFooterView.setVisibility(View.GONE);

        loadMoreListViewContainer.setCubeRecyclerViewAdapter(workRecordAdapter);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Requests whatever page is current, which has only moved past pages that already
                // loaded successfully.
                getMatchWorkList();
            }
        });

    }
}
