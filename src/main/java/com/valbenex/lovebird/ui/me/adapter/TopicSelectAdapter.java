/*
 * Lists topics in one of two modes set by setSelectMore. In multi-select mode a tap flips the
 * item's check flag, with at most three checked at once, and a tick shows on checked rows.
 * Otherwise a tap is handed to the OnItemClickListener and no tick shows. The check flags live on
 * the TopicInfo items, so the choice is read from the data.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.view.View;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.CommonAdapter;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.TopicInfo;

public class TopicSelectAdapter extends CommonAdapter<TopicInfo> {

    private boolean selectMore = false;
    private OnItemClickListener onItemClickListener;

    public TopicSelectAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Counts items whose check is 1 by scanning all the data on every call.
     */
    private int getSelectedCount() {
        int count = 0;

        for (TopicInfo item : getDatas()) {
            if (item.check == 1)
                count++;
        }

        return count;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Does not redraw, so rows already bound keep their ticks until the next refresh.
     */
    public void setSelectMore(boolean selectMore) {
        this.selectMore = selectMore;
    }

    @Override
    public void setViewContent(CommonViewHolder holder, final TopicInfo item, int position) {
        holder.setText(R.id.common_select_name, item.topic);
        // The tick needs both multi-select mode and a checked item, so in single mode it stays
        // hidden whatever the flags hold.
        holder.setVisibility(R.id.common_select_iv, selectMore && (item.check == 1) ? View.VISIBLE : View.GONE);

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMore) {
                    // The cap applies only to adding: unticking a checked item is always allowed,
                    // even when three are checked.
                    if (item.check != 1 && getSelectedCount() >= 3) {
                        ((BaseActivity) mContext).showMiddleToast("最多只能选择3个话题");
                        return;
                    }
                    // Flips between 0 and 1, so check must hold one of those two values.
                    item.check = 1 - item.check;
                    notifyDataSetChanged();
                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_select_topic;
    }

    public interface OnItemClickListener {
        void onItemClick(TopicInfo topic);
    }
}
