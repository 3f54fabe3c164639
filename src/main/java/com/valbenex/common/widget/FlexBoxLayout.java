/*
 * Lays out children left to right and wraps them into rows, with horizontal and vertical gaps
 * given in dp. onMeasure runs the wrapping pass to add up row heights. onLayout repeats the same
 * test against the final width to place each child. Gaps are converted to pixels with the screen
 * density read in the constructor, and the setters take effect on the next measure and layout
 * pass.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlexBoxLayout extends ViewGroup {

    /**
     * Used as the measured width whenever the width spec is not EXACTLY.
     */
    private int screenWidth;
    private float density;
    private int horizontalSpace;
    private int verticalSpace;

    public FlexBoxLayout(Context context) {
        this(context, null);
    }

    public FlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthsize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightsize = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        // usewidth is the x where the next child would end up, useheight is the tallest child in
        // the current row, and totalHeight adds up finished rows plus their vertical gaps.
        int usewidth = getPaddingLeft();
        int useheight = 0;
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int rowStart = usewidth;
            // Running row width: child width (its padding included) and the gap. With zero
            // padding, 300px available, an 8dp gap at density 2 (16px) and 100px children, it goes
            // 116, 232, then 348; less the trailing gap that is 332 >= 300, which moves the third
            // child to row two.
            usewidth = child.getMeasuredWidth() + dpToPx(horizontalSpace) + usewidth;
            // move the child to a new row and measure it again there, unless it already starts a row
            if (rowStart > getPaddingLeft() && usewidth - dpToPx(horizontalSpace) >= widthsize - getPaddingRight()) {
                usewidth = getPaddingLeft();
                // A closed row adds its tallest child and one vertical gap; the last row's height
                // is added after the loop, without a trailing gap.
                totalHeight = totalHeight + useheight + dpToPx(verticalSpace);
                i--;
                useheight = 0;
                continue;
            }
            if (child.getMeasuredHeight() > useheight) {
                useheight = child.getMeasuredHeight();
            }
        }
        // With AT_MOST or UNSPECIFIED the view claims the full screen width rather than the widest
        // row.
        widthsize = widthMode == MeasureSpec.EXACTLY ? widthsize : screenWidth;
        // Example: rows 40px and 60px tall, a 16px vertical gap and 10px top and bottom padding
        // give 40 + 16 + 60 + 20 = 136.
        heightsize = heightMode == MeasureSpec.EXACTLY ? heightsize
                : (totalHeight + useheight + getPaddingBottom() + getPaddingTop());
        this.setMeasuredDimension(widthsize, heightsize);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are positioned on every layout pass.
        {
            int width = 0;
            int height = 0;
            width = width + getPaddingLeft();
            height = height + getPaddingTop();
            int count = getChildCount();
            int biggesHeight = 0;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // Each child's x is the previous child's x plus its width and one gap, and
                // biggesHeight holds the tallest child seen in the current row.
                if (i > 0) {
                    if (getChildAt(i - 1).getMeasuredHeight() > biggesHeight) {
                        biggesHeight = getChildAt(i - 1).getMeasuredHeight();
                    }
                    width = width + getChildAt(i - 1).getMeasuredWidth() + dpToPx(horizontalSpace);
                    // Same test as onMeasure, but against the laid-out width: if the child's right
                    // edge would reach the padded right bound, the child starts a new row at the
                    // left padding.
                    if ((width + child.getMeasuredWidth()) >= (getWidth() - getPaddingRight())) {
                        width = getPaddingLeft();
                        // The new row starts below the tallest child of the row just closed, plus
                        // one vertical gap.
                        height = height + biggesHeight + dpToPx(verticalSpace);
                        biggesHeight = 0;
                    }
                }
                child.layout(width, height, width + child.getMeasuredWidth(), height + child.getMeasuredHeight());
            }

        }
    }

    /**
     * Rounds to the nearest pixel: 8dp at density 1.5 is (int)(12.0 + 0.5) = 12, and 3dp is
     * (int)(4.5 + 0.5) = 5.
     */
    private int dpToPx(float dp) {
        return (int) (density * dp + 0.5f);
    }

    /**
     * Takes dp, not pixels; no new layout is requested here.
     */
    public void setHorizontalSpace(int dp) {
        this.horizontalSpace = dp;
    }

    public void setVerticalSpace(int dp) {
        this.verticalSpace = dp;
    }
}
