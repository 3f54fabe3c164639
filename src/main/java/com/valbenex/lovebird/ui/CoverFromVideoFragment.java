/*
 * Plays a local video file given in the "path" argument and lets the user scrub it through a
 * CoverPreviewView. Each touch move seeks the video and stores the position in lastTime.
 * getCurrentPosition exposes that position so the hosting activity can take the frame the user
 * chose. On the first prepare the VideoView is resized to fit its container at the video's aspect
 * ratio, and every prepare seeks back to lastTime.
 */
package com.valbenex.lovebird.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.widget.CoverPreviewView;
import com.valbenex.lovebird.R;

import java.io.File;

public class CoverFromVideoFragment extends BaseFragment {
    @BindView(R.id.video_view)
    VideoView mVideoView;
    @BindView(R.id.video_fl)
    View videoFL;
    @BindView(R.id.cover_preview_ll)
    CoverPreviewView previewLL;
    private String videoPath;
    /**
     * Last scrubbed position in milliseconds, the unit seekTo takes; 0 until the preview is
     * touched.
     */
    private int lastTime = 0;
    /**
     * Makes the resize in videoPrepared happen only once.
     */
    private boolean isFirst = true;

    private void initTouch(){
        previewLL.setVideoPath(videoPath);
        previewLL.setOnTouchMoveListener(new CoverPreviewView.OnTouchMoveListener() {
            @Override
            public void onTouchMove(int time) {
                String tag = "onTouchMove:"+time;
                lastTime = time;
                mVideoView.seekTo(time);
            }
        });
    }

    @Override
    protected View inflaterContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.fragment_cover_from_video, null);
        ButterKnife.bind(this,v);
        // With no arguments neither the video nor the scrub listener is set up.
        if (getArguments() != null){
            videoPath = getArguments().getString("path");
            initVideoByURI();
            initTouch();
        }
        return v;
    }

    private void initVideoByURI() {
        mVideoView.setVideoURI(Uri.fromFile(new File(videoPath)));
        mVideoView.requestFocus();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                videoPrepared(mp);
            }
        });
    }

    private void videoPrepared(MediaPlayer mp) {
        if (isFirst){
            isFirst = false;
            // adjust video size
            int width = videoFL.getMeasuredWidth();
            int height = videoFL.getMeasuredHeight();
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();

            // Any zero size, such as an unmeasured container, skips the resize and avoids dividing
            // by zero.
            if (videoHeight > 0 && videoWidth > 0 && height > 0 && width > 0){
                float videoRatio = videoWidth/(float)videoHeight;
                float wrapRatio = width/(float)height;
                // A wider video fills the width and a taller one fills the height. A 1080 by 1920
                // container (ratio 0.5625) with a 1920 by 1080 video (ratio 1.778) gets width 1080
                // and height 1080 / 1.778 = 607.
                if(videoRatio > wrapRatio){
                    lp.width = width;
                    lp.height = (int)((float)width/videoRatio);
                }else{
                    lp.height = height;
                    lp.width = (int)(height*videoRatio);
                }
                mVideoView.setLayoutParams(lp);
            }
        }

        mVideoView.seekTo(lastTime);
    }

    public int getCurrentPosition(){
        return lastTime;
    }
}
