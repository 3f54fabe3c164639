/*
 * Shows the image whose path comes in the extra_url extra inside a PhotoView with its gestures
 * enabled. The title bar's 完成 action renders the surrounding RelativeLayout to a bitmap and saves
 * it as a temporary file, so the saved image matches what is currently on screen.
 */
package com.valbenex.lovebird.ui.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.util.MediaFileUtils;
import com.valbenex.lovebird.R;
import com.bm.library.PhotoView;

public class PhotoEditActivity extends BaseActivity {

	@BindView(R.id.photo_edit_photo_rl)
	RelativeLayout photoRL;

	@BindView(R.id.photo_edit_photo)
	PhotoView photoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_edit);
		setActivityTitle("美化");
		ButterKnife.bind(this);
		setRightTxt("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				capture();
			}
		});
		String photoPath = getIntent().getStringExtra("extra_url");
		GlideImageLoader.getInstance().loadImage(this, photoPath, photoView);
		photoView.enable();
	}

	/**
	 * 截屏
	 */
	private void capture() {
		// Captures the container rather than the source file, so the result is cropped to the
		// visible area.
		Bitmap bitmap = MediaFileUtils.captureView(photoRL);
		MediaFileUtils.saveBitmapToTemp(this, bitmap);
	}
}
