/*
 * Gets one photo path, either from a single-pick album picker or from the system camera writing
 * into an app file, and sends it to the picture search whose results fill the list. Both paths
 * start with startActivityForResult and return through onActivityResult, which tells them apart by
 * request code and hands the path to search. The adapter starts in its initial state, switches to
 * loading in search, and then shows either the results or the empty state.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.content.FileProvider;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.BirdSearchByPicInfo;
import com.valbenex.lovebird.ui.me.adapter.BirdResultByPicAdapter;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Identifies a bird from one photo (album or camera) and lists the candidates.
 */
public class BirdSearchByPicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two codes must differ so onActivityResult can route the camera result and the picker
     * result apart.
     */
    private static final int REQUEST_CODE_PHOTO = 1;
    private static final int REQUEST_CODE_CAMERA = 2;

    @BindView(R.id.upload_photo_btn)
    TextView uploadBtn;
    @BindView(R.id.start_camera_btn)
    ImageView startCameraBtn;
    @BindView(R.id.bird_result_list)
    ListView listView;

    private BirdResultByPicAdapter adapter;
    /** Where the camera app writes the photo it takes. */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_search_by_pic);
        setActivityTitle("拍照识鸟");
        // Binding has to follow setContentView, because the bound views are looked up in the
        // layout just set.
        ButterKnife.bind(this);
        adapter = new BirdResultByPicAdapter(this);
        listView.setAdapter(adapter);
        adapter.setInitialState();
        uploadBtn.setOnClickListener(this);
        startCameraBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the camera button is checked by id. Any other registered click, here only the
        // upload button, falls through to the album picker.
        if (v.getId() == R.id.start_camera_btn) {
            // The system camera writes the photo to a file of ours, shared through the FileProvider.
            cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "bird_camera.jpg");
            // The authority must name a declared FileProvider and the file must lie in one of its
            // paths, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, "com.valbenex.lovebird.fileprovider", cameraFile);
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CODE_CAMERA);
            return;
        }
        // The picker allows one picture and shows no camera tile, since the camera has its own
        // button.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(false)
                .rememberSelected(false)
                .btnTextColor(Color.parseColor("#333333"))
                .titleColor(Color.parseColor("#333333"))
                .titleBgColor(Color.WHITE)
                .needCamera(false)
                .maxNum(1)
                .build();
        ISNav.getInstance().toListActivity(this, config, REQUEST_CODE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA) {
            // File.length() is 0 when the file is missing, so a cancelled or failed capture that
            // wrote nothing starts no search.
            if (resultCode == RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
                search(cameraFile.getAbsolutePath());
            }
            return;
        }
        if (requestCode != REQUEST_CODE_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The picker returns the chosen paths under the key "result"; with maxNum 1 only the first
        // is used.
        ArrayList<String> paths = data.getStringArrayListExtra("result");
        if (paths == null || paths.isEmpty()) {
            return;
        }
        search(paths.get(0));
    }

    private void search(String path) {
        // The loading state shows first. The answer replaces it with the result list, or with the
        // empty state when the list is null or empty or the request fails; on failure the message
        // also goes to a toast.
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
