/*
 * Shows an article's read-only labels as chips in a wrapping FlexBoxLayout, and each chip opens a
 * related screen when tapped. setLabels builds the chips in a fixed order: the bird chip first,
 * then one chip per tag, then the category chip. Each of those three parts is skipped when its
 * input is null or empty. Every call that has something to show rebuilds the chips from scratch.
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
import com.valbenex.lovebird.data.model.common.BirdInfo;
import com.valbenex.lovebird.data.model.common.CatagoryInfo;
import com.valbenex.lovebird.data.model.common.TagInfo;
import com.valbenex.lovebird.ui.ArticleListActivity;
import com.valbenex.lovebird.ui.BirdDetailActivity;
import com.valbenex.lovebird.ui.TagActivity;

import java.util.List;

public class ArticleLabelView extends FrameLayout {


    private FlexBoxLayout flexLayout;

    public ArticleLabelView(Context context) {
        this(context, null);
    }

    public ArticleLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = inflate(context, R.layout.layout_article_label, null);

        flexLayout = (FlexBoxLayout)root.findViewById(R.id.article_label_fbl);

        flexLayout.setHorizontalSpace(10);
        flexLayout.setVerticalSpace(10);

        addView(root);
    }


    public void setLabels(List<TagInfo> tagList, final BirdInfo birdInfo, final CatagoryInfo catagoryInfo){

        // The view is hidden only when there is no tag, no bird and no category at all.
        if((tagList == null || tagList.isEmpty()) && birdInfo == null && catagoryInfo == null){
            this.setVisibility(GONE);
            return;
        }

        // Clearing happens after the check above, so every call that reaches this point rebuilds
        // the chips rather than adding to them.
        this.flexLayout.removeAllViews();

        this.setVisibility(VISIBLE);

        if (birdInfo != null) {
            TextView nameLabel = new TextView(getContext());
            nameLabel.setBackgroundResource(R.drawable.bg_label);
            // All three kinds of chip share the same background, text color and padding. They
            // differ only in their text and their click target.
            nameLabel.setTextColor(Color.parseColor("#7FAF41"));
            nameLabel.setPadding(
                    AppUtils.dpToPx(getContext(), 10),
                    AppUtils.dpToPx(getContext(), 3),
                    AppUtils.dpToPx(getContext(), 10),
                    AppUtils.dpToPx(getContext(), 3));
            nameLabel.setText(birdInfo.name);
            this.flexLayout.addView(nameLabel);

            // Opens the bird detail screen for this bird's csp_code and asks it to start on its
            // record tab.
            nameLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(new Intent(getContext(), BirdDetailActivity.class)
                    .putExtra("bird_code",birdInfo.csp_code).putExtra("extra_tab",BirdDetailActivity.TAB_RECORD));
                }
            });
        }

        if(tagList != null && !tagList.isEmpty()) {
            for (int i = 0; i < tagList.size(); i++) {
                // The sid is held in a local so that each click listener keeps the sid of its own
                // tag.
                String name = tagList.get(i).sortName;
                String sid = tagList.get(i).sid;
                TextView itemView = new TextView(getContext());
                itemView.setBackgroundResource(R.drawable.bg_label);
                itemView.setTextColor(Color.parseColor("#7FAF41"));
                itemView.setPadding(
                        AppUtils.dpToPx(getContext(), 10),
                        AppUtils.dpToPx(getContext(), 3),
                        AppUtils.dpToPx(getContext(), 10),
                        AppUtils.dpToPx(getContext(), 3));
                itemView.setText(name);
                this.flexLayout.addView(itemView);

                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the tag screen, passing this tag's sid under extra_text.
                        getContext().startActivity(new Intent(getContext(), TagActivity.class)
                                .putExtra("extra_text",sid));
                    }
                });

            }
        }

        if (catagoryInfo != null) {

            TextView categoryView = new TextView(getContext());
            categoryView.setBackgroundResource(R.drawable.bg_label);
            categoryView.setTextColor(Color.parseColor("#7FAF41"));
            categoryView.setPadding(
                    AppUtils.dpToPx(getContext(), 10),
                    AppUtils.dpToPx(getContext(), 3),
                    AppUtils.dpToPx(getContext(), 10),
                    AppUtils.dpToPx(getContext(), 3));
            categoryView.setText(catagoryInfo.catagory);

            this.flexLayout.addView(categoryView);

            categoryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the hosting context is already an ArticleListActivity, that screen
                    // switches to this category in place. From any other host, a new
                    // ArticleListActivity is started with the cid.
                    if(getContext() instanceof ArticleListActivity){
                        ((ArticleListActivity)getContext()).switchToCid(catagoryInfo.cid);
                    }else {
                        getContext().startActivity(new Intent(getContext(), ArticleListActivity.class)
                                .putExtra("extra_cid", catagoryInfo.cid));
                    }

                }
            });
        }
    }

}
