/*
 * Generic single-choice list. The caller passes the options as a List<String> under "extras" and
 * the current choice under "extra_text". Tapping a row returns that row's string under the same
 * "extra_text" key and closes the screen.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.ui.me.adapter.CommonSelectAdapter;

import java.util.List;

public class CommonSelectActivity extends BaseActivity {

    @BindView(R.id.common_select_list)
    ListView listView;

    CommonSelectAdapter commonSelectAdapter;

    private List<String> strings;

    private String selectedString;


    private void setData() {
        commonSelectAdapter = new CommonSelectAdapter(this);
        listView.setAdapter(commonSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Reuses the input key, so the caller reads the selection under the same key it
                // used to preselect one.
                intent.putExtra("extra_text", commonSelectAdapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        commonSelectAdapter.setSelectedName(selectedString);
        commonSelectAdapter.setDatas(strings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select);
        setActivityTitle("选择");
        ButterKnife.bind(this);

        // Unchecked cast: the extra must hold a List<String>. If it is absent, strings is null and
        // that null is what setDatas receives.
        strings = (List<String>) getIntent().getSerializableExtra("extras");
        selectedString = getIntent().getStringExtra("extra_text");
        setData();

    }
}
