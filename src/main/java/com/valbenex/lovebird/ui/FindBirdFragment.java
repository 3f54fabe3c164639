/*
 * Shows a paged grid of common birds with pull-to-refresh, load-more and an optional header of
 * three search entries. inflaterContentView binds the views. setViewListener then reads the
 * extra_show_header argument, wires refresh and load-more through intPullToRefresh, adds the
 * header and creates the adapter. Last, getCommonBirds asks for the first page. Pull-to-refresh,
 * after resetting page to 1, and the load-more footer both call getCommonBirds, and all three
 * share the page counter, which moves on only after a non-empty response is shown. Taps on the
 * header entries and on the search field go to onClick, which opens the matching search screen.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.common.widget.XEditText;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.BirdInfo;
import com.valbenex.lovebird.ui.me.adapter.BirdAdapter;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class FindBirdFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.header_search_fl)
    FrameLayout headerSearchFL;
    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.find_bird_load_more)
    LoadMoreGridViewContainer loadMoreListViewContainer;
    @BindView(R.id.find_bird_list)
    GridViewWithHeaderAndFooter masterGridView;
    @BindView(R.id.search_et)
    XEditText searchET;
    View root;

    /**
     * Set only when showHeader is true, so these three stay null when the header is turned off.
     */
    FrameLayout findBirdByImgTV;
    FrameLayout findBirdByShapeTV;
    FrameLayout findBirdByClassTV;

    BirdAdapter birdAdapter;
    /**
     * Next page to request, starting at 1. A refresh resets it to 1, and each non-empty response
     * adds one.
     */
    private int page = 1;
    /**
     * Read from the extra_show_header argument and defaults to true when there are no arguments or
     * the key is absent.
     */
    private boolean showHeader = true;

    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the caller attaches the returned view itself.
        root = inflater.inflate(R.layout.fragment_find_bird, container, false);

        // Binding must come first, since setViewListener and the request callbacks use the bound
        // fields.
        ButterKnife.bind(this, root);

        hideBackImg();

        setViewListener();

        // Runs after setViewListener, which creates birdAdapter, the object the response writes
        // into.
        getCommonBirds();

        return root;
    }


    private void getCommonBirds() {
        // Snapshot of the page being asked for. If page 3 is requested and a refresh then sets
        // page to 1, the late page-3 reply sees 3 != 1 and is dropped.
        final int requestPage = page;
        RetrofitUtil.hull(DataController.getNetworkService().getCommonBirds(page), FindBirdFragment.this).subscribe(new RetrofitUtil.CustomSubscriber<List<BirdInfo>>() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure both indicators stop and page is left as is, so the next load-more
                // asks for the same page again.
                ptrFrameLayout.refreshComplete();
                loadMoreListViewContainer.loadMoreFinish(true,true);
                FindBirdFragment.this.showMiddleToast(strMsg);
            }

            @Override
            public void onResponse(List<BirdInfo> birdInfoList) {
                if (requestPage != page) {
                    return;
                }
                ptrFrameLayout.refreshComplete();
                if (birdInfoList != null && !birdInfoList.isEmpty()){
                    // The second argument is true only for page 1, the page that a first load or a
                    // refresh asks for.
                    birdAdapter.setDatas(birdInfoList,page == 1);
                    loadMoreListViewContainer.loadMoreFinish(false,true);
                    // Moves to the next page only after rows arrived; for example, showing page 1
                    // leaves page at 2 for the next load-more.
                    page++;
                } else {
                    // A null or empty reply stops load-more and leaves page unchanged.
                    loadMoreListViewContainer.loadMoreFinish(true,false);
                }
            }
        });
    }


    private void intPullToRefresh() {
        // header
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, masterGridView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting before the request also makes any older in-flight reply fail the
                // requestPage check.
                page = 1;
                getCommonBirds();
            }
        });

        // The footer starts hidden and serves as both the load-more view and its UI handler.
        LoadMoreFooterView submitLoadMore = new LoadMoreFooterView(getActivity());
        submitLoadMore.setVisibility(View.GONE);
        loadMoreListViewContainer.setLoadMoreUIHandler(submitLoadMore);
        loadMoreListViewContainer.setLoadMoreView(submitLoadMore);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getCommonBirds();
            }
        });
    }

    private void setViewListener() {
        if (getArguments() != null) {
            showHeader = getArguments().getBoolean("extra_show_header", true);
        }
        // Refresh and load-more are wired before the header and adapter, and both trigger only on
        // user action.
        intPullToRefresh();
        if (showHeader) {
            // Inflated with no parent and then added to the grid as a header row.
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_find_bird, null);
            findBirdByImgTV = headerView.findViewById(R.id.find_bird_by_img);
            findBirdByShapeTV = headerView.findViewById(R.id.find_bird_by_shape);
            findBirdByClassTV = headerView.findViewById(R.id.find_bird_by_class);

            findBirdByImgTV.setOnClickListener(this);
            findBirdByShapeTV.setOnClickListener(this);
            findBirdByClassTV.setOnClickListener(this);
            masterGridView.addHeaderView(headerView);
        }
        // The search field only reacts to taps here, and onClick opens SearchActivity for the
        // actual search.
        searchET.setOnClickListener(this);
        birdAdapter = new BirdAdapter(getContext());
        masterGridView.setAdapter(birdAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible it asks for dark status bar content.
        setStatusBarDarkMode(true);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden the window pans for the keyboard. When shown again it resizes for the
        // keyboard and starts with the keyboard hidden.
        if (hidden) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_bird_by_img: {
                // Uses BaseFragment's class-based startActivity helper, with no extras.
                startActivity(BirdSearchByPicActivity.class);
            }
            break;
            case R.id.find_bird_by_shape: {
                startActivity(BirdSearchSizeActivity.class);
            }
            break;
            case R.id.find_bird_by_class: {
                // Opens class search at the orders level, with its matching label as extra_type_name.
                startActivity(new Intent(getActivity(), BirdSearchByClassActivity.class)
                        .putExtra("extra_type", BirdSearchByClassActivity.TYPE_SUBJECT)
                        .putExtra("extra_type_name", "目"));
            }
            break;
            case R.id.search_et: {
                startActivity(new Intent(getActivity(), SearchActivity.class));
                // This case breaks inside its braces, which has the same effect as the breaks
                // after the other blocks.
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void errorReload() {
        super.errorReload();
    }

}
