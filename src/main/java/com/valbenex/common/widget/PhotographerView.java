/*
 * Builds a horizontally scrolling row of user entries, each a 50dp head image over a single-line
 * name. The row is a horizontal LinearLayout inside a CustomHorizonScrollView. setUsers clears and
 * rebuilds the row on every call and hides the whole view for a null or empty list.
 * setParentScrollView passes an outer view on to the scroll view. Head images load through the
 * universal ImageLoader with the shared head options, and a click on an entry passes that user's
 * uid to AppUtils.openUserProfile.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.ImageOptions;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;

import java.util.List;

/**
 * Horizontal strip of photographers (head over name). A click opens the user's profile; an empty
 * list hides the view.
 */
public class PhotographerView extends FrameLayout {

    /**
     * Scroll container for the row; created once in the constructor and never replaced.
     */
    private CustomHorizonScrollView horizonScrollView;
    /**
     * Row of user entries that setUsers empties and refills; it is the only child of
     * horizonScrollView.
     */
    private LinearLayout userContainer;

    public PhotographerView(Context context) {
        this(context, null);
    }

    public PhotographerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotographerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizonScrollView = new CustomHorizonScrollView(context);
        horizonScrollView.setHorizontalScrollBarEnabled(false);
        userContainer = new LinearLayout(context);
        userContainer.setOrientation(LinearLayout.HORIZONTAL);
        // A WRAP_CONTENT width lets the row grow wider than the screen, which gives the scroll
        // view something to scroll.
        horizonScrollView.addView(userContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(horizonScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Horizontal drags on the strip keep this view (e.g. the pull-to-refresh frame) from taking
     * the gesture.
     */
    public void setParentScrollView(View parentView) {
        horizonScrollView.setParentView(parentView);
    }

    public void setUsers(List<CommonUserInfo> users) {
        // Cleared before the emptiness check, so a later null or empty list does not leave the
        // previous users inside the hidden view.
        userContainer.removeAllViews();
        if (users == null || users.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        Context context = getContext();
        // Sizes are converted from dp once per call; at density 2, for example, 50dp gives a 100px
        // head and 8dp gives 16px of padding on each side.
        int headSize = AppUtils.dpToPx(context, 50);
        int margin = AppUtils.dpToPx(context, 8);
        for (final CommonUserInfo user : users) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(margin, margin, margin, margin);
            ImageView headView = new ImageView(context);
            item.addView(headView, new LinearLayout.LayoutParams(headSize, headSize));
            ImageLoader.getInstance().displayImage(user.head, headView, ImageOptions.headOptions);
            TextView nameView = new TextView(context);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            nameView.setTextColor(Color.parseColor("#333333"));
            nameView.setSingleLine(true);
            // Caps the name at the head width plus one margin (100 + 16 = 116px at density 2), so
            // a long name is cut at that width on one line instead of widening its entry.
            nameView.setMaxWidth(headSize + margin);
            nameView.setText(user.userName);
            item.addView(nameView);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openUserProfile(getContext(), user.uid);
                }
            });
            userContainer.addView(item);
        }
    }
}
