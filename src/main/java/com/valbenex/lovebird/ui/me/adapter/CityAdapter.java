/*
 * Lists cities by name, with one row layout whose only filled field is the city name text.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.CityInfo;

public class CityAdapter extends CommonAdapter<CityInfo> {

    public CityAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_city;
    }

    @Override
    public void setViewContent(CommonViewHolder viewHolder, final CityInfo item, int position) {
        viewHolder.setText(R.id.city_name, item.name);
    }

}
