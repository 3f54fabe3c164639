/*
 * Concrete ScrollPickerView for CharSequence items that draws each row as horizontally centred
 * text. It uses one shared Paint whose size and colour are switched for each row. The selected row
 * (relative 0) is drawn at 18sp in dark grey, and every other row at 14sp in light grey.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.List;

/**
 * ScrollPickerView of text; the selected item is larger and darker than the others.
 */
public class StringScrollPicker extends ScrollPickerView<CharSequence> {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMaxTextSize;
    private final float mMinTextSize;

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StringScrollPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // scaledDensity includes the user's font-size setting, so these pixel sizes behave like sp
        // values.
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        mMaxTextSize = 18 * scaled;
        mMinTextSize = 14 * scaled;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void drawItem(Canvas canvas, List<CharSequence> data, int position, int relative, float moveOffset, float top) {
        CharSequence text = data.get(position);
        if (text == null) {
            return;
        }
        // relative belongs to the row's slot, so the large style follows the selected index and
        // changes only when the selection moves a whole row.
        boolean selected = relative == 0;
        mPaint.setTextSize(selected ? mMaxTextSize : mMinTextSize);
        mPaint.setColor(selected ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        int itemHeight = getItemHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Centres the glyph box vertically in the slot, using the negative ascent and positive
        // descent; with top 40, height 40, ascent -14 and descent 4, the baseline is 40 + 20 + 5 =
        // 65.
        float baseline = top + itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text.toString(), getWidth() / 2f, baseline, mPaint);
    }
}
