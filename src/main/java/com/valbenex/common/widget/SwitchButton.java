/*
 * Draws a toggle itself instead of using CompoundButton's button drawable and background, which
 * the constructor clears. Its default size is 48 by 28dp unless the parent's measure spec
 * overrides it. onDraw paints a fully rounded track, green when checked and light grey otherwise,
 * with a white thumb circle at the right or left end. setChecked forces a redraw so a new state
 * shows at once.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * iOS-style toggle drawn in onDraw. A click toggles it (CompoundButton.performClick), which calls
 * the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        setBackground(null);
        setButtonDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 48dp default unless the spec is EXACTLY or a smaller AT_MOST; at
        // density 3 the default request is 144px.
        int width = resolveSize((int) (48 * density), widthMeasureSpec);
        int height = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked() ? Color.parseColor("#4CD964") : Color.parseColor("#E5E5E5"));
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The thumb is inset by 8% of the height: at 84px high the track radius is 42, the inset
        // is 6.72 and the thumb radius is 35.28.
        float inset = height * 0.08f;
        float thumbRadius = radius - inset;
        // The thumb centre sits one track radius from its end, so the thumb lines up with the
        // rounded end cap.
        float cx = isChecked() ? width - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, thumbRadius, paint);
    }

    @Override
    public void setChecked(boolean checked) {
        // The whole look is drawn in onDraw from isChecked(), so the view must be redrawn after
        // the state changes.
        super.setChecked(checked);
        invalidate();
    }
}
