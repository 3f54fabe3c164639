/*
 * Lists topics with a title, summary and picture, and opens the topic's detail screen when a row
 * is tapped. Each picture's height is its pixel size scaled to a fixed width worked out once in
 * the constructor. When that size is unknown, the height falls back to the layout's own value.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.TopicListInfo;
import com.valbenex.lovebird.ui.TopicDetailActivity;

public class TopicListAdapter extends CommonAdapter<TopicListInfo> {

    /**
     * Target picture width in pixels: the screen width less 30dp.
     */
    private int imgWidth;

    public TopicListAdapter(Context mContext) {
        super(mContext);

        imgWidth = AppUtils.getScreenWidth(mContext) - AppUtils.dpToPx(mContext, 30.0F);
    }

    @Override
    public void setViewContent(CommonViewHolder holder, final TopicListInfo item, int position) {
        holder.setText(R.id.item_match_title, item.topic);
        holder.setText(R.id.item_match_summary, item.summary);
        holder.setImageUrl(R.id.item_match_img, item.imgUrl);

        ImageView imageView = (ImageView) holder.findView(R.id.item_match_img);
        // The layout's own height is kept on the view so rows without size data can restore it.
        if (imageView.getTag(R.id.item_match_img) == null) {
            // Stored only on the first bind, while the height is still the layout's, because a
            // recycled view may carry a height scaled for another topic.
            imageView.setTag(R.id.item_match_img, imageView.getLayoutParams().height);
        }
        if (item.imgWidth > 0 && item.imgHeight > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // If 30dp is 90 pixels on a 1080-pixel screen, the width is 990, and a 1000x500
            // picture gets 990*500/1000 = 495. This cast needs the image's parent to be a
            // LinearLayout.
            layoutParams.height = imgWidth * item.imgHeight / item.imgWidth;
            imageView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = (Integer) imageView.getTag(R.id.item_match_img);
            imageView.setLayoutParams(layoutParams);
        }

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, TopicDetailActivity.class)
                        .putExtra("extra_topic_id", item.topicid));
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_topic_list;
    }
}
