/*
 * Shows uploaded images as square tiles, three per screen width, with at most one selected.
 * selectedPosition is -1 when nothing is selected. Tapping the selected tile clears it, and
 * tapping another moves the selection there. getSelectImage returns the selected PostInfo or null.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.PostInfo;

/**
 * 选择已上传的图片
 */
public class ImageUploadedSelectAdapter extends CommonAdapter<PostInfo> {

    /**
     * -1 means no tile is selected.
     */
    private int selectedPosition = -1;

    private int imageWidth;

    public PostInfo getSelectImage() {
        // Returns null when nothing is selected; otherwise the item at the stored position.
        if (selectedPosition == -1) {
            return null;
        } else {
            return getItem(selectedPosition);
        }
    }

    /**
     * Rebinds all rows so the old and new checkboxes both update; -1 clears the selection.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public ImageUploadedSelectAdapter(Context mContext) {
        super(mContext);
        int padding = AppUtils.dpToPx(mContext, 2.0F);
        // The 2dp gap comes off the width before splitting into three; for example, on a 1080 px
        // screen with 2dp at 6 px, each side is (1080 - 6) / 3 = 358 px.
        imageWidth = (AppUtils.getScreenWidth(mContext) - padding) / 3;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_image_uploaded_select;
    }

    @Override
    public void setViewContent(CommonViewHolder viewHolder, final PostInfo item, final int position) {
        // item_image_uploaded_select
        viewHolder.setImageUrl(R.id.imageview, item.imgUrl);
        ImageView view = (ImageView) viewHolder.findView(R.id.imageview);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Width and height get the same value, so each tile is square.
        params.width = params.height = imageWidth;
        view.setLayoutParams(params);
        viewHolder.setSelected(R.id.item_image_checkbox, selectedPosition == position);
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected tile deselects it; any other tile becomes the only
                // selection. The list then rebinds so the previous checkbox clears.
                if (position == selectedPosition) {
                    selectedPosition = -1;
                } else {
                    selectedPosition = position;
                }
                notifyDataSetChanged();
            }
        });
    }

}
