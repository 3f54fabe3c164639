/*
 * Lets the user pick one image from the list passed in extra_images and returns it as extra_cover
 * with RESULT_OK. onCreate sets up the confirm button, reads the list and the id of the current
 * cover, and calls setViewListener. That method fills the grid and preselects the first item whose
 * aid matches the id. Confirming with no selection shows a toast and keeps the screen open.
 */
package com.valbenex.lovebird.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.PostInfo;
import com.valbenex.lovebird.ui.me.adapter.ImageUploadedSelectAdapter;

import java.util.List;

public class ImageUploadedSelectActivity extends BaseActivity {
    @BindView(R.id.gridview)
    GridView gridView;

    ImageUploadedSelectAdapter adapter;
    private List<PostInfo> postInfoList;
    private String selectedImgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_uploaded_select);
        setActivityTitle("选择照片");
        ButterKnife.bind(this);

        setRightTxt("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter stays null when no image list was passed, so that case is handled like
                // an empty selection.
                PostInfo postInfo = adapter == null ? null : adapter.getSelectImage();
                if (postInfo == null){
                    showToast("请选择一张图片");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("extra_cover", postInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // Unchecked cast of the serialized extra; it is null when extra_images is absent.
        postInfoList = (List<PostInfo>) getIntent().getSerializableExtra("extra_images");
        selectedImgId = getIntent().getStringExtra("extra_selected_cover");
        setViewListener();

    }

    private void setViewListener(){
        // Without a list the grid gets no adapter and stays empty.
        if (postInfoList == null){
            return;
        }
        adapter = new ImageUploadedSelectAdapter(this);
        gridView.setAdapter(adapter);

        adapter.setDatas(postInfoList);
        for (int i = 0; i < postInfoList.size(); i++){
            PostInfo postInfo = postInfoList.get(i);
            // Items with an empty aid are skipped. A null selectedImgId never matches, since
            // equals(null) is false, and the loop stops at the first match.
            if (!TextUtils.isEmpty(postInfo.aid) && postInfo.aid.equals(selectedImgId)){
                adapter.setSelectedPosition(i);
                break;
            }
        }
    }
}
