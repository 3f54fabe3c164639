/*
 * Lists users from a search in one layout, showing an avatar, a name and a follow toggle. Follow
 * taps hand the user to a listener set by the host. Row taps open either the current user's
 * profile tab in MainActivity or UserActivity for another user. isFollow is only read here, so the
 * host must change the data and rebind for the toggle to update.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.MainActivity;
import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;
import com.valbenex.lovebird.ui.UserActivity;

public class SearchUserAdapter extends BaseRecyclerAdapter<CommonUserInfo> {

    protected BaseActivity activity;
    private OnFollowActionClickListener followListener;

    public SearchUserAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getType(int position) {
        // Every row shares one layout, which onCreate inflates as its view type.
        return R.layout.item_search_user;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(activity).inflate(type, viewGroup, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        holder.headIV = (ImageView) view.findViewById(R.id.head);
        holder.nameTV = (TextView) view.findViewById(R.id.name);
        holder.followTV = (TextView) view.findViewById(R.id.follow);
        return holder;
    }

    public void setFollowListener(OnFollowActionClickListener followListener) {
        this.followListener = followListener;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int position, final CommonUserInfo data) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        // The avatar is loaded from data.head through the shared Glide loader.
        GlideImageLoader.getInstance().loadAvatarFromUrl(activity, data.head, holder.headIV);
        holder.nameTV.setText(data.userName);
        // isFollow == 1 shows the followed label in the selected state; any other value shows the
        // "+follow" label.
        holder.followTV.setText(data.isFollow == 1 ? "已关注" : "+关注");
        holder.followTV.setSelected(data.isFollow == 1);
        holder.followTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping the follow toggle does nothing.
                if (followListener != null)
                    followListener.onClick(data);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a uid do nothing. The current user opens MainActivity at the profile
                // tab; any other user opens UserActivity for that uid.
                if (!TextUtils.isEmpty(data.uid)) {
                    if (data.uid.equals(UserInfo.getUserId()))
                        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("startIdx", MainActivity.TAB_PROFILE));
                    else {
                        activity.startActivity(new Intent(activity, UserActivity.class).putExtra("extra_uid", data.uid));
                    }
                }
            }
        });

    }

    public interface OnFollowActionClickListener {
        void onClick(CommonUserInfo userInfo);
    }

    /**
     * The fields are filled by onCreate right after inflation.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView headIV;
        public TextView nameTV;
        public TextView followTV;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

    }


}
