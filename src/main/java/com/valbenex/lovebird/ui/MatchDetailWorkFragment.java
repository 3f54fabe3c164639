/*
 * Lists the work images of a match, optionally narrowed by author id and type, using cursor
 * paging. minAid is the cursor: empty means the first page, otherwise the next page after it.
 * getMatchWorkList sends the match id, cursor, author and type. A reply replaces the list when the
 * request had no cursor and appends when it had one, and it moves the cursor to the reply's maxAid
 * when images arrived. refresh and updateUid clear the cursor and reload, and load-more from the
 * container calls the same request.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.valbenex.lovebird.data.model.common.WorkImageListResponse;
import com.valbenex.lovebird.ui.me.adapter.WorkRecordAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

public class MatchDetailWorkFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    WorkRecordAdapter workRecordAdapter;
    private LoadMoreRecycleViewContainer loadMoreListViewContainer;
    private String matchId;
    /**
     * Paging cursor; null or empty asks for the first page, and it is replaced by data.maxAid
     * after each non-empty page.
     */
    private String minAid;
    /**
     * Author filter read from the arguments; updateUid can replace it.
     */
    private String authorid;
    private String type;

    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    private void getMatchWorkList() {
        // Captured so a reply can be checked against the cursor now held: with the cursor at "50",
        // a load-more sends "50", refresh sets it to null, and the "50" reply no longer matches
        // and is dropped. First-page requests have an empty cursor and are never dropped.
        final String requestAid = minAid;
        RetrofitUtil.hull(DataController.getNetworkService().getWorkImageList(matchId, minAid, authorid, type), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<WorkImageListResponse>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure keeps the cursor and reports more data, so the next load-more
                        // repeats the same request; this path has no stale check.
                        refreshComplete();
                        showMiddleToast(msg);
                        loadMoreListViewContainer.loadMoreFinish(true, true);
                    }

                    @Override
                    public void onResponse(WorkImageListResponse data) {
                        // A load-more page whose cursor a refresh has reset since is dropped.
                        if (!TextUtils.isEmpty(requestAid) && !TextUtils.equals(requestAid, minAid)) {
                            return;
                        }
                        refreshComplete();
                        // A null reply or null image list leaves the adapter unchanged.
                        if (data != null && data.imgList != null) {
                            if(TextUtils.isEmpty(requestAid)){
                                workRecordAdapter.setDataSet(data.imgList);
                            }else{
                                workRecordAdapter.addAll(data.imgList);
                            }

                            // An empty page keeps the cursor as it was.
                            if(!data.imgList.isEmpty()) {
                                minAid = data.maxAid;
                            }
                        }
                        boolean isMore = false;
                        if (data != null && data.imgList != null && !data.imgList.isEmpty()) {
                            isMore = true;
                        }
                        // A reply with images gives (false, true), meaning not empty and more to
                        // load; anything else gives (true, false).
                        loadMoreListViewContainer.loadMoreFinish(!isMore, isMore);
                    }
                });
    }

    private void initPullToRefresh() {
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(getActivity());
        loadMoreFooterView.setVisibility(View.GONE);
        loadMoreListViewContainer.setCubeRecyclerViewAdapter(workRecordAdapter);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getMatchWorkList();
            }
        });
    }

    @Override
    public boolean checkContentCanBePulledDown() {
        // Before onCreateView has run there is no list, so pulling is refused.
        if (mRecyclerView == null) {
            return false;
        }
        return !PtrDefaultHandler.canChildScrollUp(mRecyclerView);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_detail_work, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_work);
        loadMoreListViewContainer = (LoadMoreRecycleViewContainer) view.findViewById(R.id.load_more);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        workRecordAdapter = new WorkRecordAdapter((BaseActivity) getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(workRecordAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), 1);
        decoration.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.divider_recycle_view_white));
        mRecyclerView.addItemDecoration(decoration);
        matchId = getArguments().getString("extra_match_id");
        // Bundle.getString returns null for an absent key, so the author and type filters may be
        // null.
        authorid = getArguments().getString("extra_uid");
        type = getArguments().getString("extra_type");
        // The container is wired before the first request so load-more works once data arrives.
        initPullToRefresh();
        getMatchWorkList();

        return view;
    }

    @Override
    public void refresh() {
        // A null cursor turns the next request into a first-page load that replaces the list.
        minAid = null;
        getMatchWorkList();
    }

    public void updateUid(String uid){
        // The new author takes effect from the first page, because refresh clears the cursor.
        authorid = uid;
        refresh();
    }

}
