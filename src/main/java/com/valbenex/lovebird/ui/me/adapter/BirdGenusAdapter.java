/*
 * Shows bird genera with a background image, the genus name and a prefix made from the name's
 * first character.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.BirdGenusInfo;

public class BirdGenusAdapter extends CommonAdapter<BirdGenusInfo> {

    public BirdGenusAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void setViewContent(CommonViewHolder viewHolder, final BirdGenusInfo item, int position) {
        viewHolder.setImageUrl(R.id.bird_class_img, item.nameBgImg);
        viewHolder.setText(R.id.bird_class_name, item.genus);
        // A null or empty genus gives an empty prefix, so substring is never called on it.
        viewHolder.setText(R.id.bird_class_name_prefix, item.genus == null || item.genus.length() == 0 ? "" : item.genus.substring(0, 1));
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_bird_class;
    }
}
