/*
 * Runs the first step of a search by body shape. It shows a grid of sixteen shape choices and
 * passes along a BirdShapeRequestInfo received from the previous screen. setListener builds the
 * choices from three parallel arrays. getDisplayShape then asks the server which shape codes exist
 * for the request's length code, marks those entries enabled, and hands the list to the adapter.
 * The next button saves the adapter's selected code as shape_code and opens the color screen. The
 * right title button saves it and goes straight to the result screen in shape mode.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.BirdShapeInfo;
import com.valbenex.lovebird.data.model.common.BirdShapeRequestInfo;
import com.valbenex.lovebird.data.model.common.BirdShapeResponseInfo;
import com.valbenex.lovebird.ui.me.adapter.BirdShapeAdapter;

import java.util.ArrayList;
import java.util.List;

public class BirdSearchShapeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.bird_shape_gv)
    GridView gridView;
    @BindView(R.id.next)
    TextView nextBtn;
    /**
     * Built once in setListener and kept. A server response only sets isEnable to true, never
     * back.
     */
    List<BirdShapeInfo> shapeInfos = new ArrayList<>();
    BirdShapeAdapter adapter;

    BirdShapeRequestInfo birdShapeRequestInfo = new BirdShapeRequestInfo();


    /**
     * The three arrays are read together by index, so entry i of each describes one choice. They
     * must keep the same length and order, because setListener loops to shapeCodes.length.
     */
    private int[] shapeCodes = new int[]{201, 202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 212, 213, 214, 215, 2400};
    private String[] shapeNames = new String[]{"燕子形", "喜鹊形", "山雀形", "啄木鸟形", "麻雀形", "海鸥形", "天鹅形",
            "鸡形", "鸭子形", "鹦鹉形", "鸽子形", "猫头鹰形", "鹰类", "鹤形", "鸻鹬形", "其他"};

    private int[] drawableIds = new int[]{
            R.drawable.bird_shape_yanzi_selector,
            R.drawable.bird_shape_xique_selector,
            R.drawable.bird_shape_shanque_selector,
            R.drawable.bird_shape_zhuomuniao_selector,
            R.drawable.bird_shape_maque_selector,
            R.drawable.bird_shape_haiou_selector,
            R.drawable.bird_shape_tiane_selector,
            R.drawable.bird_shape_ji_selector,
            R.drawable.bird_shape_yazi_selector,
            R.drawable.bird_shape_yingwu_selector,
            R.drawable.bird_shape_gezi_selector,
            R.drawable.bird_shape_maotouying_selector,
            R.drawable.bird_shape_ying_selector,
            R.drawable.bird_shape_he_selector,
            R.drawable.bird_shape_xingyu_selector,
            R.drawable.bird_shape_other_selector};


    /**
     * Sends only length_code. On failure it shows a toast and changes nothing in the list.
     */
    private void getDisplayShape() {
        RetrofitUtil.hull(DataController.getNetworkService().displayShape(birdShapeRequestInfo.length_code), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<BirdShapeResponseInfo>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onResponse(BirdShapeResponseInfo data) {
                        if (data != null && data.shape_code != null) {
                            for (BirdShapeInfo shapeInfo : shapeInfos) {
                                // An entry is enabled when its code appears in the response. For
                                // example, a response holding 203 and 2400 enables the third and
                                // the last choices.
                                if (data.shape_code.contains(shapeInfo.code)) {
                                    shapeInfo.isEnable = true;
                                }
                            }
                            // The list goes to the adapter only when a non-null response with
                            // shape codes arrives.
                            adapter.setDatas(shapeInfos);
                        }
                    }
                });
    }

    private void setListener() {
        // Uses the request from the previous screen under the shared key, or a new empty one when
        // it is missing.
        birdShapeRequestInfo = (BirdShapeRequestInfo) getIntent().getSerializableExtra("extra_shape_params");
        if (birdShapeRequestInfo == null) {
            birdShapeRequestInfo = new BirdShapeRequestInfo();
        }
        nextBtn.setOnClickListener(this);
        adapter = new BirdShapeAdapter(this);
        gridView.setAdapter(adapter);
        for (int i = 0; i < shapeCodes.length; i++) {
            BirdShapeInfo shapeInfo = new BirdShapeInfo();
            shapeInfo.name = shapeNames[i];
            shapeInfo.drawableId = drawableIds[i];
            shapeInfo.code = shapeCodes[i];
            shapeInfos.add(shapeInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Only shape_code is overwritten; length_code from the earlier screen travels on
                // unchanged.
                birdShapeRequestInfo.shape_code = adapter.getSelectedCode();
                startActivity(new Intent(this, BirdSearchShapeColorActivity.class).putExtra("extra_shape_params", birdShapeRequestInfo));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bird_shape_shape);
        setActivityTitle("体型查鸟");
        setRightTxt("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birdShapeRequestInfo.shape_code = adapter.getSelectedCode();
                startActivity(new Intent(BirdSearchShapeActivity.this, BirdSearchResultActivity.class)
                        .putExtra("extra_shape_params", birdShapeRequestInfo)
                        .putExtra(BirdSearchResultActivity.EXTRA_SEARCH_TYPE, BirdSearchResultActivity.TYPE_SEARCH_SHAPE));
            }
        });
        // Binding comes after setContentView and before setListener, which uses nextBtn and
        // gridView. The right button's listener reads adapter only when clicked, so registering it
        // earlier works.
        ButterKnife.bind(this);

        setListener();
        getDisplayShape();
    }
}
