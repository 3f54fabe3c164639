/*
 * Single-choice list of plain strings in which a check icon marks the row that equals the stored
 * selection.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.lovebird.R;

/**
 * 通用单选adapter
 */
public class CommonSelectAdapter extends CommonAdapter<String> {
    /**
     * Null until setSelectedName is called, and while it is null no row shows the check.
     */
    private String selectedName;
    public CommonSelectAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_common_select;
    }

    public void setSelectedName(String name) {
        selectedName = name;
        notifyDataSetChanged();
    }

    @Override
    public void setViewContent(CommonViewHolder viewHolder, final String item, int position) {
        viewHolder.setText(R.id.common_select_name, item);
        // TextUtils.equals is null-safe. If the data holds duplicate strings, every matching row
        // shows the check.
        viewHolder.setVisibility(R.id.common_select_iv, TextUtils.equals(item, selectedName) ? View.VISIBLE : View.GONE);
    }

}
