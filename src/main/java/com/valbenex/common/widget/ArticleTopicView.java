/*
 * Shows an article's topics as tappable text items in a wrapping FlexBoxLayout, and each item
 * opens that topic's detail screen. setTopicList rebuilds the items on each non-empty call and
 * hides the whole view for a null or empty list.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.TopicInfo;
import com.valbenex.lovebird.ui.TopicDetailActivity;

import java.util.List;

public class ArticleTopicView extends FrameLayout {


    private FlexBoxLayout flexLayout;

    public ArticleTopicView(Context context) {
        this(context, null);
    }

    public ArticleTopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = inflate(context, R.layout.layout_article_label, null);

        flexLayout = (FlexBoxLayout)root.findViewById(R.id.article_label_fbl);

        flexLayout.setHorizontalSpace(10);
        flexLayout.setVerticalSpace(10);

        addView(root);
    }


    public void setTopicList(List<TopicInfo> topicList) {
        if (topicList == null || topicList.isEmpty()) {
            this.setVisibility(GONE);
            return;
        }

        this.flexLayout.removeAllViews();
        this.setVisibility(VISIBLE);
        for (int i = 0; i < topicList.size(); i++) {
            // Declared final so the click listener below captures this iteration's topic.
            final TopicInfo topicInfo = topicList.get(i);
            String name = topicInfo.topic;

            // Unlike the chip views, these items have no background; only their text color, size
            // and padding style them.
            TextView itemView = new TextView(getContext());
            itemView.setTextColor(Color.parseColor("#F7B03D"));
            // The value 14 is in sp, which is the unit setTextSize(float) uses.
            itemView.setTextSize(14);
            itemView.setPadding(
                    AppUtils.dpToPx(getContext(), 5),
                    AppUtils.dpToPx(getContext(), 3),
                    AppUtils.dpToPx(getContext(), 5),
                    AppUtils.dpToPx(getContext(), 3));
            itemView.setText(name);
            flexLayout.addView(itemView);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the topic's topicid under extra_topic_id.
                    getContext().startActivity(new Intent(getContext(), TopicDetailActivity.class)
                            .putExtra("extra_topic_id",topicInfo.topicid));
                }
            });

        }
    }

}
