/*
 * Lets the user search birds by name as they type and return one of them to the caller, refusing
 * any bird whose csp_code matches one already passed in. Every text change runs searchBirds, and
 * the answers fill the adapter. A tap on a row either toasts a refusal or finishes with the bird
 * as the result. Requests are not cancelled, so each answer is checked against the current text
 * before it is shown.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.widget.ClearEditText;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.BirdInfo;
import com.valbenex.lovebird.ui.me.adapter.BirdResultAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one bird by name search for an article. In: extra_birds, the birds already chosen. Out:
 * result_bird, the picked BirdInfo.
 */
public class BirdSelectActivity extends BaseActivity {

    @BindView(R.id.article_list)
    RecyclerView birdListView;
    @BindView(R.id.search_et)
    ClearEditText searchET;

    private BirdResultAdapter birdAdapter;
    private ArrayList<BirdInfo> selectedBirds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_select);
        setActivityTitle("选择鸟种");
        ButterKnife.bind(this);
        // This stays null when the caller passes no list; isSelected then lets every bird through.
        selectedBirds = (ArrayList<BirdInfo>) getIntent().getSerializableExtra("extra_birds");
        birdAdapter = new BirdResultAdapter(this);
        birdListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        birdListView.setAdapter(birdAdapter);
        birdAdapter.setOnItemClickListener(new BirdResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BirdInfo data) {
                // A bird already chosen keeps the screen open with a toast, so the caller never
                // gets a duplicate back.
                if (isSelected(data)) {
                    showToast("已选择该鸟种");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("result_bird", data));
                finish();
            }
        });
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed so that text of only spaces counts as empty and clears the
                // list instead of searching.
                searchBirds(s.toString().trim());
            }
        });
    }

    /**
     * Birds match by csp_code only. A bird without a code is never counted as chosen, and null
     * entries in the list are skipped. Example: with chosen codes A and B, a tapped bird with code
     * B returns true.
     */
    private boolean isSelected(BirdInfo bird) {
        if (selectedBirds == null || bird.csp_code == null) {
            return false;
        }
        for (BirdInfo info : selectedBirds) {
            if (info != null && bird.csp_code.equals(info.csp_code)) {
                return true;
            }
        }
        return false;
    }

    private void searchBirds(final String keywords) {
        if (TextUtils.isEmpty(keywords)) {
            birdAdapter.clear();
            return;
        }
        RetrofitUtil.hull(DataController.getNetworkService().searchBirds(keywords, 1), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<BirdInfo>>() {
                    @Override
                    public void onResponse(List<BirdInfo> data) {
                        // A slower answer to an older keyword is dropped.
                        if (!keywords.equals(searchET.getText().toString().trim())) {
                            return;
                        }
                        // A null answer is shown as an empty list rather than leaving the previous
                        // results in place.
                        birdAdapter.setDataSet(data == null ? new ArrayList<BirdInfo>() : data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure the list keeps whatever it showed before.
                        showToast(msg);
                    }
                });
    }
}
