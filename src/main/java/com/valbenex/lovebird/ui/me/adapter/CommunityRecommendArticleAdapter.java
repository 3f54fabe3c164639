/*
 * Extends the friends article feed by placing one "interested users" row at adapter position 2.
 * setDataSet and addAll insert an empty ArticleInfo at index 2 as a placeholder, and getType maps
 * position 2 to the interest layout. onCreate and onBind then route by holder type: article rows
 * go to the inherited binding and the placeholder row gets the user list that
 * setInterestedUserList stored.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.widget.InterestedUserView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;

import java.util.List;

public class CommunityRecommendArticleAdapter extends FriendsArticleAdapter {
    static class UserItemViewHolder extends RecyclerView.ViewHolder {

        public InterestedUserView interestedUserView;


        public UserItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Stays null until setInterestedUserList runs, and that value is passed on to the view as it
     * is.
     */
    private List<CommonUserInfo> interestedUserList;
    public CommunityRecommendArticleAdapter(BaseActivity mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(activity).inflate(viewType, parent, false);
        if (viewType == R.layout.item_community_interest_user) {
            UserItemViewHolder viewHolder = new UserItemViewHolder(convertView);
            viewHolder.interestedUserView = (InterestedUserView) convertView.findViewById(R.id.header_community_interested_user_view);
            return viewHolder;
        } else {
            ItemViewHolder viewHolder = new ItemViewHolder(convertView);
            buildHolder(convertView, viewHolder);
            return viewHolder;
        }
    }

    @Override
    public void addAll(int position, List<ArticleInfo> list) {
        if (list != null) {
            if (mList.size() >= 2) {
                mList.remove(2);
            }
            mList.addAll(position, list);

            if (mList.size() >= 2) {
                mList.add(2, new ArticleInfo());
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void setDataSet(List<ArticleInfo> list) {
        mList.clear();
        if (list != null) {

            mList.addAll(list);

            // A list of 5 articles becomes 6 items: articles at 0 and 1, the user row at 2, and
            // articles at 3 to 5. With fewer than 2 articles no user row is added.
            if (mList.size() >= 2) {
                mList.add(2, new ArticleInfo());
            }
        }
        notifyDataSetChanged();
    }

    public void setInterestedUserList(List<CommonUserInfo> list) {
        interestedUserList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBind(RecyclerView.ViewHolder vh, int position, ArticleInfo data) {
        // The placeholder ArticleInfo is empty, so the user-row branch ignores data and binds only
        // the stored list.
        if (vh instanceof ItemViewHolder) {
            super.onBind(vh, position, data);
        } else if (vh instanceof UserItemViewHolder) {
            ((UserItemViewHolder)vh).interestedUserView.setUsers(interestedUserList);
        }
    }

    @Override
    public int getType(int position) {
        // The position alone decides the type, which matches the placeholder kept at index 2 by
        // the list methods above.
        if (position == 2) {
            return R.layout.item_community_interest_user;
        }
        return R.layout.item_article;
    }
}
