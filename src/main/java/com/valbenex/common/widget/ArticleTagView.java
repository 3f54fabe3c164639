/*
 * Shows article categories as a horizontally scrolling row of tabs, with one of them selected.
 * setTags builds the tabs and marks the one at defaultIndex. Taps and outside callers both go
 * through setSelectedTag, which finds the tab by its displayed name, tells the listener, moves the
 * selected state and scrolls. The current tab is known only from the views' selected flags, so no
 * index field has to be kept in step.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.CatagoryInfo;

import java.util.List;

public class ArticleTagView extends FrameLayout {


    /**
     * Receives the index of the newly chosen tab. It is not called when the chosen tab is already
     * selected.
     */
    public interface OnTagSelectListener {
        void onTagSelect(int position);
    }

    private HorizontalScrollView scrollView;
    private LinearLayout tagContainer;

    private OnTagSelectListener tagSelectListener;

    public ArticleTagView(Context context) {
        this(context, null);
    }

    public ArticleTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = inflate(context, R.layout.layout_article_tags, null);
        scrollView  = (HorizontalScrollView) root.findViewById(R.id.community_tag_hsv);
        tagContainer = (LinearLayout)root.findViewById(R.id.community_tag_ll);

        addView(root);
    }

    public void setTags(final List<CatagoryInfo> tags, int defaultIndex){

        // A null or empty list only hides the view.
        if(tags == null || tags.isEmpty()){
            this.setVisibility(GONE);
            return;
        }

        tagContainer.removeAllViews();

        this.setVisibility(VISIBLE);

        int paddingPx = AppUtils.dpToPx(getContext(), 15);

        int singleWidthPx;
        // Up to five tabs share the screen width minus 15dp on each side. For example, three tabs
        // on a 1080px screen at density 3 get (1080 - 90) / 3 = 330px each. More than five tabs
        // each use a fixed 66dp width and scroll.
        if(tags.size() <= 5){
            singleWidthPx = (AppUtils.getScreenWidth(getContext()) - paddingPx*2) / tags.size();
        }else{
            singleWidthPx = AppUtils.dpToPx(getContext(), 66);
        }

        for (int i = 0; i < tags.size(); i++) {
            final String name = tags.get(i).catagory;
            FrameLayout tagItem = (FrameLayout) LayoutInflater.from(
                    getContext()).inflate(R.layout.tag_article, null);

            // The item is inflated without a parent, so it has no layout params until it is added.
            // Adding it first lets the LinearLayout supply margin-capable params, which are then
            // edited below.
            tagContainer.addView(tagItem);

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)tagItem.getLayoutParams();
            lp.width = singleWidthPx;
            // The first tab gets the left margin and the last tab gets the right margin, which
            // keeps a 15dp inset at the ends of the row.
            if (i == 0) {
                lp.leftMargin = paddingPx;
            } else if (i == tags.size() - 1) {
                lp.rightMargin = paddingPx;
            }

            tagItem.setLayoutParams(lp);

            TextView tagText = (TextView) tagItem.findViewById(R.id.tab_text);

            tagText.setText(name);

            View tagSelectedIndicator = tagItem.findViewById(R.id.tab_selected);
            // A defaultIndex outside the list leaves every tab unselected.
            if (i == defaultIndex) {
                tagItem.setSelected(true);
                tagText.setSelected(true);
                tagSelectedIndicator.setVisibility(View.VISIBLE);
            } else {
                tagItem.setSelected(false);
                tagText.setSelected(false);
                tagSelectedIndicator.setVisibility(View.GONE);
            }

            tagItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the tab that is already selected does nothing. Any other tap selects
                    // by name.
                    if (view.isSelected())return;
                    setSelectedTag(name);
                }
            });
        }
    }

    public void setOnTagSelectListener(OnTagSelectListener l){
        this.tagSelectListener = l;
    }


    public void setSelectedTag(String category) {
        if(TextUtils.isEmpty(category))return;

        // If no tab's text matches, selectIndex stays 0 and the first tab is chosen. If several
        // tabs match, the last one wins.
        int selectIndex = 0;
        int currentSelectPosition = -1;

        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            View child = tagContainer.getChildAt(i);
            if(!(child instanceof FrameLayout))continue;

            TextView childTv = (TextView) child.findViewById(R.id.tab_text);
            if(childTv.getText().equals(category)){
                selectIndex = i;
            }

            if(child.isSelected()){
                currentSelectPosition = i;
            }
        }

        // Choosing the current tab returns early, without calling the listener or scrolling.
        if(selectIndex == currentSelectPosition)return;
        // The listener runs before the views change, so during the callback the old tab still
        // reports itself as selected.
        if(tagSelectListener != null) {
            tagSelectListener.onTagSelect(selectIndex);
        }
        FrameLayout selectedFrame = (FrameLayout) tagContainer.getChildAt(selectIndex);
        TextView selectedText = (TextView) selectedFrame.findViewById(R.id.tab_text);
        View selectedIndicator = selectedFrame.findViewById(R.id.tab_selected);

        selectedFrame.setSelected(true);
        selectedText.setSelected(true);
        selectedIndicator.setVisibility(View.VISIBLE);

        // A value of -1 means no tab was selected before, so there is nothing to clear.
        if (currentSelectPosition >= 0) {
            FrameLayout lastSelectedFrame = (FrameLayout) tagContainer.getChildAt(currentSelectPosition);
            TextView lastSelectedText = (TextView) lastSelectedFrame.findViewById(R.id.tab_text);
            View lastSelectedIndicator = lastSelectedFrame.findViewById(R.id.tab_selected);

            lastSelectedFrame.setSelected(false);
            lastSelectedText.setSelected(false);
            lastSelectedIndicator.setVisibility(View.GONE);
        }

        // scroll the selected tag toward the center
        int singleWidth = AppUtils.dpToPx(getContext(), 66);

        // Keeps the selected tab in the third slot of the fixed 66dp tabs. Index 6 at 3x density
        // scrolls (6 - 2) * 198 = 792px; indexes 0 to 2 scroll to the start.
        int scrollOffset = 0;
        if(selectIndex > 2){
            scrollOffset = (selectIndex-2)*singleWidth;
        }


        scrollView.scrollTo(scrollOffset,0);

    }
}
