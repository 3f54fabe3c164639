/*
 * Adds an author header to BlogAdapter rows, with avatar, name, level, VIP icon, follow button,
 * and either a date or medals. onCreate treats viewType as a layout resource id, which getType
 * supplies, and builds this class's own ItemViewHolder. buildHolder first lets the base class find
 * its views, then adds the header views. onBind binds the base content before the header. follow
 * sends a request and flips the follow state for every loaded article by the same author, then
 * rebinds the list.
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
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.widget.UserMedalView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.ui.UserActivity;

import java.util.List;

public class FriendsArticleAdapter extends BlogAdapter {

    public FriendsArticleAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public int getType(int position) {
        return R.layout.item_article;
    }

    @Override
    protected void buildHolder(View itemView, BlogAdapter.ItemViewHolder viewHolder) {
        super.buildHolder(itemView, viewHolder);
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            holder.head = (ImageView) itemView.findViewById(R.id.article_head);
            holder.nameTV = (TextView) itemView.findViewById(R.id.article_name);
            holder.dateTV = (TextView) itemView.findViewById(R.id.article_time);
            holder.levelTV = (TextView) itemView.findViewById(R.id.author_level);
            holder.userMedalView = (UserMedalView) itemView.findViewById(R.id.article_medal_view);
            holder.followTV = (TextView) itemView.findViewById(R.id.article_follow);
            holder.vipIcon = itemView.findViewById(R.id.article_vip_iv);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflates against the parent for layout params without attaching, because the
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(activity).inflate(viewType, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(itemView);
        buildHolder(itemView, viewHolder);
        return viewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position, final ArticleInfo data) {
        // The base class binds the shared article content first; the cast below relies on onCreate
        // having built this subclass's holder.
        super.onBind(viewHolder, position, data);
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;
        GlideImageLoader.getInstance().loadAvatarFromUrl(activity, data.head, holder.head);
        holder.nameTV.setText(data.author);
        // The level is prefixed as text; for example, authorlv 3 shows "Lv3".
        holder.levelTV.setText("Lv" + data.authorlv);
        // Only isFollow equal to 1 counts as followed, for both the text and the selected state.
        holder.followTV.setText(data.isFollow == 1 ? "已关注" : "+关注");
        holder.followTV.setSelected(data.isFollow == 1);
        // isVip is compared as text, so only "1" shows the icon; null or any other value hides it.
        if (TextUtils.equals(data.isVip, "1")) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        // showTime is fixed per adapter, so every row shows either the date with medals hidden or
        // the medal list with the date hidden.
        if (showTime()) {
            holder.dateTV.setVisibility(View.VISIBLE);
            holder.dateTV.setText(AppUtils.formatDayNullable(data.dateline));
            holder.userMedalView.setVisibility(View.GONE);
        } else {
            holder.userMedalView.setMedalList(data.medalInfo);
            holder.dateTV.setVisibility(View.GONE);
        }

        // An empty author id makes the tap do nothing. The user's own id opens MainActivity at the
        // profile tab; any other id opens UserActivity.
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.authorid)) {
                    // 是本人时跳转本人主页
                    if (data.authorid.equals(UserInfo.getUserId())) {
                        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("startIdx", MainActivity.TAB_PROFILE));
                    } else {
                        activity.startActivity(new Intent(activity, UserActivity.class).putExtra("extra_uid", data.authorid));
                    }
                }
            }
        });
        holder.followTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow(data);
            }
        });
    }

    /**
     * Toggles the author's follow state locally after the server responds, then rebinds every row.
     */
    protected void follow(final ArticleInfo info) {
        RetrofitUtil.hull(DataController.getNetworkService().follow(info.authorid), activity).subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {
            @Override
            public void onFailure(int status, String msg) {
                activity.showMiddleToast(msg);
            }

            @Override
            public void onResponse(List<HintInfo> list) {
                if (list != null && !list.isEmpty()) {
                    if (!TextUtils.isEmpty(list.get(0).showMessage)) {
                        activity.showMiddleToast(list.get(0).showMessage);
                    }
                }
                // Flips 0 and 1 on every row by this author; any other starting value would
                // leave the 0/1 range.
                int isFollow = 1 - info.isFollow;
                for (ArticleInfo article : mList) {
                    if (TextUtils.equals(article.authorid, info.authorid)) {
                        article.isFollow = isFollow;
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Holds the header views on top of the base holder's views; buildHolder fills them once per
     * created view.
     */
    static class ItemViewHolder extends BlogAdapter.ItemViewHolder {
        public ImageView head;
        public TextView nameTV;
        public TextView followTV;
        public TextView dateTV;
        public TextView levelTV;
        public UserMedalView userMedalView;
        public View vipIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns false here, so medals are shown. A subclass returns true to show the post date
     * instead.
     */
    public boolean showTime(){
        return false;
    }
}
