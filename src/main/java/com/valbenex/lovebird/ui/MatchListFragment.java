/*
 * Shows all matches in a ListView inside a pull-to-refresh frame. inflaterContentView binds the
 * views with ButterKnife, then sets up the pull handler and the adapter. Pulling down, which is
 * allowed only when the list is at its top, and tryLoadData both end in refresh. refresh fetches
 * the whole list in a single request. A non-null result replaces the adapter's rows, and the
 * refresh indicator closes whether the request succeeds or fails.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseFragment;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.MatchListInfo;
import com.valbenex.lovebird.ui.me.adapter.MatchListAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class MatchListFragment extends BaseFragment {
    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.match_list)
    ListView matchListView;
    MatchListAdapter matchListAdapter;
    View root;

    /**
     * There is no paging here: each call fetches the full list.
     */
    private void getMatchList() {
        RetrofitUtil.hull(DataController.getNetworkService().getMatchList(), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<MatchListInfo>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ptrFrameLayout.refreshComplete();
                        showMiddleToast(msg);
                    }

                    @Override
                    public void onResponse(List<MatchListInfo> data) {
                        // A null reply keeps the rows already shown.
                        if (data != null) {
                            matchListAdapter.setDatas(data, true);
                        }
                        ptrFrameLayout.refreshComplete();
                    }
                });

    }

    private void intPullToRefresh() {

        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when matchListView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, matchListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header stays open until getMatchList's callback calls refreshComplete.
                refresh();
            }
        });
    }

    @Override
    public void errorReload() {
        super.errorReload();
    }


    private void setViewListener() {
        intPullToRefresh();
        // The adapter is created here, so refresh must not run before inflaterContentView has done
        // this.
        matchListAdapter = new MatchListAdapter(getContext());
        matchListView.setAdapter(matchListAdapter);
    }

    @Override
    protected View inflaterContentView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_match_list, container, false);
        // Binding has to come before setViewListener, which uses both bound views.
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
        getMatchList();
    }

    @Override
    protected void tryLoadData() {
        // The list jumps to the top at once, and autoRefresh then opens the header and starts
        // onRefreshBegin.
        matchListView.smoothScrollToPositionFromTop(0, 0, 0);
        ptrFrameLayout.autoRefresh();
    }

}
