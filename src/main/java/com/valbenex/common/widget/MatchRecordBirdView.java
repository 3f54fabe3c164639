/*
 * Lays out two text views side by side, a dark name and an orange count, which setBirdName and
 * setBirdCount fill in.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A "name ×count" label for one bird of a match record row.
 */
public class MatchRecordBirdView extends LinearLayout {

    private TextView nameView;
    private TextView countView;

    public MatchRecordBirdView(Context context) {
        this(context, null);
    }

    public MatchRecordBirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 4 dp in pixels, truncated rather than rounded: at density 2.75 this gives 11 px.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameView.setTextColor(Color.parseColor("#333333"));
        countView = new TextView(context);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        countView.setTextColor(Color.parseColor("#FF8F00"));
        addView(nameView);
        addView(countView);
    }

    public void setBirdName(String name) {
        nameView.setText(name);
    }

    public void setBirdCount(int count) {
        // The leading space separates the count from the name, so a count of 3 reads "Finch ×3"
        // next to the name Finch.
        countView.setText(" ×" + count);
    }
}
