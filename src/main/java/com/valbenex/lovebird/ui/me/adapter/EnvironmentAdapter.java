/*
 * Shows environment entries in a list, loading each entry's image with the primary image options
 * and setting its name beside it.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.EnvironmentInfo;

public class EnvironmentAdapter extends CommonAdapter<EnvironmentInfo> {

    public EnvironmentAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_environment;
    }

    @Override
    public void setViewContent(CommonViewHolder viewHolder, final EnvironmentInfo item, final int position) {
        viewHolder.setImageUrlWithPrimaryOptions(R.id.item_environment_img, item.imgUrl);
        viewHolder.setText(R.id.item_environment_name, item.name);
    }

}
