/*
 * Draws a small filled dot at the left edge of a text view, vertically centred, in a colour taken
 * from the tipColor attribute (orange by default), and setShowTip toggles it with a redraw.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valbenex.common.util.DensityUtil;
import com.valbenex.common.util.ViewUtils;
import com.valbenex.lovebird.R;

public class TipTextView extends TextView {

    /**
     * Starts true, so the dot is drawn until setShowTip(false) is called.
     */
    private boolean showTip = true;
    private int tipColor = ViewUtils.getColor(R.color.orange);

    public TipTextView(Context context) {
        super(context);
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
        // Forces onDraw to run again so the new flag shows at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showTip) {
            Paint paint = new Paint();
            paint.setColor(tipColor);
            paint.setAntiAlias(true);

            // The centre x equals the radius, so the 4dp circle's left edge touches the view's
            // left edge; the y uses integer half-height, e.g. height 41 gives 20.
            float radius = DensityUtil.dpToPx(4.0F);
            canvas.drawCircle(radius, getHeight() / 2, radius, paint);

        }
    }

    public TipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The tipColor attribute overrides the field default only when present, and the finally
        // block recycles the array even if reading the colour throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TipTextView);
        try {
            tipColor = typedArray.getColor(R.styleable.TipTextView_tipColor, tipColor);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }
}
