/*
 * Runs the second step of the shape search, where the user picks a plumage color from nine
 * choices. It carries forward the request built by the shape screen. setListener builds the
 * choices and fills the grid at once. getDisplayColor sends the length and shape codes and enables
 * the colors the server reports. The next button stores the selected code as color_code and opens
 * BirdSearchShapeMouthActivity. The right title button stores it and opens the result screen in
 * shape mode.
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
import com.valbenex.lovebird.data.model.common.BirdColorResponseInfo;
import com.valbenex.lovebird.data.model.common.BirdShapeInfo;
import com.valbenex.lovebird.data.model.common.BirdShapeRequestInfo;
import com.valbenex.lovebird.ui.me.adapter.BirdColorAdapter;

import java.util.ArrayList;
import java.util.List;

public class BirdSearchShapeColorActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.bird_shape_color_gv)
    GridView gridView;
    @BindView(R.id.next)
    TextView nextBtn;
    /**
     * Holds the color choices, reusing the BirdShapeInfo type.
     */
    List<BirdShapeInfo> shapeInfos = new ArrayList<>();
    BirdColorAdapter adapter;

    BirdShapeRequestInfo birdShapeRequestInfo = new BirdShapeRequestInfo();


    /**
     * Parallel arrays of nine, read together by index in setListener; their lengths and order must
     * match.
     */
    private int[] colorCodes = new int[]{301, 302, 303, 304, 305, 306, 307, 308, 309};
    private String[] colorNames = new String[]{"黑色", "灰色", "白色", "红色", "黄色", "褐色", "绿色", "蓝色", "棕色"};

    private int[] drawableIds = new int[]{
            R.drawable.bird_color_black_selector,
            R.drawable.bird_color_gray_selector,
            R.drawable.bird_color_white_selector,
            R.drawable.bird_color_red_selector,
            R.drawable.bird_color_yellow_selector,
            R.drawable.bird_color_brown_selector,
            R.drawable.bird_color_green_selector,
            R.drawable.bird_color_blue_selector,
            R.drawable.bird_color_orange_selector};


    private void getDisplayColor() {
        // Sends both codes chosen so far, so the enabled colors depend on the earlier length and
        // shape picks.
        RetrofitUtil.hull(DataController.getNetworkService().displayColor(birdShapeRequestInfo.length_code, birdShapeRequestInfo.shape_code), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<BirdColorResponseInfo>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onResponse(BirdColorResponseInfo data) {
                        if (data != null && data.color_code != null) {
                            for (BirdShapeInfo shapeInfo : shapeInfos) {
                                // For example, a response holding 301 and 303 enables the first
                                // and third colors. Entries not listed keep their current isEnable
                                // value.
                                if (data.color_code.contains(shapeInfo.code)) {
                                    shapeInfo.isEnable = true;
                                }
                            }
                            adapter.setDatas(shapeInfos);
                        }
                    }
                });
    }

    private void setListener() {
        birdShapeRequestInfo = (BirdShapeRequestInfo) getIntent().getSerializableExtra("extra_shape_params");
        if (birdShapeRequestInfo == null) {
            birdShapeRequestInfo = new BirdShapeRequestInfo();
        }
        nextBtn.setOnClickListener(this);
        adapter = new BirdColorAdapter(this);
        gridView.setAdapter(adapter);
        for (int i = 0; i < colorCodes.length; i++) {
            BirdShapeInfo shapeInfo = new BirdShapeInfo();
            shapeInfo.name = colorNames[i];
            shapeInfo.drawableId = drawableIds[i];
            shapeInfo.code = colorCodes[i];
            shapeInfos.add(shapeInfo);
        }
        // The grid shows all nine choices before the server answers. getDisplayColor later passes
        // the same list again with updated flags.
        adapter.setDatas(shapeInfos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Only color_code changes; length_code and shape_code from earlier screens pass
                // through.
                birdShapeRequestInfo.color_code = adapter.getSelectedCode();
                startActivity(new Intent(this, BirdSearchShapeMouthActivity.class).putExtra("extra_shape_params", birdShapeRequestInfo));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bird_shape_color);
        setActivityTitle("体型查鸟");
        setRightTxt("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birdShapeRequestInfo.color_code = adapter.getSelectedCode();
                startActivity(new Intent(BirdSearchShapeColorActivity.this, BirdSearchResultActivity.class)
                        .putExtra("extra_shape_params", birdShapeRequestInfo)
                        .putExtra(BirdSearchResultActivity.EXTRA_SEARCH_TYPE, BirdSearchResultActivity.TYPE_SEARCH_SHAPE));
            }
        });
        // Bind before setListener, which needs nextBtn and gridView.
        ButterKnife.bind(this);
        setListener();
        getDisplayColor();
    }
}
