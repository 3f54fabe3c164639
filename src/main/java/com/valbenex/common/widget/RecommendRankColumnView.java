/*
 * Builds one vertical ranking column: a centred title TextView above a vertical list that setData
 * refills with up to three rows. Each row stacks a 36dp head image, the user's name and one score,
 * and a click on it opens that user's profile. The title is shown and also decides which RankInfo
 * count appears as the score.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.ImageOptions;
import com.valbenex.lovebird.data.model.common.RankInfo;

import java.util.List;

/**
 * One ranking column of the discovery page: a title and the top three users with their score.
 */
public class RecommendRankColumnView extends LinearLayout {

    /**
     * Cap on rows. Longer lists are cut after their first three entries in list order, and shorter
     * lists show as many rows as they have.
     */
    private static final int MAX_COUNT = 3;
    /**
     * Column heading; it is reset on every setData call.
     */
    private TextView titleView;
    /**
     * Holds the rank rows; it is emptied at the start of each setData call before new rows are
     * added.
     */
    private LinearLayout listView;

    public RecommendRankColumnView(Context context) {
        this(context, null);
    }

    public RecommendRankColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendRankColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(Color.parseColor("#333333"));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new LinearLayout(context);
        listView.setOrientation(VERTICAL);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The score shown follows the column: credits for "积分", birds for "鸟种", logs otherwise.
     */
    public void setData(List<RankInfo> rankList, String title) {
        // The title is set before the null check, so a null list still leaves the column with its
        // heading and no rows.
        titleView.setText(title);
        listView.removeAllViews();
        if (rankList == null) {
            return;
        }
        Context context = getContext();
        int headSize = AppUtils.dpToPx(context, 36);
        int padding = AppUtils.dpToPx(context, 4);
        // Stops at whichever comes first, the end of the list or MAX_COUNT; five entries give rows
        // for indices 0 to 2, and one entry gives a single row.
        for (int i = 0; i < rankList.size() && i < MAX_COUNT; i++) {
            final RankInfo info = rankList.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(VERTICAL);
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            row.setPadding(padding, padding, padding, padding);
            ImageView headView = new ImageView(context);
            row.addView(headView, new LayoutParams(headSize, headSize));
            ImageLoader.getInstance().displayImage(info.head, headView, ImageOptions.headOptions);
            TextView nameView = new TextView(context);
            nameView.setSingleLine(true);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            nameView.setTextColor(Color.parseColor("#333333"));
            nameView.setText(info.userName);
            row.addView(nameView);
            TextView scoreView = new TextView(context);
            scoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            scoreView.setTextColor(Color.parseColor("#999999"));
            // The checks run in order, so a title that contains both words shows credit. A null
            // title, or one with neither word, falls through to articleNum.
            int score = title != null && title.contains("积分") ? info.credit
                    : title != null && title.contains("鸟种") ? info.birdNum : info.articleNum;
            scoreView.setText(String.valueOf(score));
            row.addView(scoreView);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openUserProfile(getContext(), info.uid);
                }
            });
            listView.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
