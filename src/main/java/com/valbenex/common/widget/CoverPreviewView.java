/*
 * Turns a local video file into a strip of five thumbnails and maps touches along the strip to
 * playback times. setVideoPath opens the file, reads its duration in milliseconds, and extracts
 * frames at 0, 1/5, 2/5, 3/5 and 4/5 of it on an IO thread, saving each frame to a temp file. The
 * main thread then replaces the children with square image views that load those files. Down and
 * move touches report a time proportional to the x position to the registered listener. A loading
 * dialog covers the extraction when the host is a BaseActivity.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbenex.BaseApplication;
import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.MediaFileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 视频封面预览
 */
public class CoverPreviewView extends LinearLayout {

    private MediaMetadataRetriever retriever;
    /**
     * Stays 0 until a duration is read; while it is 0, touches report nothing and every frame is
     * taken at time 0.
     */
    private long videoDuration = 0;
    private int thumbSize;
    private OnTouchMoveListener touchMoveListener;
    private String videoPath;

    public CoverPreviewView(Context context) {
        super(context);
    }

    public CoverPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts; the thumbnail image views do not consume touches, so events still
        // reach onTouchEvent.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            seekToPosition(event.getX());
        }
        // Returning true keeps the rest of the gesture, including moves, coming here.
        return true;
    }

    public void setOnTouchMoveListener(OnTouchMoveListener touchMoveListener) {
        this.touchMoveListener = touchMoveListener;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        // A new retriever on each call, since extractThumbnails releases the previous one when it
        // is done.
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(getContext(), Uri.fromFile(new File(videoPath)));
        // 获得视频时长，单位毫秒
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // A missing duration leaves videoDuration at its previous value; a non-numeric one throws.
        if (!TextUtils.isEmpty(duration)) {
            videoDuration = Long.parseLong(duration);
        }
        // 提取五帧图片
        extractThumbnails();
    }

    private void seekToPosition(float x) {
        // Does nothing until the view is measured, a duration is known and a listener is set. With
        // width 500 and duration 10000 ms, x = 125 reports 2500 ms, and a drag past the right edge
        // reports 10000.
        if (getMeasuredWidth() > 0 && videoDuration > 0 && touchMoveListener != null) {
            // 越过范围时进行修正
            if (x > getMeasuredWidth()) {
                x = getMeasuredWidth();
            }
            if (x < 0) {
                x = 0;
            }
            // 计算视频时间点
            touchMoveListener.onTouchMove((int) (videoDuration * x / getMeasuredWidth()));
        }
    }

    private void extractThumbnails() {
        showLoading();
        rx.Observable.just(1).map(new Func1<Integer, List<String>>() {
            @Override
            public List<String> call(Integer integer) {
                List<String> pathList = new ArrayList<>();
                int thumbNum = 5;
                try {
                    for (int i = 0; i < thumbNum; i++) {
                        // Milliseconds: duration 10000 gives 0, 2000, 4000, 6000 and 8000; times
                        // 1000 gives the microseconds that getFrameAtTime takes, and the nearest
                        // sync frame is used.
                        long timeSecond = videoDuration * i / thumbNum;
                        Bitmap bitmap = retriever.getFrameAtTime(timeSecond * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        pathList.add(MediaFileUtils.saveBitmapToTemp(BaseApplication.getInstance(), bitmap));
                    }
                } finally {
                    // Released even when a frame fails, so the retriever cannot be reused after
                    // this runs.
                    try {
                        retriever.release();
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }
                }
                return pathList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                hideLoading();
            }

            @Override
            public void onNext(List<String> pathList) {
                // Runs once with all five paths, before onCompleted; removing the children first
                // means a new video replaces the old strip.
                removeAllViews();
                // 57 dp squares, centre-cropped.
                thumbSize = AppUtils.dpToPx(getContext(), 57f);
                for (int i = 0; i < pathList.size(); i++) {
                    ImageView imageView = new ImageView(getContext());
                    addView(imageView);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = thumbSize;
                    layoutParams.height = thumbSize;
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.getInstance().displayImage("file://" + pathList.get(i), imageView);
                }
            }
        });
    }

    private void showLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showLoadDialog();
        }
    }

    private void hideLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).hideLoadDialog();
        }
    }

    public interface OnTouchMoveListener {

        void onTouchMove(int time);

    }

}
