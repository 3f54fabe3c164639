package com.valbenex.lovebird.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.OrganizationInfo;
import com.valbenex.lovebird.ui.me.adapter.OrganizationAdapter;

import java.util.List;

/**
 * Picker screen. Tapping a grid item returns it to the caller under "extra_organization" with
 * RESULT_OK and closes, so the caller must start it for a result.
 */
public class OrganizationActivity extends BaseActivity {
    @BindView(R.id.gridview)
    GridView gridView;
    OrganizationAdapter organizationAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization);
        setActivityTitle("组织");
        ButterKnife.bind(this);
        // Creates the adapter, so it must run before getAssociationList, whose callback fills it.
        setViewListener();
        getAssociationList();
    }
    private void setViewListener() {
        organizationAdapter = new OrganizationAdapter(this);
        gridView.setAdapter(organizationAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("extra_organization", organizationAdapter.getItem(position));
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        });
    }
    private void getAssociationList() {
        RetrofitUtil.hull(DataController.getNetworkService().getAssociationList("zhanwei"), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<OrganizationInfo>>() {
            @Override
            public void onFailure(int code, String msg) {
                // On failure the server message is shown and the grid stays as it was.
                showMiddleToast(msg);
            }

            @Override
            public void onResponse(List<OrganizationInfo> organizationInfoList) {
                // A null list leaves the grid empty, with no message.
                if (organizationInfoList != null) {
                    organizationAdapter.setDatas(organizationInfoList);
                }
            }
        });
    }
}
