/*
 * Lists community groups for selection, showing only each GroupInfo's name in the city-select row
 * layout.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.GroupInfo;

public class CommunityCitySelectAdapter extends CommonAdapter<GroupInfo> {

    public CommunityCitySelectAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_community_city_select;
    }

    @Override
    public void setViewContent(CommonViewHolder viewHolder, final GroupInfo item, final int position) {
        viewHolder.setText(R.id.item_community_city_select_name, item.name);
    }

}
