/*
 * Shows chat messages in a two-type list: a message of type 0 uses the left-aligned layout and any
 * other type uses the right-aligned one. Each row gets the avatar, the text and a formatted time.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.ChatInfo;

public class ChatAdapter extends CommonAdapter<ChatInfo> {

    public ChatAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    };

    /**
     * The raw type is returned as the view type. Because getViewTypeCount is 2, a ListView needs
     * it to be 0 or 1.
     */
    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).type;
    };

    @Override
    public int getLayoutId(int position) {
        int viewType = mDatas.get(position).type;
        if (viewType == 0) {
            return R.layout.item_chat_list_left;
        }

        return R.layout.item_chat_list_right;
    }

    @Override
    public void setViewContent(CommonViewHolder viewHolder, final ChatInfo item, int position) {

        viewHolder.setImageUrlWithSecondaryOptions(R.id.chat_head, item.head);
        viewHolder.setText(R.id.chat_content, item.content);
        viewHolder.setText(R.id.chat_time, AppUtils.formatDateTime(item.dateline));
        // Clears any click listener left on a recycled row view, so message rows do nothing when
        // tapped.
        viewHolder.getItemView().setOnClickListener(null);
    }


}
