/*
 * An EditText that reports taps on its left and right compound drawables through optional
 * listeners. When the finger lifts, the touch x position is checked against each drawable's
 * region. On a hit, the matching listener is called and the event is changed to a cancel before
 * EditText handles it, so the tap does not act as an ordinary tap on the text.
 */
package com.valbenex.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 自定义EditText，可监听左右两侧drawable的点击
 */
public class XEditText extends EditText {

    final int firstState = 0;
    final int secondState = 1;
    final int thirdState = 2;
    final int fourthState = 3;


    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnDrawableRightClickListener drawableRightListener;  //监听右边drawable
    private OnDrawableLeftClickListener drawableLeftListener;    //监听左边drawable

    /**
     * 处理触摸事件，监听drawableleft和drawableright
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            //处理右边drawable
            if (null != drawableRightListener) {
                // getCompoundDrawables returns left, top, right and bottom in that order, so index
                // 2 is the right drawable.
                Drawable drawableRight = getCompoundDrawables()[2];
                // 如果右边没有图片，不再处理
                if (null != drawableRight) {
                    // 触摸点位于右侧图片区域
                    int leftDis = getWidth() - drawableRight.getBounds().width() - getPaddingRight() - getCompoundDrawablePadding();
                    if (event.getX() >= leftDis) {
                        drawableRightListener.onDrawableRightClick(this);
                        // Turning the event into a cancel means the base EditText does not treat
                        // the lift as a click.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
            }
            //处理左边drawable
            if (null != drawableLeftListener) {
                // Index 0 is the left drawable.
                Drawable drawableLeft = getCompoundDrawables()[0];
                //如果左边没有图片，不再处理
                if (null != drawableLeft) {
                    // 触摸点位于左侧图片区域
                    int leftDis =  getPaddingLeft() + drawableLeft.getBounds().width();
                    if (event.getX() <= leftDis) {
                        drawableLeftListener.onDrawableLeftClick(this);
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
            }
        }
        // Every event, including one turned into a cancel above, is still passed to EditText.
        return super.onTouchEvent(event);
    }


    public interface OnDrawableLeftClickListener {

        void onDrawableLeftClick(View view);
    }

    public void setDrawableLeftListener(OnDrawableLeftClickListener listener) {
        this.drawableLeftListener = listener;
    }

    public interface OnDrawableRightClickListener {

        void onDrawableRightClick(View view);
    }

    public void setDrawableRightListener(OnDrawableRightClickListener listener) {

        this.drawableRightListener = listener;
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context) {
        super(context);
    }


}
