/*
 * Looks up the search result screen's layout, its title and a right title button, then shows a
 * vertical list of birds in one of two modes chosen by an intent extra. In result mode the list
 * arrives ready-made as a serializable extra and is shown at once; a missing or empty list shows a
 * toast and closes the screen. In shape mode the activity reads the request built by the shape
 * screens and pages through the server's shape search. searchBird fetches the page held in page,
 * and the load-more container calls it again whenever the user scrolls to the end. The right title
 * button starts MainActivity.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.MainActivity;
import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.BirdInfo;
import com.valbenex.lovebird.data.model.common.BirdShapeRequestInfo;
import com.valbenex.lovebird.data.network.NetworkService;
import com.valbenex.lovebird.ui.me.adapter.BirdResultAdapter;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

public class BirdSearchResultActivity extends BaseActivity {
    @BindView(R.id.load_more)
    LoadMoreRecycleViewContainer loadMoreListViewContainer;
    @BindView(R.id.article_list)
    RecyclerView birdListView;
    BirdResultAdapter birdAdapter;

    private ArrayList<BirdInfo> birdInfoList;
    /**
     * Key of the serializable ArrayList of BirdInfo read in result mode.
     */
    public static final String EXTRA_BIRD_RESULT = "bird_list";
    public static final String EXTRA_SEARCH_TYPE = "search_type";
    /**
     * Values for EXTRA_SEARCH_TYPE. setData acts only on TYPE_SEARCH_RESULT and TYPE_SEARCH_SHAPE;
     * any other value leaves the list empty and wires no paging.
     */
    public final static int TYPE_SEARCH_RESULT = 0;
    public final static int TYPE_SEARCH_SHAPE = 1;
    public final static int TYPE_SEARCH_CLASS = 2;
    private int searchType;
    /**
     * Starts as an empty request so searchBird never reads a null object. In shape mode setData
     * replaces it with the request from the intent.
     */
    private BirdShapeRequestInfo birdShapeRequestInfo = new BirdShapeRequestInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_search_result);
        setActivityTitle("查询结果");
        // Binding must run after setContentView and before setData, which uses birdListView and
        // loadMoreListViewContainer.
        ButterKnife.bind(this);
        setRightTxt("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MainActivity.class);
            }
        });
        setData();
    }

    /**
     * One-based number of the next page to request. It advances only after a non-empty page
     * arrives, so a failed request asks for the same page again on the next load.
     */
    private int page = 1;

    /**
     * Requests one page of the shape search with the four codes from birdShapeRequestInfo and the
     * current page. Results go through RetrofitUtil.hull bound to this activity, and the outcome
     * is reported back to the load-more container.
     */
    private void searchBird() {
        NetworkService networkService = DataController.getNetworkService();
        RetrofitUtil.hull(networkService.searchBirdByShape(birdShapeRequestInfo.length_code, birdShapeRequestInfo.shape_code, birdShapeRequestInfo.color_code, birdShapeRequestInfo.bill_code, page), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<BirdInfo>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        hideLoadDialog();
                        showMiddleToast(msg);
                        // Marks the load as finished while still allowing more loads, so a later
                        // scroll to the end retries the same page.
                        loadMoreListViewContainer.loadMoreFinish(true, true);
                    }

                    @Override
                    public void onResponse(List<BirdInfo> data) {
                        if (data != null && !data.isEmpty()) {
                            // Page 1 replaces the adapter's rows and later pages append. For
                            // example, after pages 1 and 2 of 20 rows each, the list holds 40 rows
                            // and page is 3.
                            if (page == 1) {
                                birdAdapter.setDataSet(data);
                            } else {
                                birdAdapter.addAll(data);
                            }
                            page++;
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            // A null or empty page ends paging: hasMore is false, so the container
                            // stops calling onLoadMore.
                            loadMoreListViewContainer.loadMoreFinish(true, false);
                        }
                    }
                });
    }

    private void setData() {
        birdAdapter = new BirdResultAdapter(this);
        birdListView.setAdapter(birdAdapter);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        birdListView.setLayoutManager(layoutManager);
        // Defaults to TYPE_SEARCH_RESULT when the extra is absent.
        searchType = getIntent().getIntExtra(EXTRA_SEARCH_TYPE, TYPE_SEARCH_RESULT);
        if (searchType == TYPE_SEARCH_RESULT){
            birdInfoList = (ArrayList<BirdInfo>) getIntent().getSerializableExtra(EXTRA_BIRD_RESULT);
            if (birdInfoList == null || birdInfoList.isEmpty()) {
                showMiddleToast("没有查询到您搜索的鸟类～");
                // The return keeps a null list from reaching the adapter after finish() is called.
                finish();
                return;
            }
            birdAdapter.setDataSet(birdInfoList);
        }else if (searchType == TYPE_SEARCH_SHAPE){
            // The shape screens store the request under this same key.
            birdShapeRequestInfo = (BirdShapeRequestInfo) getIntent().getSerializableExtra("extra_shape_params");
            if (birdShapeRequestInfo == null) {
                birdShapeRequestInfo = new BirdShapeRequestInfo();
            }
            // The first page is requested at once. The footer is created hidden and serves as both
            // the load-more view and its UI handler, and each later scroll to the end calls
            // searchBird for the next page.
            searchBird();
            LoadMoreFooterView footerView = new LoadMoreFooterView(this);
            footerView.setVisibility(View.GONE);
            loadMoreListViewContainer.setCubeRecyclerViewAdapter(birdAdapter);
            loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
            loadMoreListViewContainer.setLoadMoreView(footerView);
            loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    searchBird();
                }
            });
        }
    }
}
