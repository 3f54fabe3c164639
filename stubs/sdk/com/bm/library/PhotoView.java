// Stand-in for the bm PhotoView library (not served here): an ImageView; enable() switches on
// zooming, done here as a double tap that toggles between the scale type set and 2x.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private boolean zoomEnabled;
    private boolean zoomed;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enable() {
        zoomEnabled = true;
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return performClick();
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // This stub scales the whole view about its centre and offers no pinch or
                    // drag, whereas the bm PhotoView library zooms the picture inside the view
                    // with pinch, drag and double tap.
                    zoomed = !zoomed;
                    setScaleX(zoomed ? 2f : 1f);
                    setScaleY(zoomed ? 2f : 1f);
                    return true;
                }
            });
        }
    }

    public void disenable() {
        zoomEnabled = false;
        zoomed = false;
        setScaleX(1f);
        setScaleY(1f);
    }

    public boolean isEnable() {
        return zoomEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled && gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
