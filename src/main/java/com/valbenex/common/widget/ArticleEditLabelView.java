/*
 * Shows a set of tags as selectable chips in a wrapping FlexBoxLayout and reports which ones the
 * user picked. setTagList rebuilds the chips from TagInfo items, using each item's check flag for
 * the initial selection and storing the TagInfo as the chip's view tag. Selection state lives only
 * in each chip's selected flag, and the two getters read it back by walking the children. An
 * optional listener is consulted before a chip becomes selected and can refuse the selection.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.TagInfo;

import java.util.ArrayList;
import java.util.List;

public class ArticleEditLabelView extends FrameLayout {


    private FlexBoxLayout flexLayout;
    private OnPreSelectLabelListener preSelectListener;

    public ArticleEditLabelView(Context context) {
        this(context, null);
    }

    public ArticleEditLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleEditLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = inflate(context, R.layout.layout_article_label, null);

        flexLayout = (FlexBoxLayout) root.findViewById(R.id.article_label_fbl);

        flexLayout.setHorizontalSpace(10);
        flexLayout.setVerticalSpace(10);

        addView(root);
    }


    /**
     * Counts children that are both selected and carry a TagInfo tag. Children without one are
     * ignored even when selected.
     */
    public int getSelectedTagCount(){
        int size = 0;
        for (int i = 0; i <  flexLayout.getChildCount(); i++) {
            View childItem = flexLayout.getChildAt(i);//每一个Label
            if (childItem.isSelected()) {
                Object tagObj =  childItem.getTag();
                if (tagObj instanceof TagInfo){
                    size++;
                }
            }
        }
        return size;
    }

    /**
     * Joins the sid of every selected chip with commas, in child order, with no trailing comma.
     * Selected sids 3 and 7 give "3,7", one selection gives just "3", and none gives an empty
     * string.
     */
    public String getSelectedTags() {
        List<String> tagList = new ArrayList<>();
        for (int i = 0; i <  flexLayout.getChildCount(); i++) {
            View childItem = flexLayout.getChildAt(i);//每一个Label
            if (childItem.isSelected()) {
                Object tagObj =  childItem.getTag();
                if (tagObj instanceof TagInfo){
                    tagList.add(((TagInfo)tagObj).sid);
                }
            }
        }
        String result = "";
        if (!tagList.isEmpty()){
            for (int j = 0; j < tagList.size() - 1; j++) {
                result +=  tagList.get(j) + ",";
            }
            result +=  tagList.get(tagList.size() - 1);
        }

        return result;
    }


    public void setOnPreSelectLabelListener(OnPreSelectLabelListener l){
        this.preSelectListener = l;
    }

    /**
     * Called before an unselected chip becomes selected, and returning false keeps it unselected.
     * It is never consulted when a chip is deselected.
     */
    public interface OnPreSelectLabelListener {
        boolean onPreSelectLabel();
    };


    public void setTagList(List<TagInfo> tagList) {
        // Old chips are always cleared first, so a null or empty list leaves no chips behind and
        // hides the view.
        flexLayout.removeAllViews();

        if (tagList != null && !tagList.isEmpty()) {
            this.setVisibility(VISIBLE);
            for (int i = 0; i < tagList.size(); i++) {
                TagInfo tagInfo = tagList.get(i);
                String name = tagInfo.sortName;
                TextView itemView = new TextView(getContext());
                itemView.setBackgroundResource(R.drawable.bg_label_selector);

                itemView.setTextColor(getContext().getResources().getColorStateList(R.color.color_article_edit_tag_name));
                itemView.setPadding(
                        AppUtils.dpToPx(getContext(), 13),
                        AppUtils.dpToPx(getContext(), 4),
                        AppUtils.dpToPx(getContext(), 13),
                        AppUtils.dpToPx(getContext(), 4));
                itemView.setText(name);
                // Only check == 1 starts a chip selected. Any other value starts it unselected.
                itemView.setSelected(tagInfo.check == 1);
                // getSelectedTags and getSelectedTagCount later read back this stored TagInfo.
                itemView.setTag(tagInfo);
                flexLayout.addView(itemView);

                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selecting goes through the listener when one is set; without one, the
                        // chip selects directly. Deselecting always succeeds.
                        if (!view.isSelected()) {

                            if (preSelectListener != null) {
                                if (preSelectListener.onPreSelectLabel()) {
                                    view.setSelected(true);
                                }
                            } else {
                                view.setSelected(true);
                            }

                        } else {
                            view.setSelected(false);

                        }
                    }
                });


            }
        } else {
            this.setVisibility(GONE);
        }
    }
}
