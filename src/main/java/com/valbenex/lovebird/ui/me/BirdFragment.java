/*
 * Paged list of bird entries for a user, optionally limited to one match id, with a header that
 * shows discovery counts. onCreateView reads the uid and match id from the arguments, wires the
 * adapter and the load-more footer, and then fetches page 1; refresh and updateUid reset to page 1
 * and fetch again. A response for page 1 replaces the list, a response for a later page is
 * appended, and each non-empty response advances the shared page counter. The header exists only
 * when no match id is set and the server reports a positive birdNum, and it is removed again when
 * a response reports zero.
 */
package com.valbenex.lovebird.ui.me;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.BirdLogInfo;
import com.valbenex.lovebird.data.model.common.ObserverBirdResponseInfo;
import com.valbenex.lovebird.ui.me.adapter.ObserverBirdAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

public class BirdFragment extends BaseFragment {

    private ObserverBirdAdapter birdAdapter;
    private RecyclerView mRecyclerView;
    private LoadMoreRecycleViewContainer loadMoreListViewContainer;

    private int page = 1;
    private String uid;
    private String matchid;

    private View headerView;
    private TextView birdCountTV;

    /**
     * Builds the view here, while inflaterContentView returns null in this class. getArguments()
     * must be non-null, because extra_uid is read from it without a check.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        uid = getArguments().getString("extra_uid");
        View view = inflater.inflate(R.layout.fragment_bird, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_bird);
        loadMoreListViewContainer = (LoadMoreRecycleViewContainer) view.findViewById(R.id.load_more);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        birdAdapter = new ObserverBirdAdapter((BaseActivity) getActivity(), uid);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(birdAdapter);
        // matchid must be set before the first fetch, because both the request and
        // shouldShowHeader read it.
        matchid = getArguments().getString("extra_match_id");
        // Load-more setup hands birdAdapter to the container, so it has to run after the adapter
        // is created.
        initPullToRefresh();
        getObBirdList();

        return view;

    }

    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Inflates the count header and attaches it to the adapter as its header view. The count
     * TextView is then widened to the full screen width.
     */
    private void addHeader() {
        if (!shouldShowHeader()) {
            return;
        }
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_bird_list, null);
        birdCountTV = (TextView) headerView.findViewById(R.id.header_bird_count);
        birdAdapter.setHeaderView(headerView);
        ViewGroup.LayoutParams layoutParams = birdCountTV.getLayoutParams();
        layoutParams.width = AppUtils.getScreenWidth(getActivity());
        birdCountTV.setLayoutParams(layoutParams);
    }

    @Override
    public void refresh() {
        // Resetting page to 1 makes the next response replace the list instead of appending. A
        // response still pending for a later page no longer matches page, so it is dropped.
        page = 1;
        getObBirdList();
    }

    /**
     * Later requests use the new uid. Header wording also depends on it, because setHeaderText
     * compares uid with the signed-in user's id.
     */
    public void updateUid(String uid) {
        this.uid = uid;
        refresh();
    }

    @Override
    public boolean checkContentCanBePulledDown() {
        if (mRecyclerView == null)
            return false;
        // Pull-to-refresh may start only when the list cannot scroll any further up, that is, when
        // it is at its top.
        return !PtrDefaultHandler.canChildScrollUp(mRecyclerView);
    }

    private void getObBirdList() {
        // Records which page this request is for, so that onResponse can tell when page has moved
        // on since the request was sent.
        final int requestPage = page;
        RetrofitUtil.hull(DataController.getNetworkService().getObBirdList(page, uid, matchid), this).subscribe(new RetrofitUtil.CustomSubscriber<ObserverBirdResponseInfo>() {
            @Override
            public void onFailure(int code, String msg) {
                // On failure page is not advanced, so the next load-more asks for the same page
                // again.
                refreshComplete();
                showMiddleToast(msg);
                loadMoreListViewContainer.loadMoreFinish(true, true);
            }

            @Override
            public void onResponse(ObserverBirdResponseInfo data) {
                // Example: a page-3 load is pending when refresh sets page to 1; requestPage 3 no
                // longer equals 1, so the late result is ignored.
                if (requestPage != page) {
                    return;
                }
                refreshComplete();
                // The header follows birdNum in any response that carries birdLogInfo, on every
                // page. Zero removes an existing header; a positive count adds the header if it is
                // missing and updates its text; a negative count changes nothing.
                if (data != null && data.birdLogInfo != null && shouldShowHeader()) {
                    if (data.birdLogInfo.birdNum == 0 && headerView != null) {
                        birdAdapter.removeHeaderView();
                        headerView = null;
                        birdCountTV = null;
                    } else if (data.birdLogInfo.birdNum > 0) {
                        if (headerView == null) {
                            addHeader();
                        }
                        setHeaderText(data.birdLogInfo);
                    }

                }
                // An empty or missing result ends paging. On page 1 the old rows are also cleared,
                // so an empty refresh leaves no stale items.
                if (data == null || data.birdInfo == null || data.birdInfo.isEmpty()) {
                    if (page == 1) {
                        birdAdapter.clear();
                    }
                    loadMoreListViewContainer.loadMoreFinish(true, false);
                } else {
                    if (page == 1) {
                        //下拉刷新
                        birdAdapter.setDataSet(data.birdInfo);
                    } else {
                        //上拉加载更多
                        birdAdapter.addAll(data.birdInfo);
                    }
                    // page advances only after a non-empty result; for example, after page 2
                    // arrives with rows, the next load-more requests page 3.
                    page++;
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
            }
        });
    }

    /**
     * The header is used only when no match id was given, meaning it is null or empty.
     */
    private boolean shouldShowHeader() {
        return TextUtils.isEmpty(matchid);
    }

    private void setHeaderText(BirdLogInfo birdLogInfo) {
        if (birdCountTV == null || birdLogInfo == null) {
            return;
        }
        // Chooses the self or the other wording by comparing uid with the signed-in user's id.
        // Both strings receive the subject, family, genus and bird counts in that order, and the
        // result is rendered as HTML.
        if (TextUtils.equals(uid, UserInfo.getUserId())) {
            birdCountTV.setText(Html.fromHtml(getString(R.string.bird_discovery_count_self
                    , birdLogInfo.subjectNum, birdLogInfo.familyNum, birdLogInfo.genusNum, birdLogInfo.birdNum)));
        } else {
            birdCountTV.setText(Html.fromHtml(getString(R.string.bird_discovery_count_other
                    , birdLogInfo.subjectNum, birdLogInfo.familyNum, birdLogInfo.genusNum, birdLogInfo.birdNum)));
        }
    }


    /**
     * The footer starts hidden. Each load-more trigger fetches whatever page currently holds,
     * which is always the page after the last non-empty result.
     */
    private void initPullToRefresh() {
        final LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(getActivity());
        loadMoreFooterView.setVisibility(View.GONE);
        loadMoreListViewContainer.setCubeRecyclerViewAdapter(birdAdapter);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getObBirdList();
            }
        });

    }
}
