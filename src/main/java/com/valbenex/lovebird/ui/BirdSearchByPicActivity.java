package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.BirdSearchByPicInfo;
import com.valbenex.lovebird.ui.me.adapter.BirdResultByPicAdapter;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Identifies a bird from one photo (album or camera) and lists the candidates.
 */
public class BirdSearchByPicActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_PHOTO = 1;

    @BindView(R.id.upload_photo_btn)
    TextView uploadBtn;
    @BindView(R.id.start_camera_btn)
    ImageView startCameraBtn;
    @BindView(R.id.bird_result_list)
    ListView listView;

    private BirdResultByPicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_search_by_pic);
        setActivityTitle("拍照识鸟");
        ButterKnife.bind(this);
        adapter = new BirdResultByPicAdapter(this);
        listView.setAdapter(adapter);
        adapter.setInitialState();
        uploadBtn.setOnClickListener(this);
        startCameraBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The picker offers the camera as its first cell; the camera button opens the same picker.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(false)
                .rememberSelected(false)
                .btnTextColor(Color.parseColor("#333333"))
                .titleColor(Color.parseColor("#333333"))
                .titleBgColor(-1)
                .needCamera(true)
                .maxNum(1)
                .build();
        ISNav.getInstance().toListActivity(this, config, REQUEST_CODE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra("result");
        if (paths == null || paths.isEmpty()) {
            return;
        }
        search(paths.get(0));
    }

    private void search(String path) {
        adapter.setLoading();
        RetrofitUtil.searchBirdByPic(path).subscribe(new RetrofitUtil.CustomSubscriber<List<BirdSearchByPicInfo>>() {
            @Override
            public void onResponse(List<BirdSearchByPicInfo> data) {
                if (data == null || data.isEmpty()) {
                    adapter.setEmpty();
                } else {
                    adapter.setDatas(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                adapter.setEmpty();
                showToast(msg);
            }
        });
    }
}
