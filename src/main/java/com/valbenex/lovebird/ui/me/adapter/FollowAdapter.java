/*
 * Binds followed-user rows with avatar, name and a follow button whose text and selected state
 * reflect isFollow. Taps on the button go to the listener set with setFollowListener, and row taps
 * open the user's profile. The adapter never changes isFollow itself, so the listener's owner must
 * update the data and refresh.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valbenex.MainActivity;
import com.valbenex.common.base.CommonAdapter;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;
import com.valbenex.lovebird.ui.UserActivity;

public class FollowAdapter extends CommonAdapter<CommonUserInfo> {

    /**
     * While null, taps on the follow button are ignored.
     */
    private OnFollowActionClickListener followListener;

    public FollowAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Uses the same row layout as the fan list, so the view ids are shared.
        return R.layout.item_fan;
    }

    @Override
    public void setViewContent(CommonViewHolder viewHolder, final CommonUserInfo item, int position) {
        viewHolder.setImageUrlWithSecondaryOptions(R.id.fan_head, item.head);
        viewHolder.setText(R.id.fan_name, item.userName);
        // Only isFollow equal to 1 shows the followed text; any other value shows the follow text,
        // and the selected state follows the same test.
        viewHolder.setText(R.id.fan_follow_tv, item.isFollow == 1 ? "已关注" : "关注");
        viewHolder.setSelected(R.id.fan_follow_ll, item.isFollow == 1);
        // The bound item is captured per bind, so a recycled row always reports the user it
        // currently shows.
        viewHolder.setOnClickListener(R.id.fan_follow_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followListener != null) {
                    followListener.onClick(item);
                }
            }
        });
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty uid makes the row tap do nothing. Own uid opens MainActivity at
                // the profile tab; others open UserActivity.
                if (!TextUtils.isEmpty(item.uid)) {
                    // 是本人时跳转本人主页
                    if (item.uid.equals(UserInfo.getUserId())) {
                        mContext.startActivity(new Intent(mContext, MainActivity.class).putExtra("startIdx", MainActivity.TAB_PROFILE));
                    } else {
                        mContext.startActivity(new Intent(mContext, UserActivity.class).putExtra("extra_uid", item.uid));
                    }
                }
            }
        });
    }

    /**
     * The listener is read at tap time, so it can be set or replaced after rows are bound.
     */
    public void setFollowListener(OnFollowActionClickListener listener) {
        this.followListener = listener;
    }

    /**
     * Receives the user whose follow button was tapped.
     */
    public interface OnFollowActionClickListener {
        void onClick(CommonUserInfo userInfo);
    }
}
