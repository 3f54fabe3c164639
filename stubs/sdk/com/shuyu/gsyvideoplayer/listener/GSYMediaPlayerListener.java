// Stand-in for GSYVideoPlayer (not served here): what GSYVideoManager keeps as its last listener.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onAutoCompletion();
}
