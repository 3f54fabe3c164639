/*
 * Shows a pull-to-refresh list of matches fetched from the network and returns the one the user
 * picks to the caller. onCreate builds the header, then creates the adapter and refresh handler,
 * then starts the first load, so the adapter exists before any response or pull can reach it.
 * Every load, first or from a pull, goes through getArticleList, which fills the adapter, rewrites
 * the header count and ends the refresh animation. The confirm button reads the adapter's
 * selection and finishes with RESULT_OK and the id under "extra_match_id".
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.MatchListInfo;
import com.valbenex.lovebird.ui.me.adapter.SelectMatchAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 选择大赛
 */
public class SelectMatchActivity extends BaseActivity {

    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.match_list)
    ListView matchListView;

    /**
     * Count line inside the list header; it is only assigned in initHeader, so that must run
     * before any list response is handled.
     */
    private TextView countTV;

    SelectMatchAdapter matchListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_match);
        setActivityTitle("投稿");
        ButterKnife.bind(this);
        setRightTxt("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null id means nothing is selected; the screen stays open and only
                // shows a toast.
                String id = matchListAdapter.getSelectedMatch();
                if(TextUtils.isEmpty(id)){
                    showToast("请选择一个大赛");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("extra_match_id", id);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The header view is added to the list before setViewListener attaches the adapter.
        initHeader();
        setViewListener();
        getArticleList();
    }

    /**
     * Serves both the first load and every pull-to-refresh, so each successful call must end the
     * refresh indicator.
     */
    private void getArticleList() {
        RetrofitUtil.hull(DataController.getNetworkService().getMatchList(), this).subscribe(new RetrofitUtil.CustomSubscriber<List<MatchListInfo>>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                ptrFrameLayout.refreshComplete();
                showMiddleToast(msg);
            }

            @Override
            public void onResponse(List<MatchListInfo> data) {
                // A null list leaves the adapter, the count and the refresh state untouched.
                if (data != null) {
                    matchListAdapter.setDatas(data);
                    // The formatted string is parsed as HTML, so any markup in the resource styles
                    // the count; with 5 matches, 5 is the format argument.
                    countTV.setText(Html.fromHtml(getString(R.string.match_count, data.size())));
                    ptrFrameLayout.refreshComplete();
                }
            }
        });
    }

    private void initHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.header_select_match, null);
        countTV = (TextView) header.findViewById(R.id.header_select_match_count);
        matchListView.addHeaderView(header);
        // Stretches the count view to the full screen width in pixels, overriding the width from
        // its layout.
        ViewGroup.LayoutParams lp = countTV.getLayoutParams();
        lp.width = AppUtils.getScreenWidth(this);
        countTV.setLayoutParams(lp);
    }

    private void intPullToRefresh() {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is scrolled to its top; a downward drag in
                // mid-list scrolls the list instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, matchListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getArticleList();
            }
        });
    }

    private void setViewListener() {
        intPullToRefresh();
        // Created after intPullToRefresh and before onCreate calls getArticleList, whose callbacks
        // use it.
        matchListAdapter = new SelectMatchAdapter(this);
        matchListView.setAdapter(matchListAdapter);
    }
}
