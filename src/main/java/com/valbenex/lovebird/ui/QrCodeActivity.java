/*
 * Shows the user's avatar, name, gender and a QR code built from the PersonInfo passed in the
 * launching Intent, and shares a snapshot of that card through SHARE_MEDIA.QQ, SINA or WEIXIN.
 * onCreate binds the views, reads the PersonInfo, fills the views and then attaches click
 * handlers, in that order, because both later steps use the bound views. The first share tap
 * captures the qr_code_ll layout as a bitmap, and later taps reuse it. onDestroy recycles that
 * bitmap and releases the share SDK.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.ImageOptions;
import com.valbenex.common.util.MediaFileUtils;
import com.valbenex.common.util.QrCodeUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.PersonInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class QrCodeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.qr_code_head)
    ImageView headIV;

    @BindView(R.id.qr_code_name)
    TextView nameTV;

    @BindView(R.id.qr_code_gender)
    TextView genderTV;

    @BindView(R.id.qr_code_iv)
    ImageView qrCodeIV;

    @BindView(R.id.share_wx)
    ImageView wxBtn;

    @BindView(R.id.share_qq)
    ImageView qqBtn;

    @BindView(R.id.share_weibo)
    ImageView weiboBtn;

    @BindView(R.id.qr_code_ll)
    LinearLayout qrCodeLL;

    private PersonInfo personInfo;

    /**
     * Snapshot of qrCodeLL used only for sharing; the QR bitmap made in updateView is a separate
     * local and is not held here.
     */
    private Bitmap bitmap;

    private void setViewListener() {
        wxBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        weiboBtn.setOnClickListener(this);
    }

    /**
     * Share payload wrapping bitmap; it is rebuilt together with the bitmap whenever either is
     * missing or the bitmap has been recycled.
     */
    private UMImage image;

    private void share(SHARE_MEDIA platform) {
        // The first capture is reused on later taps, so each share sends the layout as it looked
        // at the first share.
        if (bitmap == null || bitmap.isRecycled() || image == null) {
            bitmap = MediaFileUtils.captureView(qrCodeLL);
            image = new UMImage(this, bitmap);
            UMImage thumb = new UMImage(this, bitmap);
            image.setThumb(thumb);
        }

        // All four callbacks are empty, so start, success, error and cancel give no feedback on
        // this screen.
        new ShareAction(this).withMedia(image)
                .setPlatform(platform)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .share();
    }

    private void updateView() {
        ImageLoader.getInstance().displayImage(personInfo.head, headIV, ImageOptions.displayOptions);
        nameTV.setText(personInfo.username);
        genderTV.setText(personInfo.gender);
        try {
            // The QR image is square, 193 dp on each side, converted to pixels for this device.
            int width = AppUtils.dpToPx(this, 193.0F);
            Bitmap bitmap = QrCodeUtils.encodeQrCode(personInfo.QRcodeUrl, width, width);
            qrCodeIV.setImageBitmap(bitmap);
        }catch (Exception e) {
            e.printStackTrace();
            showToast("二维码生成失败");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the share SDK as well, so it can handle returns from
        // share screens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.share_weibo:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.share_wx:
                share(SHARE_MEDIA.WEIXIN);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        setActivityTitle("我的二维码");
        ButterKnife.bind(this);
        // The caller must put a PersonInfo under this key, because updateView reads its fields
        // without a null check.
        personInfo = (PersonInfo) getIntent().getSerializableExtra("extra_person_info");

        updateView();
        setViewListener();
    }

    @Override
    protected void onDestroy() {
        // Only the share snapshot is recycled here, and only if a share tap created it.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        // Frees share SDK resources tied to this activity before the base class tears it down.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }
}
