/*
 * Shows one ranking list whose kind comes from the EXTRA_TYPE argument, optionally narrowed by
 * EXTRA_MATCH_ID, and lets the user follow or unfollow a listed user. onCreateView inflates the
 * list, reads both arguments and starts the first load. refresh, refreshYear and refresh(int)
 * change the query and load again. Each load sends matchId, type, isYear and year, and a
 * successful response puts its user list into the adapter.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseFragment;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.common.RankInfo;
import com.valbenex.lovebird.data.model.common.RankResponseInfo;
import com.valbenex.lovebird.ui.me.adapter.RankAdapter;

import java.util.Calendar;
import java.util.List;

public class RankFragment extends BaseFragment {
    public static final String EXTRA_TYPE = "extra_type";

    public static final String EXTRA_MATCH_ID = "extra_match_id";

    private ListView listView;

    private RankAdapter rankAdapter;

    private int type;

    private String matchId;

    /**
     * Starts at 1; RankActivity's toggle sets 0 when checked and 1 otherwise.
     */
    private int isYear = 1;

    /**
     * Defaults to the current calendar year, matching the year picker's first selection in
     * RankActivity.
     */
    private int year = Calendar.getInstance().get(Calendar.YEAR);

    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view; the layout is inflated in onCreateView instead.
        return null;
    }

    private void follow(final RankInfo info) {
        RetrofitUtil.hull(DataController.getNetworkService().follow(info.uid))
                .subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {

                    @Override
                    public void onFailure(int status, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onResponse(List<HintInfo> data) {
                        // Shows only the first hint's message, and only when that message is
                        // non-empty.
                        if (data != null && !data.isEmpty() && !TextUtils.isEmpty(data.get(0).showMessage)) {
                            showToast(data.get(0).showMessage);
                        }
                        // Flips the flag locally without reloading the list, so 0 becomes 1 and 1
                        // becomes 0.
                        info.isFollow = 1 - info.isFollow;
                        rankAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void getRankList() {
        // The response path uses listView and rankAdapter, which onCreateView sets, so refresh
        // calls must come after the view exists.
        RetrofitUtil.hull(DataController.getNetworkService().getRankList(matchId, type, isYear, year), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<RankResponseInfo>() {

                    @Override
                    public void onFailure(int status, String msg) {
                        showMiddleToast(msg);
                    }

                    @Override
                    public void onResponse(RankResponseInfo data) {
                        if (data != null) {
                            updateData(data);
                        }
                    }
                });
    }

    private void updateData(RankResponseInfo info) {
        if (info == null) {
            return;
        }
        // Attaches the adapter on every successful load, then replaces its data with the user
        // list.
        listView.setAdapter(rankAdapter);
        rankAdapter.setDatas(info.user);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rank, null);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        rankAdapter = new RankAdapter((BaseActivity) getActivity());
        // Arguments must be set before the fragment is shown, as RankActivity does. A missing
        // match id reads as null.
        matchId = getArguments().getString(EXTRA_MATCH_ID);
        type = getArguments().getInt(EXTRA_TYPE);
        // The adapter gets the type before any data arrives.
        rankAdapter.setType(type);
        rankAdapter.setFollowListener(new RankAdapter.OnFollowClickListener() {
            @Override
            public void onClick(RankInfo info) {
                follow(info);
            }
        });
        getRankList();
        return rootView;
    }

    @Override
    public void refresh() {
        getRankList();
    }

    public void refreshYear(int year) {
        this.year = year;
        getRankList();
    }

    public void refresh(int isYear) {
        this.isYear = isYear;
        getRankList();
    }
}
