/*
 * Shows organization names in a single-layout list and marks the row at selectedPosition by
 * setting its name view selected. getOrganization returns the item at that position, or null when
 * nothing is selected.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.OrganizationInfo;

public class OrganizationAdapter extends CommonAdapter<OrganizationInfo> {

    /**
     * -1 means no selection, and getOrganization returns null for it.
     */
    private int selectedPosition = -1;

    public OrganizationAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_organization;
    }

    @Override
    public void setViewContent(CommonViewHolder holder, final OrganizationInfo data, final int position) {

        holder.setText(R.id.organization_name, data.name);
        // Every bound row is set one way or the other, so a recycled row cannot keep a stale
        // highlight.
        holder.setSelected(R.id.organization_name, selectedPosition == position);

    }

    public OrganizationInfo getOrganization(){
        return selectedPosition == -1 ? null : getItem(selectedPosition);
    }

}
