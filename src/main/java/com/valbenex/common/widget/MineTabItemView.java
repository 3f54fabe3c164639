/*
 * Builds a vertical tab entirely in code: a count starting at "0", a title that may come from the
 * title XML attribute, and a small green bar shown only while selected. setSelected keeps at most
 * one selected tab per parent by clearing every sibling, and it recolours the count to match.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbenex.lovebird.R;

/**
 * Profile tab: a count over a title. Selecting it deselects its siblings, like CommonTabItemView.
 */
public class MineTabItemView extends LinearLayout {

    private TextView countView;
    private TextView titleView;
    private View indicatorView;

    public MineTabItemView(Context context) {
        this(context, null);
    }

    public MineTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        countView = new TextView(context);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        countView.setTextColor(Color.parseColor("#333333"));
        countView.setText("0");
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setTextColor(Color.parseColor("#999999"));
        indicatorView = new View(context);
        indicatorView.setBackgroundColor(Color.parseColor("#2E7D32"));
        indicatorView.setVisibility(GONE);
        float density = getResources().getDisplayMetrics().density;
        addView(countView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The bar is 20×2 dp with a 4 dp top margin, rounded to the nearest pixel: at density 3
        // that gives 60×6 px with a 12 px margin.
        LayoutParams lp = new LayoutParams((int) (20 * density + 0.5f), (int) (2 * density + 0.5f));
        lp.topMargin = (int) (4 * density + 0.5f);
        addView(indicatorView, lp);
        // attrs is null when the view is built in code, so the title stays empty until setTitle;
        // the TypedArray is recycled as soon as the title is read.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MineTabItemView);
            titleView.setText(array.getString(R.styleable.MineTabItemView_title));
            array.recycle();
        }
    }

    public void setCount(String count) {
        countView.setText(count);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Only a true value touches siblings. Each sibling gets setSelected(false), which never
        // reaches this block again, so there is no recursion.
        if (selected && getParent() instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) getParent();
            for (int i = 0; i < parentView.getChildCount(); i++) {
                View view = parentView.getChildAt(i);
                if (view != this) {
                    view.setSelected(false);
                }
            }
        }
        // indicatorView is assigned after countView, so a non-null indicatorView means both exist;
        // a call made earlier only updates the base selected state.
        if (indicatorView != null) {
            countView.setTextColor(Color.parseColor(selected ? "#2E7D32" : "#333333"));
            indicatorView.setVisibility(selected ? VISIBLE : GONE);
        }
    }
}
