package com.valbenex.lovebird.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Standard player with a cover image as its thumb, shown until playback starts.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    private ImageView mCoverImage;

    public SampleCoverVideo(Context context) {
        super(context);
        initCover(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCover(context);
    }

    private void initCover(Context context) {
        mCoverImage = new ImageView(context);
        mCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumb area shows while the player is idle or done, under the player's controls.
        setThumbImageView(mCoverImage);
    }

    /**
     * url is a web address or "file://" + a local path.
     */
    public void loadCoverImage(String url) {
        Glide.with(getContext().getApplicationContext()).load(url).into(mCoverImage);
    }
}
