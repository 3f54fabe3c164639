/*
 * Two-level province/city picker, with one activity class serving both levels. Without an
 * "extra_up_id" extra it lists provinces; with one it lists the cities under that id, and the same
 * emptiness check also picks the title. Tapping a province records its name and starts a second
 * instance for a result. Tapping a city returns its name as "extra_city". When the nested instance
 * returns OK, the province level adds "extra_province" to that same intent and passes it up, so
 * the caller receives both values in one result.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.CityInfo;
import com.valbenex.lovebird.ui.me.adapter.CityAdapter;

import java.util.List;

public class CityListActivity extends BaseActivity {

    @BindView(R.id.list_view)
    ListView listView;


    private CityAdapter cityAdapter;


    private String upId;


    /**
     * Used only for the nested city-level instance; onActivityResult checks it.
     */
    private static final int REQUEST_CODE_SELECT_CITY = 10001;

    /**
     * Set only at the province level, just before the city level is started, and read back when
     * that level returns.
     */
    private String province;


    /**
     * Passes the current up id, which is null at the province level. A null or empty result leaves
     * the list empty, and a failure shows the server message.
     */
    private void getCityList() {
        RetrofitUtil.hull(DataController.getNetworkService().getCityList(upId), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<CityInfo>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        showMiddleToast(msg);
                    }

                    @Override
                    public void onResponse(List<CityInfo> data) {
                        if (data != null && !data.isEmpty()) {
                            cityAdapter.setDatas(data);
                        }
                    }
                });
    }


    private void initView() {
        cityAdapter = new CityAdapter(this);
        listView.setAdapter(cityAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The mode follows the up id: at the province level a tap goes one level deeper,
                // and at the city level it ends the pick.
                if (TextUtils.isEmpty(upId)) {
                    province = ((CityInfo) cityAdapter.getItem(position)).name;
                    startActivityForResult(new Intent(CityListActivity.this, CityListActivity.class).putExtra("extra_up_id", ((CityInfo) cityAdapter.getItem(position)).id), REQUEST_CODE_SELECT_CITY);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("extra_city", ((CityInfo) cityAdapter.getItem(position)).name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or empty city-level result is ignored, so the province list stays open for
        // another choice.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_CITY && data != null) {
            data.putExtra("extra_province", province);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        ButterKnife.bind(this);

        upId = getIntent().getStringExtra("extra_up_id");

        setActivityTitle(TextUtils.isEmpty(upId) ? "省" : "市");

        initView();
        getCityList();
    }
}
