/*
 * Shows each string in its data set as one text row of item_report_list_dialog, with no click
 * handling of its own.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.lovebird.R;

public class ReportListDialogAdapter extends CommonAdapter<String> {

    public ReportListDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_report_list_dialog;
    }

    @Override
    public void setViewContent(CommonViewHolder holder, final String data, int position) {
        holder.setText(R.id.item_report_name, data);
    }
}
