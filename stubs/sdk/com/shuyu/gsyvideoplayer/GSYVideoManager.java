// Stand-in for GSYVideoPlayer (not served here; the real one plays through ijkplayer's native
// code): keeps the one current player with its play tag and position, the mute switch and the
// last listener, and passes pause/resume/release/back-from-fullscreen on to the current player.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {
    private static GSYVideoManager instance;

    private GSYVideoPlayer currentPlayer;
    private GSYMediaPlayerListener lastListener;
    private boolean needMute;
    private String playTag = "";
    private int playPosition = -22;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** Leaves full screen if the current player is in it; true when it was. */
    public static boolean backFromWindowFull(Context context) {
        GSYVideoPlayer player = instance().currentPlayer;
        if (player != null && player.isIfCurrentIsFullscreen()) {
            player.clearFullscreenLayout();
            return true;
        }
        return false;
    }

    public static void releaseAllVideos() {
        GSYVideoPlayer player = instance().currentPlayer;
        if (player != null) {
            player.release();
        }
        instance().currentPlayer = null;
        instance().playTag = "";
        instance().playPosition = -22;
    }

    public static void onPause() {
        GSYVideoPlayer player = instance().currentPlayer;
        if (player != null) {
            player.onVideoPause();
        }
    }

    public static void onResume() {
        GSYVideoPlayer player = instance().currentPlayer;
        if (player != null) {
            player.onVideoResume();
        }
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /** The player that plays now, or null. */
    public GSYVideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    public void setCurrentPlayer(GSYVideoPlayer player) {
        this.currentPlayer = player;
    }
}
