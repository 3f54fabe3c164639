// Stand-in for GSYVideoPlayer (not served here): turns the activity between portrait and landscape
// for a player; a turn to landscape also takes the player to full screen and back.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private final GSYVideoPlayer videoPlayer;
    private boolean enable = true;
    private boolean isPause;
    private int isLand;

    public OrientationUtils(Activity activity, GSYVideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
    }

    public void resolveByClick() {
        if (isLand == 0) {
            isLand = 1;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (videoPlayer != null && !videoPlayer.isIfCurrentIsFullscreen()) {
                videoPlayer.startWindowFullscreen(activity, true, true);
            }
        } else {
            backToProtVideo();
            if (videoPlayer != null && videoPlayer.isIfCurrentIsFullscreen()) {
                videoPlayer.clearFullscreenLayout();
            }
        }
    }

    /** Back to portrait; the delay (ms) the turn takes, 0 when already portrait. */
    public int backToProtVideo() {
        if (isLand > 0) {
            isLand = 0;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return 500;
        }
        return 0;
    }

    public void releaseListener() {
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setIsLand(int isLand) {
        this.isLand = isLand;
    }

    public int getIsLand() {
        return isLand;
    }

    public void setIsPause(boolean isPause) {
        this.isPause = isPause;
    }
}
