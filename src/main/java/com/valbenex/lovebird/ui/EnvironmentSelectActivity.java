/*
 * Lets the user pick one environment entry from a server-supplied grid and returns it to the
 * calling activity. onCreate binds the grid, attaches the adapter and click listener, then
 * requests the list. A tap puts the chosen item into the result intent under RESULT_ENVIRONMENT,
 * sets RESULT_OK and closes the screen.
 */
package com.valbenex.lovebird.ui;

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
import com.valbenex.lovebird.data.model.common.EnvironmentInfo;
import com.valbenex.lovebird.ui.me.adapter.EnvironmentAdapter;

import java.io.Serializable;
import java.util.List;

public class EnvironmentSelectActivity extends BaseActivity {

    /**
     * Extra key under which the caller reads the selected item from the result intent.
     */
    public static final String RESULT_ENVIRONMENT = "result_environment";

    private EnvironmentAdapter adapter;
    @BindView(R.id.environment_gv)
    GridView environmentGV;

    private void getEnvironmentList() {
        RetrofitUtil.hull(DataController.getNetworkService().getEnvironmentList(), this).subscribe(new RetrofitUtil.CustomSubscriber<List<EnvironmentInfo>>() {
            @Override
            public void onFailure(int code, String msg) {
                showMiddleToast(msg);
            }

            @Override
            public void onResponse(List<EnvironmentInfo> data) {
                adapter.setDatas(data);
            }
        });
    }

    private void initView() {
        adapter = new EnvironmentAdapter(this);
        environmentGV.setAdapter(adapter);
        environmentGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The item is cast to Serializable so the intent can carry it; an item that does
                // not implement Serializable would make this cast throw.
                intent.putExtra(RESULT_ENVIRONMENT, (Serializable) adapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_environment_select);
        setActivityTitle("生态环境");
        ButterKnife.bind(this);
        initView();
        getEnvironmentList();
    }
}
