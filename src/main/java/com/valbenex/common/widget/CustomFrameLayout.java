/*
 * A FrameLayout that applies only the bottom system-window inset, less bottomOffset, as its own
 * padding. On API 17 to 19 the legacy fitSystemWindows path zeroes the top inset first. On later
 * versions onApplyWindowInsets sets the padding itself and consumes the insets.
 */
package com.valbenex.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {

    private int bottomOffset = 0;

    public CustomFrameLayout(Context context) {
        super(context);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // SDK strictly above 16 and below 20, that is 17, 18 and 19.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            insets.top = 0;
            insets.bottom = insets.bottom - bottomOffset;
        }

        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Replaces any left, top and right padding with 0. A bottom inset of 800 with offset 0
        // gives bottom padding 800; consuming the insets stops children from also receiving them.
        setPadding(0, 0, 0, insets.getSystemWindowInsetBottom() - bottomOffset);
        return insets.consumeSystemWindowInsets();
    }
}
