/*
 * Shows a grid or list of bird body shapes and lets the user pick one. Tapping an enabled item
 * records its position and redraws the list so that only that item's image is in the selected
 * state. getSelectedCode turns the chosen position into the shape's code, or 0 when nothing is
 * chosen.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.view.View;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.BirdShapeInfo;

public class BirdShapeAdapter extends CommonAdapter<BirdShapeInfo> {
    /**
     * -1 means nothing has been picked yet.
     */
    private int selectedPosition = -1;

    public BirdShapeAdapter(Context mContext) {
        super(mContext);
    }

    private void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh is needed so that the previously selected row also redraws and loses its
        // selected state.
        notifyDataSetChanged();
    }

    public int getSelectedCode() {
        // For example, with no pick this returns 0; after tapping position 2 it returns the code
        // of the item at index 2.
        return selectedPosition == -1 ? 0 : getItem(selectedPosition).code;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void setViewContent(CommonViewHolder viewHolder, final BirdShapeInfo item, final int position) {
        viewHolder.setImageResource(R.id.item_bird_shape_img, item.drawableId);
        // A disabled shape is still drawn, but its image is shown as disabled and the click
        // handler below ignores it.
        viewHolder.setEnabled(R.id.item_bird_shape_img, item.isEnable);
        viewHolder.setSelected(R.id.item_bird_shape_img, position == selectedPosition);
        viewHolder.setText(R.id.item_bird_shape_name, item.name);
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.isEnable)
                    return;
                setSelectedPosition(position);
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_bird_shape;
    }
}
