/*
 * Lets the user pick a forum group and returns it to the caller. onCreate binds views, then
 * initView creates the grid adapter before getGroupList starts loading, so the adapter exists when
 * the response arrives. The first group returned is shown in the header as the current city, and
 * the rest fill the grid. Tapping the header or a grid cell finishes the activity with RESULT_OK
 * and the chosen GroupInfo under "extras".
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.GroupInfo;
import com.valbenex.lovebird.ui.me.adapter.CommunityCitySelectAdapter;

import java.util.List;

import rx.Observable;

public class CommunityNearbyCitySelectActivity extends BaseActivity {

    @BindView(R.id.group_gv)
    GridView groupGV;
    @BindView(R.id.header_community_nearby_city_select_name)
    TextView curCityNameTV;

    private CommunityCitySelectAdapter adapter;
    private GroupInfo curGroupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_nearby_city_select);
        setActivityTitle("选择");
        ButterKnife.bind(this);
        initView();
        getGroupList();
    }

    // region 论坛组

    private void getGroupList() {
        showLoadDialog();
        Observable<RetrofitUtil.Respond<List<GroupInfo>>> observable = DataController.getNetworkService().getGroupList("");
        // Passing this as the second argument ties the request to the activity.
        RetrofitUtil.hull(observable, this)
            .subscribe(new RetrofitUtil.CustomSubscriber<List<GroupInfo>>() {
                @Override
                public void onFailure(int code, String msg) {
                    hideLoadDialog();
                    showMiddleToast(msg);
                }

                @Override
                public void onResponse(List<GroupInfo> data) {
                    hideLoadDialog();
                    if (data != null && !data.isEmpty()) {
                        // The first entry is shown only in the header; subList(1, size) leaves it
                        // out of the grid. With a single group, the grid gets an empty list.
                        curGroupInfo = data.get(0);
                        curCityNameTV.setText(curGroupInfo.name);
                        adapter.setDatas(data.subList(1, data.size()));
                    }
                }
            });
    }

    private void initView() {
        curCityNameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the list loads, curGroupInfo is null and returnData leaves the activity
                // open.
                returnData(curGroupInfo);
            }
        });
        adapter = new CommunityCitySelectAdapter(this);
        groupGV.setAdapter(adapter);
        groupGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                returnData((GroupInfo) adapter.getItem(position));
            }
        });
    }

    // endregion 论坛组

    private void returnData(GroupInfo groupInfo) {
        // A null group returns without setting a result, so the activity stays open.
        if (groupInfo == null) {
            return;
        }

        Intent intent = new Intent();
        // CommunityNearbyFragment reads this key back with getSerializableExtra.
        intent.putExtra("extras", groupInfo);
        setResult(RESULT_OK, intent);
        finish();
    }
}
