// Stand-in for GSYVideoPlayer's standard player (not served here): see GSYVideoPlayer. A subclass
// (e.g. a cover player) overrides getLayoutId() to inflate its own layout and init(Context) to
// find its own views after super.init(context).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 0: no layout of its own, the standard views are built in code. */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
    }
}
