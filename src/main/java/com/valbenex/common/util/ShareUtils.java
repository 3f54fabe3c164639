/*
 * Opens a share board for an image or a web page, offering WEIXIN, WEIXIN_CIRCLE and SINA.
 * shareImageByUrl and shareWebPage build the media from URLs and text, and shareImage and shareWeb
 * open the board. Each opening builds a fresh board config through createShareBoardConfig.
 */
package com.valbenex.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.valbenex.lovebird.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.PlatformName;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareUtils {
    /**
     * Builds a centred board with rounded-square items, a title, a white background and no
     * indicator or cancel button.
     */
    private static ShareBoardConfig createShareBoardConfig(){
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_ROUNDED_SQUARE,30);
        config.setTitleText("分享到");
        config.setIndicatorVisibility(false);
        config.setCancelButtonVisibility(false);
        config.setShareboardBackgroundColor(Color.WHITE);

        // These assignments change static PlatformName labels, so they last beyond this board and
        // apply to every later one.
        PlatformName.WEIXIN = "微信好友";
        PlatformName.SINA = "微博";
        return config;
    }

    public static void shareImage(Activity activity, UMImage umImage){
        new ShareAction(activity)
                .withMedia(umImage)
                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA)
                .setCallback(new UMShareListener() {
                    // All four callbacks are empty, so the caller gets no word of a start, result,
                    // error or cancel.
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
                .open(createShareBoardConfig());
    }

    /**
     * Same display list and empty callbacks as shareImage; only the media differs.
     */
    public static void shareWeb(Activity activity,UMWeb umWeb){
        new ShareAction(activity)
                .withMedia(umWeb)
                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA)
                .setCallback(new UMShareListener() {
                    // Empty as in shareImage, so share outcomes are dropped here as well.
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
                .open(createShareBoardConfig());
    }

    public static void shareImageByUrl(Activity activity,String imgUrl){
        UMImage image = new UMImage(activity, imgUrl);//网络图片
        // The same URL serves as both image and thumbnail.
        image.setThumb(new UMImage(activity, imgUrl));//缩略图
        shareImage(activity,image);
    }

    public static void shareWebPage(Activity activity,String shareUrl,String imgUrl,String shareTitle,String shareDesc){
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(shareDesc);
        // A null or empty imgUrl falls back to the launcher icon as the thumbnail.
        web.setThumb(!TextUtils.isEmpty(imgUrl)?new UMImage(activity, imgUrl):new UMImage(activity, R.mipmap.ic_launcher));
        shareWeb(activity,web);
    }
}
