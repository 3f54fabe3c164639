/*
 * Base activity that tracks one active GSY video player and its orientation helper through the
 * activity lifecycle. initPlayer configures a player and registers this activity as its callback.
 * When playback is prepared, onPrepared records the player as curPlayer, sets isPlay and builds a
 * fresh OrientationUtils. Pause and resume are passed on to that player and helper, and they set
 * isPause, which onConfigurationChanged checks before passing a rotation to the player.
 * Completion, back press and destroy each tear down state, releasing listeners and clearing the
 * fields, and onCreate first releases every video left playing elsewhere.
 */
package com.valbenex.lovebird.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.valbenex.common.base.BaseActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class BaseVideoActivity extends BaseActivity implements VideoAllCallBack{

    /**
     * Set in onPrepared and cleared by onAutoComplete or destroyVideo; it gates configuration
     * changes and the player release.
     */
    protected boolean isPlay; /* 是否在播放视频 */
    /**
     * Set in onPause and cleared in onResume, so rotations are not passed to the player while the
     * screen is in the background.
     */
    protected boolean isPause; /* 界面是否暂停 */

    protected OrientationUtils orientationUtils; /* 管理横竖屏 */
    protected StandardGSYVideoPlayer curPlayer; /* 当前播放控件 */

    private void initOrientationUtils(StandardGSYVideoPlayer videoPlayer,boolean isFullscreen){
        // The old helper's listener is released before it is replaced, so when a second video is
        // prepared only one orientation listener stays active.
        if (orientationUtils != null){
            orientationUtils.releaseListener();
        }
        orientationUtils = new OrientationUtils(this,videoPlayer);
        orientationUtils.setEnable(true);
        // 1 when the player was already fullscreen at prepare time, 0 otherwise.
        orientationUtils.setIsLand(isFullscreen?1:0);
    }

    //返回或者点击全屏
    private void resolveFullBtn() {
        // Before any video has been prepared there is no helper, so tapping fullscreen does
        // nothing.
        if(orientationUtils != null){
            orientationUtils.resolveByClick();
        }
    }

    public void destroyVideo(){
        // The player is released only once playback has started; otherwise only the orientation
        // helper is cleared.
        if (isPlay && curPlayer != null) {
            curPlayer.getCurrentPlayer().release();
            isPlay = false;
            curPlayer = null;
        }
        if (orientationUtils != null){
            orientationUtils.releaseListener();
            orientationUtils = null;
        }
    }

    /* 设置视频相关属性 */
    public void initPlayer(StandardGSYVideoPlayer gsyVideoPlayer, String videoUrl, int playPosition){
        //隐藏title
        gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        //隐藏返回键
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        //设置全屏按键功能
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveFullBtn();
            }
        });
        //关闭自动旋转
        gsyVideoPlayer.setRotateViewAuto(false);
        //锁定横屏
        gsyVideoPlayer.setLockLand(true);
        //设置播放显示的tag
        gsyVideoPlayer.setPlayTag(videoUrl);
        //设置音频是否因其它事件失去
        gsyVideoPlayer.setReleaseWhenLossAudio(false);
        //设置全屏动画
        gsyVideoPlayer.setShowFullAnimation(true);
        //关闭控件的触摸手势
        gsyVideoPlayer.setIsTouchWiget(false);
        //设置全屏锁定屏幕点击
        gsyVideoPlayer.setNeedLockFull(true);
        //设置播放位置
        gsyVideoPlayer.setPlayPosition(playPosition);
        //设置播放回调
        gsyVideoPlayer.setVideoAllCallBack(this);

    }

    /* 视频播放相关回调，有需要可重写对应方法 */

    @Override
    public void onPrepared(String s, Object... objects) {
        // Reads the player from the second callback argument; curPlayer is replaced even if that
        // cast yields null.
        StandardGSYVideoPlayer gsyVideoPlayer = (StandardGSYVideoPlayer) objects[1];
        curPlayer = gsyVideoPlayer;
        if (gsyVideoPlayer != null){
            // Fullscreen state is read from the current player, and it decides both the manager's
            // last listener and the helper's starting orientation.
            boolean isFullscreen  = gsyVideoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen();
            if (isFullscreen) {
                GSYVideoManager.instance().setLastListener(gsyVideoPlayer);
            }
            isPlay = true;
            initOrientationUtils(gsyVideoPlayer,isFullscreen);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotations are forwarded only while a video is playing and the screen is not paused.
        if (isPlay && !isPause && curPlayer != null){
            curPlayer.onConfigurationChanged(this,newConfig,orientationUtils,false,true);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops videos left playing by earlier screens before this one starts its own.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases the player and the orientation listener this
        // activity still holds.
        destroyVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (curPlayer != null){
            // Pauses whichever player is current, so a fullscreen copy is paused as well.
            curPlayer.getCurrentPlayer().onVideoPause();
        }

        if (orientationUtils != null){
            orientationUtils.setIsPause(true);
        }
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (curPlayer != null){
            curPlayer.getCurrentPlayer().onVideoResume();
        }
        if (orientationUtils != null){
            orientationUtils.setIsPause(false);
        }
        isPause = false;
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null){
            // Returns the video to portrait first. When GSYVideoManager.backFromWindowFull(this) returns true, the back press
            // ends there and the activity stays open.
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)){
            return;
        }
        // Reached only when no fullscreen window consumed the back press.
        super.onBackPressed();
    }

    @Override
    public void onEnterFullscreen(String s, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String s, Object... objects) {

    }

    @Override
    public void onAutoComplete(String s, Object... objects) {
        //退出全屏幕
        GSYVideoManager.backFromWindowFull(this);
        // Leaves fullscreen, restores portrait, then disables and drops the helper; clearing
        // curPlayer and isPlay makes the next onPrepared build a new helper.
        if (orientationUtils != null){
            orientationUtils.backToProtVideo();
            orientationUtils.setEnable(false);
            orientationUtils.releaseListener();
            orientationUtils = null;
        }
        curPlayer = null;
        isPlay = false;
    }

    /* 其余状态回调函数 */
    @Override
    public void onStartPrepared(String s, Object... objects) {

    }


    @Override
    public void onClickStartIcon(String s, Object... objects) {

    }

    @Override
    public void onClickStartError(String s, Object... objects) {

    }

    @Override
    public void onClickStop(String s, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String s, Object... objects) {

    }

    @Override
    public void onClickResume(String s, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String s, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String s, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String s, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String s, Object... objects) {

    }

    @Override
    public void onClickBlank(String s, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String s, Object... objects) {

    }

    @Override
    public void onComplete(String s, Object... objects) {

    }

    @Override
    public void onPlayError(String s, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String s, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String s, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String s, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String s, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String s, Object... objects) {

    }
}
