/*
 * Binds MesssageInfo items into R.layout.item_message rows showing the avatar, sender name,
 * formatted time and content. The type given at construction only matters on a row tap, where it
 * decides whether a message without a tid opens a chat. An avatar tap opens a profile, using
 * MainActivity's profile tab when the sender is the current user.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valbenex.MainActivity;
import com.valbenex.common.base.CommonAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.MesssageInfo;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.ui.ArticleBirdDetailActivity;
import com.valbenex.lovebird.ui.ChatActivity;
import com.valbenex.lovebird.ui.UserActivity;

public class MessageAdapter extends CommonAdapter<MesssageInfo> {

    /**
     * Compared only with 500 in the row click handler; any other value never opens ChatActivity.
     */
    private int type;

    public MessageAdapter(Context mContext, int type) {
        super(mContext);
        this.type = type;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_message;
    }

    @Override
    public void setViewContent(CommonAdapter.CommonViewHolder viewHolder, final MesssageInfo item, int position) {
        viewHolder.setImageUrlWithSecondaryOptions(R.id.message_head, item.head);
        viewHolder.setText(R.id.message_name, item.messageUsername);
        viewHolder.setText(R.id.message_time, AppUtils.formatDateTime(item.dateline));
        viewHolder.setText(R.id.message_content, item.messageContent);
        viewHolder.findView(R.id.message_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty messageUid ignores the tap. The current user opens MainActivity at
                // the profile tab; anyone else opens UserActivity.
                if (!TextUtils.isEmpty(item.messageUid)) {
                    if (item.messageUid.equals(UserInfo.getUserId())) {
                        mContext.startActivity(new Intent(mContext, MainActivity.class).putExtra("startIdx", MainActivity.TAB_PROFILE));
                    } else {
                        mContext.startActivity(new Intent(mContext, UserActivity.class).putExtra("extra_uid", item.messageUid));
                    }
                }
            }
        });
        // The checks run in order and at most one fires. A non-empty tid opens the article, even
        // when type is 500. Otherwise type 500 opens a chat with messageUid and messageUsername.
        // Otherwise a non-empty linkid passes the whole item to AppUtils.openBanner. If none of
        // these apply, the tap does nothing.
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.tid)) {
                    mContext.startActivity(new Intent(mContext, ArticleBirdDetailActivity.class)
                            .putExtra("article_id", item.tid));
                } else if (type == 500) {
                    mContext.startActivity(new Intent(mContext, ChatActivity.class)
                            .putExtra("extra_uid", item.messageUid)
                            .putExtra("extra_text", item.messageUsername));
                } else if (!TextUtils.isEmpty(item.linkid)) {
                    AppUtils.openBanner(item, mContext);
                }
            }
        });
    }
}
