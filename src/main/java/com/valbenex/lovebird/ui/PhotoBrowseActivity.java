/*
 * Shows a swipeable, full-screen gallery of work images passed in through the launching Intent,
 * and lets the user act on the image on screen. onCreate binds the views, pads the top bar for the
 * status bar and registers listeners. Only then does it load the Intent extras into a ViewPager
 * adapter, so the page-change listener is already in place when the starting page is selected. The
 * list in workImageInfoList is shared by the adapter, the page listener and the click handlers,
 * which read the entry at the pager's current item. Tapping an image or the pager shows or hides
 * the top bar and both bottom panels together. The action buttons share, download, like, open the
 * related article or its comments, or open the author's profile.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.permission.PermissionGroups;
import com.valbenex.common.permission.PermissionUtils;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.util.ImageOptions;
import com.valbenex.common.util.MediaFileUtils;
import com.valbenex.common.util.Md5Utils;
import com.valbenex.common.util.ShareUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.common.WorkImageInfo;
import com.bm.library.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;

public class PhotoBrowseActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.photo_top_fl)
    FrameLayout topFL;
    @BindView(R.id.photo_bottom_action_fl)
    FrameLayout bottomActionFL;
    @BindView(R.id.photo_bottom_params_ll)
    LinearLayout bottomParamsLL;
    @BindView(R.id.photo_close)
    ImageView closeBtn;
    @BindView(R.id.photo_like)
    TextView likeBtn;
    @BindView(R.id.photo_share)
    TextView shareBtn;
    @BindView(R.id.photo_params_equipment)
    TextView equipmentTV;
    @BindView(R.id.photo_params_glass)
    TextView glassTV;
    @BindView(R.id.photo_params_params)
    TextView paramsTV;
    @BindView(R.id.photo_index)
    TextView indexTV;
    @BindView(R.id.photo_download)
    TextView downloadBtn;
    @BindView(R.id.exif_btn)
    ImageView exifBtn;
    @BindView(R.id.photo_bird_name)
    TextView birdNameTV;
    @BindView(R.id.photo_exif_ll)
    LinearLayout exifLL;
    @BindView(R.id.photo_to_article)
    TextView toArticleBtn;
    @BindView(R.id.photo_comment)
    TextView toCommentBtn;
    @BindView(R.id.photo_author_ll)
    LinearLayout authorLL;
    @BindView(R.id.photo_author_head)
    ImageView authorHeadIV;
    @BindView(R.id.photo_author_name)
    TextView authorNameTV;

    /**
     * Set once from the "extra_image_list" extra. It stays null if that extra is absent, and then
     * no adapter is attached.
     */
    private List<WorkImageInfo> workImageInfoList;
    /**
     * Page to open on, read from "extra_image_index" and defaulting to 0.
     */
    private int defaultIndex;
    public static final String EXTRA_FROM_ARTICLE = "extra_from_article";
    /**
     * True when the caller passed EXTRA_FROM_ARTICLE. In that case the article and comment buttons
     * finish this screen instead of opening an article screen.
     */
    private boolean fromArticle = false;

    private void setData() {
        workImageInfoList = (List<WorkImageInfo>) getIntent().getSerializableExtra("extra_image_list");
        defaultIndex = getIntent().getIntExtra("extra_image_index", 0);
        fromArticle = getIntent().getBooleanExtra(EXTRA_FROM_ARTICLE, false);
        // Without a list nothing below runs, so the pager stays empty and the detail labels keep
        // their layout values.
        if (workImageInfoList == null)
            return;
        // Each page is a new PhotoView built in instantiateItem and removed from the container in
        // destroyItem.
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return workImageInfoList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A tap on the image itself toggles the overlays. The pager's own click listener
                // is registered separately in setListener.
                PhotoView view = new PhotoView(PhotoBrowseActivity.this);
                view.enable();
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleExtraView();
                    }
                });
                // Loads the page image from the entry's imgUrl through GlideImageLoader, while the
                // author avatar is loaded through ImageLoader with avatar options.
                GlideImageLoader.getInstance().loadImage(PhotoBrowseActivity.this, workImageInfoList.get(position).imgUrl, view);
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }
        });

        // The labels start from entry 0 whatever defaultIndex is. The setCurrentItem call below
        // replaces them when the starting page differs.
        equipmentTV.setText(workImageInfoList.get(0).imgExifModel);// 相机型号
        glassTV.setText(workImageInfoList.get(0).imgExifLen);// 镜头
        paramsTV.setText(workImageInfoList.get(0).imgExifParameter);// 参数
        birdNameTV.setText(workImageInfoList.get(0).tags);// 标签信息
        indexTV.setText("1/" + workImageInfoList.size());
        ImageLoader.getInstance().displayImage(workImageInfoList.get(0).head, authorHeadIV, ImageOptions.avatarOptions);
        authorNameTV.setText(workImageInfoList.get(0).author);
        // Passing false skips the scroll animation. Because setListener already attached the page
        // listener, a defaultIndex other than 0 fires onPageSelected. For example, defaultIndex 3
        // with 5 images turns "1/5" into "4/5" and loads entry 3's details. With defaultIndex 0
        // the item does not change, so the entry-0 values set above remain.
        mPager.setCurrentItem(defaultIndex, false);

    }

    /**
     * Makes this activity the click handler for the eight views dispatched in onClick, then adds
     * the page-change and author-row listeners.
     */
    private void setListener() {
        closeBtn.setOnClickListener(this);
        mPager.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        downloadBtn.setOnClickListener(this);
        likeBtn.setOnClickListener(this);
        exifBtn.setOnClickListener(this);
        toArticleBtn.setOnClickListener(this);
        toCommentBtn.setOnClickListener(this);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so page 0 of 5 shows "1/5".
                indexTV.setText((position + 1) + "/" + workImageInfoList.size());
                birdNameTV.setText(workImageInfoList.get(position).tags);// 标签信息
                ImageLoader.getInstance().displayImage(workImageInfoList.get(position).head, authorHeadIV, ImageOptions.avatarOptions);
                authorNameTV.setText(workImageInfoList.get(position).author);
                equipmentTV.setText(workImageInfoList.get(position).imgExifModel);// 相机型号
                glassTV.setText(workImageInfoList.get(position).imgExifLen);// 镜头
                paramsTV.setText(workImageInfoList.get(position).imgExifParameter);// 参数
            }
        });
        // Opens the profile of the author of the page showing, passing authorid as "extra_uid".
        authorLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the launch when no list was supplied or the current item is outside the
                // list.
                if (workImageInfoList != null && mPager.getCurrentItem() < workImageInfoList.size()) {
                    startActivity(new Intent(PhotoBrowseActivity.this, UserActivity.class)
                            .putExtra("extra_uid", workImageInfoList.get(mPager.getCurrentItem()).authorid));
                }
            }
        });
    }

    /**
     * Uses topFL's visibility as the only state, so the three overlays are shown or hidden
     * together.
     */
    private void toggleExtraView() {
        if (topFL.getVisibility() == View.VISIBLE) {
            topFL.setVisibility(View.GONE);
            bottomActionFL.setVisibility(View.GONE);
            bottomParamsLL.setVisibility(View.GONE);
        } else {
            topFL.setVisibility(View.VISIBLE);
            bottomActionFL.setVisibility(View.VISIBLE);
            bottomParamsLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a like for the given article id and shows a loading dialog that both result callbacks
     * dismiss.
     */
    private void upArticle(String articleId) {
        showLoadDialog();
        RetrofitUtil.hull(DataController.getNetworkService().upArticle(articleId))
                .subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {
                    @Override
                    public void onFailure(int errCode, String msg) {
                        hideLoadDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onResponse(List<HintInfo> data) {
                        hideLoadDialog();
                        // The first entry's showMessage is preferred. A null or empty list, or a
                        // blank message, falls back to a generic success toast.
                        if (data == null || data.isEmpty() || TextUtils.isEmpty(data.get(0).showMessage)) {
                            showToast("点赞成功了");

                        } else {
                            showToast(data.get(0).showMessage);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so share actions started through ShareUtils can
        // receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cases that act on an image read workImageInfoList at mPager.getCurrentItem(), the page on
     * screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_close:
                finish();
                break;
            case R.id.pager:
                toggleExtraView();
                break;
            case R.id.photo_share:
                ShareUtils.shareImageByUrl(this, workImageInfoList.get(mPager.getCurrentItem()).imgUrl);
                break;
            case R.id.photo_download:
                // A blank URL exits before any permission request or loading dialog.
                final String url = workImageInfoList.get(mPager.getCurrentItem()).imgUrl;
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // The first callback runs once storage permission is granted. The other two show
                // the same prompt, one for plain denial and one for denial marked never ask again.
                PermissionUtils.requestPermissions(this, Arrays.asList(PermissionGroups.storagePermissions),
                        new Action0() {
                            @Override
                            public void call() {
                                // Naming the file by the MD5 of the URL gives each image a stable
                                // name, so downloading the same picture twice targets the same
                                // path in the app photo directory.
                                final String fileName = Md5Utils.md5(url) + ".jpg";
                                showLoadDialog();
                                // The saved path delivered by the download is what the media
                                // scanner broadcast receives, so the gallery can list the new
                                // file.
                                RetrofitUtil.download(url, MediaFileUtils.getAppPhotoDirectory() + fileName)
                                        .subscribe(new Action1<String>() {
                                            @Override
                                            public void call(String picturePath) {
                                                hideLoadDialog();
                                                showToast("下载成功");
                                                //通知相册更新
                                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                        Uri.fromFile(new File(picturePath))));
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                hideLoadDialog();
                                                // Appends the throwable's message directly to the
                                                // failure toast text.
                                                showToast("下载失败" + throwable.getMessage());
                                            }
                                        });
                            }
                        }, new Action1<List<String>>() {
                            @Override
                            public void call(List<String> strings) {
                                showMiddleToast("请先开启存储权限");
                            }
                        }, new Action2<List<String>, List<String>>() {
                            @Override
                            public void call(List<String> permissionsDenied, List<String> permissionsDeniedWithNeverAsk) {
                                showMiddleToast("请先开启存储权限");
                            }
                        });
                break;
            case R.id.photo_like:
                // tid is the id sent to upArticle. The article and comment buttons also pass it as
                // "article_id".
                upArticle(workImageInfoList.get(mPager.getCurrentItem()).tid);
                break;
            case R.id.exif_btn:
                // While the EXIF details are shown, the panel background is solid black. Once they
                // are hidden again, it returns to the black_transparent_60 colour.
                if (exifLL.getVisibility() == View.VISIBLE) {
                    exifLL.setVisibility(View.GONE);
                    bottomParamsLL.setBackgroundColor(getResources().getColor(R.color.black_transparent_60));
                } else {
                    exifLL.setVisibility(View.VISIBLE);
                    bottomParamsLL.setBackgroundColor(getResources().getColor(R.color.black));
                }
                break;
            case R.id.photo_to_article:
                // When the caller set EXTRA_FROM_ARTICLE, this screen just finishes instead of
                // opening another ArticleBirdDetailActivity.
                if (fromArticle) {
                    finish();
                } else {
                    startActivity(new Intent(PhotoBrowseActivity.this, ArticleBirdDetailActivity.class)
                            .putExtra("article_id", workImageInfoList.get(mPager.getCurrentItem()).tid));
                }
                break;
            case R.id.photo_comment:
                // Setting RESULT_OK lets the caller tell this exit apart from the article button,
                // which finishes without setting a result. Otherwise a new article screen opens
                // with "extra_input_comment" set to true.
                if (fromArticle) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    startActivity(new Intent(PhotoBrowseActivity.this, ArticleBirdDetailActivity.class)
                            .putExtra("article_id", workImageInfoList.get(mPager.getCurrentItem()).tid)
                            .putExtra("extra_input_comment", true));
                }
                break;
        }
    }


    @Override
    protected boolean needStatusDark() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_browse);
        hideTitleBar();
        ButterKnife.bind(this);
        // On KitKat and later the top bar grows by the status bar height and is padded by the same
        // amount, so its controls sit below the status bar. For example, a 100 px bar with a 24 px
        // status bar becomes 124 px tall with 24 px top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AppUtils.getStatusBarHeight(this);
            ViewGroup.LayoutParams params = topFL.getLayoutParams();
            params.height += statusBarHeight;
            topFL.setLayoutParams(params);
            topFL.setPadding(0, statusBarHeight, 0, 0);
        }
        // Listeners are registered first so that the setCurrentItem call in setData reaches the
        // page-change listener.
        setListener();
        setData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance obtained for this activity, matching the get(this) call
        // in onActivityResult.
        UMShareAPI.get(this).release();
    }
}
