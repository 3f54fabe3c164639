/*
 * Same single-choice tab as CommonTabItemView, but inflated from the title-tab layout, which uses
 * the same view ids for the name and the indicator. The title comes from this view's own styleable
 * attribute. Selecting it clears the selected state of all siblings and shows the indicator only
 * while selected.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valbenex.lovebird.R;

/**
 * 通用tab item，与R.layout.layout_common_title_tab对应
 */
public class CommonTitleTabItemView extends FrameLayout {

    private String title;
    private TextView nameView;
    private View indicatorView;

    public CommonTitleTabItemView(Context context) {
        this(context, null);
    }

    public CommonTitleTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.layout_common_title_tab, null);
        nameView = (TextView) view.findViewById(R.id.common_tab_name);
        indicatorView = view.findViewById(R.id.common_tab_indicator);
        addView(view);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTitleTabItemView);
            // The title stays null when the attribute is not set.
            title = array.getString(R.styleable.CommonTitleTabItemView_title);
            nameView.setText(title);
            array.recycle();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Skipped when deselecting, which keeps the sibling calls from looping back; siblings that
        // are not tabs are deselected as well.
        if (selected && getParent() instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) getParent();
            for (int i = 0; i < parentView.getChildCount(); i++) {
                View view = parentView.getChildAt(i);
                if (view != this) {
                    view.setSelected(false);
                }
            }
        }
        // The selected state passes to the name view; the indicator is GONE when not selected, so
        // it takes no layout space.
        nameView.setSelected(selected);
        indicatorView.setVisibility(selected ? VISIBLE : GONE);
    }

}
