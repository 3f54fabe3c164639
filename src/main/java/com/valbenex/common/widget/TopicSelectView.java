/*
 * Shows a horizontally scrolling row of topic chips built from a TopicInfo list, and lets callers
 * read back which ones are selected. Selection lives only in each chip view's selected flag, with
 * the chip's TopicInfo stored as its tag. The selection getters rebuild their results from those
 * flags and tags on every call. A click either goes to an external listener or toggles the chip
 * locally under a limit of three. A separate "more" view is visible only while a more-click
 * listener is set.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.TopicInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicSelectView extends FrameLayout {

    private CustomHorizonScrollView horizonScrollView;
    private LinearLayout topicContainer;
    private View moreView;
    private TopicClickListener topicClickListener;

    public interface OnTopicMoreClickListener {

        void onTopicMoreClick();
    }

    public interface TopicClickListener {

        void onTopicClick(String topicId);
    }

    public TopicSelectView(@NonNull Context context) {
        this(context, null);
    }

    public TopicSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View root = FrameLayout.inflate(context, R.layout.layout_topic_select, null);

        horizonScrollView = root.findViewById(R.id.photographer_hsv);
        topicContainer = root.findViewById(R.id.photographer_ll);
        moreView = root.findViewById(R.id.topic_title);
        addView(root);
    }

    /**
     * Counts the chips whose selected flag is set, in child order; used to enforce the three-topic
     * limit.
     */
    private int getSelectedCount() {

        int count = 0;
        for (int i = 0; i < topicContainer.getChildCount(); i++) {

            View view = topicContainer.getChildAt(i);
            if (view.isSelected()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Joins the selected ids with commas and no trailing comma, e.g. ["a","b","c"] gives "a,b,c";
     * no selection gives "".
     */
    public String getSelectedTopicId() {

        List<String> selectedTopicList = getSelectedTopicList();
        String selectedIdStr = "";
        if (!selectedTopicList.isEmpty()) {
            // Stops one short of the end so the last id is appended after the loop without a
            // comma.
            for (int i = 0; i < selectedTopicList.size() - 1; i++) {
                selectedIdStr += selectedTopicList.get(i) + ",";
            }
            selectedIdStr += selectedTopicList.get(selectedTopicList.size() - 1);
        }

        return selectedIdStr;
    }

    public ArrayList<String> getSelectedTopicList() {

        ArrayList<String> topicIdList = new ArrayList<>();
        for (int i = 0; i < topicContainer.getChildCount(); i++) {

            View view = topicContainer.getChildAt(i);
            // Children without a TopicInfo tag are skipped even if selected.
            if (view.isSelected() && view.getTag() instanceof TopicInfo) {

                topicIdList.add(((TopicInfo) view.getTag()).topicid);
            }
        }

        return topicIdList;
    }

    public void setOnTopicClickListener(TopicClickListener listener) {
        this.topicClickListener = listener;
    }

    /**
     * Passing null hides the "more" view rather than leaving an old click handler active.
     */
    public void setOnTopicMoreClickListener(final OnTopicMoreClickListener listener) {

        if (listener != null) {
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTopicMoreClick();
                }
            });
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    public void setParentScrollView(View nestedScrollView) {
        horizonScrollView.setParentView(nestedScrollView);
    }

    /**
     * 设置选中某个话题
     */
    public void setSelected(String topicId) {

        // A null or empty id is ignored.
        if (TextUtils.isEmpty(topicId)) {
            return;
        }

        for (int i = 0; i < topicContainer.getChildCount(); i++) {

            View view = topicContainer.getChildAt(i);
            // Only the first chip with a matching id is selected; other chips keep their state,
            // and the three-topic limit is not checked here.
            if (view.getTag() instanceof TopicInfo && TextUtils.equals(topicId, ((TopicInfo) view.getTag()).topicid)) {
                view.setSelected(true);
                break;
            }
        }
    }

    public void setTopicList(List<TopicInfo> topicList) {

        // A null or empty list hides the whole view and leaves any existing chips in place.
        if (topicList != null && !topicList.isEmpty()) {

            setVisibility(View.VISIBLE);

            // Rebuilding drops all previous chips, so any selection made by clicking is lost.
            topicContainer.removeAllViews();
            for (TopicInfo info : topicList) {

                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_select, null);
                TextView topicNameTv = view.findViewById(R.id.topic_name_tv);
                topicNameTv.setText(info.topic);
                // The initial state comes from check == 1; the limit of three is not applied to
                // this.
                view.setSelected(info.check == 1);
                // The tag is what the selection getters and setSelected read back.
                view.setTag(info);
                topicContainer.addView(view);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The listener is read when the click happens, so it can be set after the
                        // list. When a listener is set, the chip's selected state is not changed
                        // here.
                        if (topicClickListener != null) {

                            topicClickListener.onTopicClick(info.topicid);
                        } else {

                            if (v.isSelected()) {

                                v.setSelected(false);
                            } else {

                                // Selecting a fourth chip is refused; the toast appears only when
                                // the context is a BaseActivity, otherwise the click does nothing.
                                if (getSelectedCount() >= 3) {

                                    if (getContext() instanceof BaseActivity) {

                                        ((BaseActivity)getContext()).showMiddleToast("最多只能选择3个话题");
                                    }
                                } else {
                                    v.setSelected(true);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            setVisibility(View.GONE);
        }
    }
}
