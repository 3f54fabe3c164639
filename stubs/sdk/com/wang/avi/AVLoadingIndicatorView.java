// Stand-in for AVLoadingIndicatorView (not served here): a View showing a turning arc while shown.
// The layout attrs indicatorName/indicatorColor are declared in the app's res/values/libs.xml.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean shown = true;
    private float angle;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        init();
    }

    /**
     * The attrs reach View only, and indicatorName and indicatorColor from the layout are never
     * read here, so the arc keeps its fixed blue until setIndicatorColor is called, unlike the
     * library, which applies both attributes.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF1EB0FD);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void show() {
        shown = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        shown = false;
        setVisibility(GONE);
    }

    /**
     * This shows at once with no fade, unlike the library, whose smoothToShow fades the view in.
     */
    public void smoothToShow() {
        show();
    }

    public void smoothToHide() {
        hide();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shown) {
            return;
        }
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, angle, 270, false, paint);
        angle = (angle + 10) % 360;
        postInvalidateDelayed(50);
    }
}
