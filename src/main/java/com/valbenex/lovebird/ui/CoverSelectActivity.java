/*
 * Lets the user choose a cover image for a local video, either a frame from the video on page 0 or
 * an album image on page 1, and returns it as a "path" extra with RESULT_OK. initVideo opens the
 * video from the "extra_url" extra in a MediaMetadataRetriever that stays open until onDestroy,
 * and reads its display size. It must run before setupViewPager, whose page 0 fragment is created
 * with videoPath. The video route takes the frame at the fragment's scrubbed time when next is
 * pressed. The album route goes from onSingleImageSelected to crop, then to UCrop, and finishes in
 * onActivityResult.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.BaseApplication;
import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.MediaFileUtils;
import com.valbenex.lovebird.R;
import com.yalantis.ucrop.UCrop;
import com.yuyh.library.imgsel.common.Callback;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.utils.FileUtils;
import com.yuyh.library.imgsel.ui.fragment.ImgSelectFragment;

import java.io.File;
import java.net.URI;

public class CoverSelectActivity extends BaseActivity implements View.OnClickListener, Callback {
    protected FragmentPagerAdapter adapter;
    private ImgSelectFragment imgSelectFragment;
    private CoverFromVideoFragment coverFromVideoFragment;

    @BindView(R.id.photo_top_fl)
    FrameLayout topFL;
    @BindView(R.id.close)
    View closeBtn;
    @BindView(R.id.next)
    View nextBtn;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.cover_select_video)
    View fromVideoView;
    @BindView(R.id.cover_select_photo)
    View fromAlbumView;
    @BindView(R.id.cover_select_video_label)
    View fromVideoLabel;
    @BindView(R.id.cover_select_photo_label)
    View fromAlbumLabel;

    private String videoPath;
    private String cropImagePath;
    /**
     * Crop ratio and size cap; 1000 by 1000, a square, is kept when the video's metadata has no
     * width or height.
     */
    private int videoWidth = 1000;
    private int videoHeight = 1000;
    private static final int REQUEST_CODE_CROP = 13;
    /**
     * Album picker settings, built at the end of onCreate, so getConfig returns null before that.
     */
    private ISListConfig config;
    private MediaMetadataRetriever mMetadataRetriever;

    private void crop(String imagePath){
        // The cropped image goes to a new file in the picker library's root path, named by the
        // current time in milliseconds.
        File file = new File(FileUtils.createRootPath(this)+"/"+System.currentTimeMillis()+".jpg");
        // Ratio and maximum size both come from the video, so a 1920 by 1080 video yields a 16:9
        // crop no larger than 1920 by 1080.
        UCrop.of(Uri.fromFile(new File(imagePath)), Uri.fromFile(file))
                .withAspectRatio(videoWidth, videoHeight)
                .withMaxResultSize(videoWidth, videoHeight)
                .start(this);
    }

    private void initVideo(){
        videoPath = getIntent().getStringExtra("extra_url");
        mMetadataRetriever = new MediaMetadataRetriever();
        mMetadataRetriever.setDataSource(this,Uri.fromFile(new File(videoPath)));
        String width = mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String rotation = mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)){
            // A missing rotation counts as 0.
            int rotate = !TextUtils.isEmpty(rotation) ? Integer.parseInt(rotation):0;
            // swap dimensions for portrait-rotated videos
            if ((rotate % 180) == 0){
                videoWidth = Integer.parseInt(width);
                videoHeight = Integer.parseInt(height);
            }else {
                // Example: width 1920, height 1080 and rotation 90 give 90 % 180 = 90, so the
                // cover becomes 1080 wide and 1920 tall; a rotation of 0 or 180 keeps the order.
                videoWidth = Integer.parseInt(height);
                videoHeight = Integer.parseInt(width);
            }
        }
    }

    private void setViewListener(){
        closeBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        fromVideoView.setOnClickListener(this);
        fromAlbumView.setOnClickListener(this);
    }

    public ISListConfig getConfig() {
        return config;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop result is handled; other request codes and cancelled results do
        // nothing.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case UCrop.REQUEST_CROP:
                    try {
                        Uri resultUri = UCrop.getOutput(data);
                        Intent intent = new Intent();
                        // UCrop's output Uri is turned into a file path through java.net.URI; if
                        // that fails the stack trace is printed and the activity stays open.
                        intent.putExtra("path",new File(new URI(resultUri.toString())).getAbsolutePath());
                        setResult(RESULT_OK,intent);
                        finish();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * The picker's multi-select and camera callbacks are left empty; the only selection this
     * activity acts on is onSingleImageSelected.
     */
    @Override
    public void onImageSelected(String path) {

    }

    @Override
    public void onImageUnselected(String path) {

    }

    @Override
    public void onCameraShot(File imageFile) {

    }

    @Override
    public void onPreviewChanged(int curr, int total, boolean isChecked) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                finish();
                break;
            case R.id.next:
                // Next acts only on the video page; on the album page the result comes from the
                // crop flow instead.
                if (viewPager.getCurrentItem() == 0) {
                    showLoadDialog();
                    // coverFromVideoFragment is the instance kept current by InfoAdapter, so its
                    // position is the one the user scrubbed to.
                    int time = coverFromVideoFragment.getCurrentPosition();
                    String timeLog = "next:"+time;
                    // The position is in milliseconds and getFrameAtTime takes microseconds, so
                    // 2500 becomes 2500000. OPTION_CLOSEST_SYNC takes the nearest sync frame,
                    // which may sit slightly away from that time.
                    Bitmap b = mMetadataRetriever.getFrameAtTime(time*1000L,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    String coverPath = MediaFileUtils.saveBitmapToTemp(BaseApplication.getInstance(),b);
                    hideLoadDialog();
                    Intent intent = new Intent();
                    intent.putExtra("path",coverPath);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
            case R.id.cover_select_video:
                // Each source button moves the pager and shows only its own label.
                viewPager.setCurrentItem(0);
                fromVideoLabel.setVisibility(View.VISIBLE);
                fromAlbumLabel.setVisibility(View.INVISIBLE);
                break;
            case R.id.cover_select_photo:
                viewPager.setCurrentItem(1);
                fromVideoLabel.setVisibility(View.INVISIBLE);
                fromAlbumLabel.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_select);
        ButterKnife.bind(this);
        // Must run before setupViewPager so page 0 is created with the video path, and before any
        // next click, which reads frames through the retriever opened here.
        initVideo();

        setViewListener();
        setupViewPager();
        // From KitKat on, the top bar is made taller by the status bar height and padded by the
        // same amount so its content sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            int height = AppUtils.getStatusBarHeight(this);
            ViewGroup.LayoutParams layoutParams = topFL.getLayoutParams();
            layoutParams.height += height;
            topFL.setLayoutParams(layoutParams);
            topFL.setPadding(0,height,0,0);
        }
        // Single image only: no multi-select, no remembered selection, no camera and a maximum of
        // 1.
        config = new ISListConfig.Builder()
                .multiSelect(false)
                .rememberSelected(false)
                .btnTextColor(Color.parseColor("#333333"))
                .statusBarColor(Color.WHITE)
                .backResId(R.drawable.nav_return_black)
                .titleColor(Color.parseColor("#333333"))
                .titleBgColor(Color.WHITE)
                .needCamera(false)
                .maxNum(1)
                .build();
    }

    @Override
    public void onSingleImageSelected(String path) {
        crop(path);
    }

    @Override
    protected boolean needStatusDark() {
        return false;
    }

    /**
     * Two pages, video frame then album, each fragment created once and cached in the activity's
     * fields.
     */
    public class InfoAdapter extends FragmentPagerAdapter {
        public InfoAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (coverFromVideoFragment == null){
                        coverFromVideoFragment = new CoverFromVideoFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("path", videoPath);
                        coverFromVideoFragment.setArguments(bundle);
                    }
                  return coverFromVideoFragment;
                default:
                    if (imgSelectFragment == null) {
                        imgSelectFragment = ImgSelectFragment.instance();
                    }
                    return imgSelectFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the pager reuses a fragment the FragmentManager already holds, for example
            // after the activity is recreated, getItem is skipped, so the field is refreshed to
            // the instance actually on page 0.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                coverFromVideoFragment = (CoverFromVideoFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    protected void setupViewPager(){
        InfoAdapter fragmentAdapter = new InfoAdapter(getSupportFragmentManager());
        adapter = fragmentAdapter;
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Releases the retriever opened in initVideo; it stays in use until now because each next
        // click reads frames from it.
        super.onDestroy();
        if (mMetadataRetriever != null){
            try {
                mMetadataRetriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }
}
