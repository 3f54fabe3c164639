/*
 * Shows a grid of bird colours where at most one enabled entry can be selected. A tap on an
 * enabled entry stores its position and redraws the list, and getSelectedCode turns that position
 * into the entry's code.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.view.View;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.BirdShapeInfo;

public class BirdColorAdapter extends CommonAdapter<BirdShapeInfo> {
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    public BirdColorAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Redrawing every row is what clears the highlight on the entry that was selected before.
     */
    private void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedCode() {
        // Returns 0 when nothing is selected. Otherwise it reads the code of the entry at the
        // stored position.
        return selectedPosition == -1 ? 0 : ((BirdShapeInfo) getItem(selectedPosition)).code;
    }

    @Override
    public void setViewContent(CommonViewHolder viewHolder, final BirdShapeInfo item, final int position) {
        viewHolder.setImageResource(R.id.item_bird_color_img, item.drawableId);
        viewHolder.setText(R.id.item_bird_color_name, item.name);
        viewHolder.setEnabled(R.id.item_bird_color_name, item.isEnable);
        viewHolder.setEnabled(R.id.item_bird_color_img, item.isEnable);
        // Exactly one row at most matches selectedPosition, so at most one image is shown as
        // selected.
        viewHolder.setSelected(R.id.item_bird_color_img, position == selectedPosition);
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled entries are drawn in their disabled state and ignore taps.
                if (!item.isEnable) return;
                setSelectedPosition(position);
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_bird_color;
    }
}
