/*
 * Shows a ranked list of users with a 1-based rank number, avatar, name, a metric chosen by
 * setType and a follow toggle. Follow taps go to a listener set by the host, and row taps open a
 * user page. The adapter never changes isFollow itself, so the host must update the data and
 * rebind to refresh the label.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valbenex.MainActivity;
import com.valbenex.common.base.CommonAdapter;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.RankInfo;
import com.valbenex.lovebird.ui.UserActivity;

public class RankAdapter extends CommonAdapter<RankInfo> {

    /**
     * Selects the metric: 100 shows birdNum, 200 shows articleNum and 300 shows credit, each with
     * its own unit label. Any other value leaves the number and unit views untouched.
     */
    private int type;
    private OnFollowClickListener followListener;

    public RankAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_rank;
    }

    public void setFollowListener(OnFollowClickListener followListener) {
        this.followListener = followListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setViewContent(CommonViewHolder holder, final RankInfo data, int position) {

        // Position 0 is shown as rank 1, and so on down the list.
        holder.setText(R.id.item_rank_tv, String.valueOf(position + 1));
        // The top three ranks get orange bold text, and the rest get black normal text.
        holder.setTextColor(R.id.item_rank_tv, position < 3 ? Color.parseColor("#ffad29") : Color.BLACK);
        ((TextView) holder.findView(R.id.item_rank_tv)).setTypeface(position < 3 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        holder.setImageUrlWithSecondaryOptions(R.id.item_rank_head, data.head);
        holder.setText(R.id.item_rank_name, data.userName);
        switch (type) {
            case 100:
                holder.setText(R.id.item_rank_num, String.valueOf(data.birdNum));
                holder.setText(R.id.item_rank_unit, "种");
                break;
            case 200:
                holder.setText(R.id.item_rank_num, String.valueOf(data.articleNum));
                holder.setText(R.id.item_rank_unit, "篇");
                break;
            case 300:
                holder.setText(R.id.item_rank_num, String.valueOf(data.credit));
                holder.setText(R.id.item_rank_unit, "分");
                break;
        }
        // isFollow == 1 shows the followed label with the selected state; any other value shows
        // the follow label.
        holder.setSelected(R.id.item_rank_follow_tv, data.isFollow == 1);
        holder.setText(R.id.item_rank_follow_tv, data.isFollow == 1 ? "已关注" : "关注");
        holder.setOnClickListener(R.id.item_rank_follow_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followListener != null) {
                    // The whole RankInfo is passed, so the host can use its uid and isFollow to
                    // decide between follow and unfollow.
                    followListener.onClick(data);
                }
            }
        });
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a uid do nothing. The current user's own row opens MainActivity
                // at the profile tab instead of a profile page.
                if (!TextUtils.isEmpty(data.uid)) {
                    if (data.uid.equals(UserInfo.getUserId()))
                        mContext.startActivity(new Intent(mContext, MainActivity.class).putExtra("startIdx", MainActivity.TAB_PROFILE));
                    else {
                        mContext.startActivity(new Intent(mContext, UserActivity.class).putExtra("extra_uid", data.uid));
                    }
                }
            }
        });

    }

    public interface OnFollowClickListener {
        void onClick(RankInfo data);
    }
}
