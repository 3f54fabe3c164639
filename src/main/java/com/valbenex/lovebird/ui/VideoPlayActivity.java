/*
 * Plays one video whose address comes from the "extra_video_url" intent extra, with an optional
 * cover image from "extra_url". An empty address shows a toast and finishes; otherwise the player,
 * its callbacks and orientationUtils are set up. The isPlay flag is set true when playback is
 * prepared and false when it completes on its own. It decides whether a configuration change is
 * passed to the player and whether onDestroy releases the player. Pause, resume and fullscreen
 * exit go through the shared GSYVideoManager.
 */
package com.valbenex.lovebird.ui;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.Md5Utils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class VideoPlayActivity extends BaseActivity {

    /**
     * True from onPrepared until onAutoComplete.
     */
    private boolean isPlay = false;
    private String videoUrl;
    private String coverUrl;
    @BindView(R.id.video_view)
    SampleCoverVideo gsyVideoPlayer;
    //辅助工具类
    private OrientationUtils orientationUtils;

    /**
     * Called only on the valid-URL path, so orientationUtils stays null when the activity finishes
     * early; the null checks in the back, configuration and destroy handlers depend on that.
     */
    private void initOrientationUtils() {
        orientationUtils = new OrientationUtils(this, gsyVideoPlayer);
    }

    private void onBackPressAdapter() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
    }

    @Override
    public void onBackPressed() {
        // The orientation restore runs every time, before GSYVideoManager.backFromWindowFull is checked.
        onBackPressAdapter();
        // When backFromWindowFull reports that it left full-window playback, the back press is
        // used up and the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //如果旋转了就全屏
        super.onConfigurationChanged(newConfig);
        // Configuration changes reach the player only while a video is prepared and
        // orientationUtils exists.
        if (isPlay && gsyVideoPlayer != null && orientationUtils != null) {
            gsyVideoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, false, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared player with the activity; onResume resumes it.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected boolean isPortrait() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        hideTitleBar();

        //设置5.0以上顶部状态栏半透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later the status bar is solid black.
            getWindow().setStatusBarColor(Color.BLACK);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On 5.x the bar is a translucent black.
            getWindow().setStatusBarColor(Color.parseColor("#40000000"));
        }

        ButterKnife.bind(this);

        videoUrl = getIntent().getStringExtra("extra_video_url");
        coverUrl = getIntent().getStringExtra("extra_url");
        if (TextUtils.isEmpty(videoUrl)) {
            showToast("视频链接错误");
            // The setup below is in the else branch, so none of it runs once the activity is
            // finishing.
            finish();
        } else {
            if (!TextUtils.isEmpty(coverUrl)) {
                //加载网络封面
                gsyVideoPlayer.loadCoverImage(coverUrl);
            } else {
                // With no cover URL, the cover is loaded from the video URL itself.
                gsyVideoPlayer.loadCoverImage(videoUrl);
            }
            //加载地址
            gsyVideoPlayer.setUpLazy(videoUrl, true, null, null, "");

            gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
            gsyVideoPlayer.getBackButton().setVisibility(View.VISIBLE);
            gsyVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            gsyVideoPlayer.getFullscreenButton().setVisibility(View.GONE);
            // The play tag is the MD5 of the video URL, so it is the same for the same address.
            gsyVideoPlayer.setPlayTag(Md5Utils.md5(videoUrl));
            // Losing audio focus does not release the player here.
            gsyVideoPlayer.setReleaseWhenLossAudio(false);

            gsyVideoPlayer.setVideoAllCallBack(new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {
                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    isPlay = false;
                }

                @Override
                public void onClickStartIcon(String url, Object... objects) {
                    super.onClickStartIcon(url, objects);
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    // Fullscreen playback is unmuted; onQuitFullscreen mutes it again.
                    GSYVideoManager.instance().setNeedMute(false);
                    // The first callback argument is cast to String and used as the fullscreen
                    // title.
                    gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                }

                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    isPlay = true;
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    GSYVideoManager.instance().setNeedMute(true);
                }
            });
            initOrientationUtils();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only while isPlay is true, that is, after onPrepared and before
        // onAutoComplete.
        if (isPlay) {
            if (gsyVideoPlayer != null) {
                //记得释放播放器
                gsyVideoPlayer.release();
                gsyVideoPlayer = null;
            }
        }
        if (orientationUtils != null) {
            // Detaches orientationUtils's listener so it does not outlive the activity.
            orientationUtils.releaseListener();
        }
    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }
}
