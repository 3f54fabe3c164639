/*
 * Shows bird mouth shapes where at most one enabled entry with an image can be selected. A tap
 * stores the position and redraws the list, and getSelectedCode returns that entry's code, or 0
 * when nothing is selected.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.view.View;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.BirdShapeInfo;

public class BirdMouthAdapter extends CommonAdapter<BirdShapeInfo> {
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    public BirdMouthAdapter(Context mContext) {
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
        int id = item.drawableId;
        // With drawableId 0 only the name is shown. The image, state and tap listener are cleared,
        // so such a row cannot be selected from here.
        if (id != 0) {
            viewHolder.setImageResource(R.id.item_bird_mouth_img, id);
            viewHolder.setEnabled(R.id.item_bird_mouth_img, item.isEnable);
            viewHolder.setSelected(R.id.item_bird_mouth_img, position == selectedPosition);
            viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled entries keep their image but ignore taps.
                    if (!item.isEnable) return;
                    setSelectedPosition(position);
                }
            });
        } else {
            viewHolder.setImageResource(R.id.item_bird_mouth_img, 0);
            viewHolder.setSelected(R.id.item_bird_mouth_img, false);
            viewHolder.getItemView().setOnClickListener(null);
        }
        // The name is set for every row, including rows without an image.
        viewHolder.setText(R.id.item_bird_mouth_name, item.name);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_bird_mouth;
    }
}
