/*
 * Shows a row of text tabs in a horizontal scroll strip, marks one of them as selected with larger
 * bold text, and reports tab and "more" taps to a TagListener. setTags builds the tabs and must
 * run before setSelectedTag or setRedDot, because both of those walk the container and match tabs
 * by their text. A tap on a tab goes through setSelectedTag, which tells the listener the tab's
 * index. Unless the tag is excluded, it also restyles the old and new tabs and scrolls the strip.
 * The exclusion list saved by the last setTags call is read on every selection.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;

import java.util.List;

public class HorizonTagView extends FrameLayout {

    private HorizontalScrollView scrollView;
    private LinearLayout tagContainer;
    private ImageView moreIcon;
    private TagListener tagListener;
    /**
     * May be null, which excludes nothing; replaced on each non-empty setTags call.
     */
    private List<String> excludeTags;

    public HorizonTagView(Context context) {
        this(context, null);
    }

    public HorizonTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizonTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with no parent and then added, so the layout root becomes the single child of
        // this FrameLayout.
        View rootView = inflate(context, R.layout.layout_community_tags, null);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.community_tag_hsv);
        tagContainer = (LinearLayout) rootView.findViewById(R.id.community_tag_ll);
        moreIcon = (ImageView) rootView.findViewById(R.id.community_tag_more_iv);
        addView(rootView);
    }

    /**
     * defaultSel is an index into tags; a value outside 0..size-1 leaves every tab unselected. A
     * null or empty list only hides the view, so tabs built by an earlier call stay in the
     * container.
     */
    public void setTags(final List<String> tags, int defaultSel, List<String> excludesTags) {
        if (tags == null || tags.isEmpty()) {
            setVisibility(GONE);
        } else {
            // Six tabs at minimum width fill the screen, so a seventh tab means overflow; the 55
            // dp right padding keeps room for the more icon.
            if (tags.size() > 6) {
                scrollView.setPadding(0, 0, AppUtils.dpToPx(getContext(), 55), 0);
                moreIcon.setVisibility(VISIBLE);
            } else {
                scrollView.setPadding(0, 0, 0, 0);
                moreIcon.setVisibility(GONE);
            }
            // tagListener is read at tap time, so setOnTagSelectListener may be called before or
            // after setTags.
            moreIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagListener != null) {
                        tagListener.onMoreClick();
                    }
                }
            });

            this.excludeTags = excludesTags;
            // 添加
            tagContainer.removeAllViews();
            setVisibility(VISIBLE);
            int height = AppUtils.dpToPx(getContext(), 49);
            // The minimum tab width is one sixth of the screen. On a 1080 px screen each tab is at
            // least 180 px wide, and longer text widens it through WRAP_CONTENT.
            int width = AppUtils.getScreenWidth(getContext()) / 6;
            int padding = AppUtils.dpToPx(getContext(), 5);
            for (int i = 0; i < tags.size(); i++) {
                FrameLayout tabLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.tab_home, null);
                // Added before its params are read, because inflating with a null root gives no
                // params; addView supplies LinearLayout params that can then be edited.
                tagContainer.addView(tabLayout);
                TextView tv = (TextView) tabLayout.findViewById(R.id.tab_text);
                String tag = tags.get(i);
                ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = height;
                tabLayout.setLayoutParams(layoutParams);
                tabLayout.setPadding(padding, 0, padding, 0);
                tabLayout.setMinimumWidth(width);
                tv.setTextColor(getContext().getResources().getColor(R.color.color_community_tag));
                if (i == defaultSel) {
                    tabLayout.setSelected(true);
                    tv.setTextSize(18);
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    tv.setTextSize(16);
                }
                tv.setText(tag);
                // tag is captured per tab. Taps go through setSelectedTag, so taps and selection
                // from code share the same listener, styling and scroll path.
                tabLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 选中之后不做任何操作
                        if (v.isSelected()) {
                            return;
                        }
                        setSelectedTag(tag);
                    }
                });
            }
        }
    }

    public void setOnTagSelectListener(TagListener tagListener) {
        this.tagListener = tagListener;
    }

    /**
     * Marks only tabs whose text equals tag; every other tab loses its dot.
     */
    public void setRedDot(String tag) {
        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            View childAt = tagContainer.getChildAt(i);
            if (childAt instanceof FrameLayout) {
                TextView tv = (TextView) childAt.findViewById(R.id.tab_text);
                View red = childAt.findViewById(R.id.tab_red);
                if (tv.getText().equals(tag)) {
                    red.setVisibility(VISIBLE);
                } else {
                    red.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Any tab whose text appears in tags gets a dot, and unlisted tabs are cleared, so several
     * dots can show at once.
     */
    public void setRedDot(List<String> tags) {
        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            View childAt = tagContainer.getChildAt(i);
            if (childAt instanceof FrameLayout) {
                TextView tv = (TextView) childAt.findViewById(R.id.tab_text);
                View red = childAt.findViewById(R.id.tab_red);
                if (tags.contains(tv.getText().toString())) {
                    red.setVisibility(VISIBLE);
                } else {
                    red.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Null or empty tags are ignored. An unmatched tag counts as index 0; a strip with no selected
     * tab has no previous tab to clear.
     */
    public void setSelectedTag(String defaultTag) {
        if (TextUtils.isEmpty(defaultTag)) {
            return;
        }
        int des = 0;
        int before = -1;
        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            View childAt = tagContainer.getChildAt(i);
            if (childAt instanceof FrameLayout) {
                TextView tv = (TextView) childAt.findViewById(R.id.tab_text);
                // There is no break, so with duplicate tab texts the last match wins. One pass
                // finds both the target index and the currently selected index.
                if (tv.getText().equals(defaultTag)) {
                    des = i;
                }
                if (childAt.isSelected()) {
                    before = i;
                }
            }
        }
        // 跳转的是选中的 则不跳转
        if (des == before) {
            return;
        }

        // The listener is told before any restyling, and it is told for excluded tags too.
        if (tagListener != null) {
            tagListener.onTagSelect(des);
        }

        // Excluded tags only notify the listener and keep the current selection
        if (excludeTags == null || !excludeTags.contains(defaultTag)) {
            FrameLayout desView = (FrameLayout) tagContainer.getChildAt(des);
            TextView desTv = (TextView) desView.findViewById(R.id.tab_text);
            desView.setSelected(true);
            desTv.setTextSize(18);
            desTv.setTypeface(Typeface.DEFAULT_BOLD);

            if (before >= 0) {
                FrameLayout beforeView = (FrameLayout) tagContainer.getChildAt(before);
                TextView beforeTv = (TextView) beforeView.findViewById(R.id.tab_text);
                beforeView.setSelected(false);
                beforeTv.setTextSize(16);
                beforeTv.setTypeface(Typeface.DEFAULT);
            }

            // 外层ScollView横向移动到指定位置
            int width = AppUtils.getScreenWidth(getContext()) / 6;
            // The first four tabs never scroll the strip. From index 4 on, the strip shifts so the
            // target sits in the fourth slot when tabs are at minimum width. Example: des 5 with
            // width 180 gives x = 2 * 180 = 360, which moves the tab from 900 px to 540 px.
            int x = des > 3 ? (des - 3) * width : 0;
            scrollView.scrollTo(x, 0);
        }
    }


    /**
     * onTagSelect receives the child index of the newly chosen tab; onMoreClick fires from the
     * more icon.
     */
    public interface TagListener {
        void onTagSelect(int position);

        void onMoreClick();
    }

}
