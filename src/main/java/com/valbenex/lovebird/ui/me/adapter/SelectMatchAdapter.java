/*
 * Shows a list of matches where at most one row can be ticked and every row opens that match's
 * detail screen. The choice is kept only as a row index in selectedPosition: each checkbox tap
 * changes it and redraws the whole list, so setViewContent recomputes every checkbox from it, and
 * getSelectedMatch turns it back into a match id. Each row's picture height is scaled from its
 * known pixel size to the screen width.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.MatchListInfo;
import com.valbenex.lovebird.ui.MatchDetailActivity;

public class SelectMatchAdapter extends CommonAdapter<MatchListInfo> {

    /**
     * Index of the ticked row, or -1 when nothing is ticked.
     */
    private int selectedPosition = -1;

    public SelectMatchAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Returns null when nothing is ticked; otherwise it reads the id from the item at the stored
     * index, so that index must still be inside the data.
     */
    public String getSelectedMatch() {
        return selectedPosition == -1 ? null : ((MatchListInfo) getItem(selectedPosition)).matchid;
    }

    @Override
    public void setViewContent(CommonViewHolder holder, final MatchListInfo item, final int position) {

        holder.setText(R.id.item_match_title, item.title);
        holder.setImageUrl(R.id.item_match_img, item.imgUrl);

        ImageView imageView = (ImageView) holder.findView(R.id.item_match_img);
        // The layout's own height is kept on the view so rows without size data can restore it.
        if (imageView.getTag(R.id.item_match_img) == null) {
            // Only the first bind on a view stores this value, because on a recycled view the
            // height may already have been scaled for another row.
            imageView.setTag(R.id.item_match_img, imageView.getLayoutParams().height);
        }
        if (item.imgWidth > 0 && item.imgHeight > 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            // Multiplies before dividing to keep integer precision: an 800x600 picture on a
            // 1080-pixel screen gets 1080*600/800 = 810. The cast requires the image's parent to
            // be a FrameLayout.
            layoutParams.height = AppUtils.getScreenWidth(mContext) * item.imgHeight / item.imgWidth;
            imageView.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = (Integer) imageView.getTag(R.id.item_match_img);
            imageView.setLayoutParams(layoutParams);
        }

        // Set on every bind because a recycled view would otherwise keep another row's tick.
        holder.setSelected(R.id.item_match_checkbox, selectedPosition == position);

        holder.setOnClickListener(R.id.item_match_checkbox, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the ticked row clears the choice; tapping any other row moves it there,
                // and the full refresh unticks the old row.
                if (selectedPosition == position) {
                    selectedPosition = -1;
                } else {
                    selectedPosition = position;
                }
                notifyDataSetChanged();
            }
        });

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, MatchDetailActivity.class)
                        .putExtra("extra_match_id", item.matchid));
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_select_match;
    }
}
