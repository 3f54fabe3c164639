/*
 * Rebuilds a row of equal-width text items from a MatchMenuInfo list on each setMenuList call,
 * each item passing its click to AppUtils.openBanner with its own entry.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.data.model.common.MatchMenuInfo;

import java.util.List;

/**
 * Row of match/topic menu entries; a click opens the entry's link. Hidden (GONE) when there is no
 * entry, so callers can copy its visibility to a divider.
 */
public class MatchMenuView extends LinearLayout {

    public MatchMenuView(Context context) {
        this(context, null);
    }

    public MatchMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setMenuList(List<MatchMenuInfo> menuList) {
        // Old items are removed first, so repeated calls replace the row rather than append to it;
        // an empty list leaves the row empty as well as hidden.
        removeAllViews();
        if (menuList == null || menuList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // 12 dp converted to pixels for this screen, used as the top and bottom padding.
        int padding = AppUtils.dpToPx(getContext(), 12);
        for (final MatchMenuInfo menu : menuList) {
            TextView itemView = new TextView(getContext());
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(0, padding, 0, padding);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            itemView.setTextColor(Color.parseColor("#333333"));
            itemView.setText(menu.title);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // menu is final and captured per iteration, so each item opens its own entry.
                    AppUtils.openBanner(menu, getContext());
                }
            });
            // Width 0 with weight 1 splits the row equally: three entries each take a third of its
            // width.
            addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
