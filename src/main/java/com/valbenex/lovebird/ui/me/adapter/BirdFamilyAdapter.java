/*
 * Shows bird families with a background image, the family name and a prefix made from the name's
 * first character.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.BirdFamilyInfo;

public class BirdFamilyAdapter extends CommonAdapter<BirdFamilyInfo> {

    public BirdFamilyAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void setViewContent(CommonViewHolder viewHolder, final BirdFamilyInfo item, int position) {
        viewHolder.setImageUrl(R.id.bird_class_img, item.nameBgImg);
        viewHolder.setText(R.id.bird_class_name, item.family);
        // A null or empty family gives an empty prefix, so substring is never called on it.
        // Example: a family "Abc" gives the prefix "A".
        viewHolder.setText(R.id.bird_class_name_prefix, item.family == null || item.family.length() == 0 ? "" : item.family.substring(0, 1));
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_bird_class;
    }
}
