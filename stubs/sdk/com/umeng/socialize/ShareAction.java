// Stand-in for the Umeng share SDK (not available here): nothing leaves the device. share() and
// open() record what would be shared (static, readable through getLast*) and answer the listener
// with onStart/onResult on the main looper. open() shares to the first platform of the display
// list, as if the user had picked it on the board.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private static Object lastMedia;
    private static SHARE_MEDIA lastPlatform;
    private static int shareCount;

    private final Activity activity;
    private Object media;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        open(null);
    }

    public void open(ShareBoardConfig config) {
        if (platform == null && displayList != null && displayList.length > 0) {
            platform = displayList[0];
        }
        share();
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        synchronized (ShareAction.class) {
            lastMedia = media;
            lastPlatform = target;
            shareCount++;
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                listener.onResult(target);
            }
        });
    }

    /** The UMImage or UMWeb of the last share, or null. */
    public static synchronized Object getLastMedia() {
        return lastMedia;
    }

    public static synchronized SHARE_MEDIA getLastPlatform() {
        return lastPlatform;
    }

    public static synchronized int getShareCount() {
        return shareCount;
    }
}
