/*
 * A HorizontalScrollView that can disable a given outer view for the length of each touch gesture,
 * so that view stays disabled while the user scrolls here. Without a parent view set, it behaves
 * as a plain HorizontalScrollView.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomHorizonScrollView extends HorizontalScrollView{

    private View parentView;

    public CustomHorizonScrollView(Context context) {
        super(context);
    }

    public CustomHorizonScrollView(Context context,
                                   AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizonScrollView(Context context,
                                   AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != parentView) {
            // Every event except UP and CANCEL disables the parent and is still handled by the
            // scroll view, but reports true whatever super returns, so the gesture keeps coming
            // here.
            if (ev.getAction() != MotionEvent.ACTION_UP
                    && ev.getAction() != MotionEvent.ACTION_CANCEL) {
                parentView.setEnabled(false);
                super.dispatchTouchEvent(ev);
                return true;
            } else {
                // UP and CANCEL re-enable the parent, then fall through to normal dispatch.
                parentView.setEnabled(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
