/*
 * Shows article comments with the avatar, name, relative time, content and an optional quoted
 * text. A tap on the comment button is passed to a listener set by the caller. A tap on the avatar
 * opens a profile page, as the existing comment describes.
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
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.CommentInfo;
import com.valbenex.lovebird.ui.UserActivity;

public class ArticleCommentAdapter extends CommonAdapter<CommentInfo> {
    /**
     * Optional. While it is null, taps on the comment button do nothing.
     */
    private OnArticleActionClickListener commentListener;
    private OnArticleActionClickListener upListener;

    public ArticleCommentAdapter(Context mContext) {
        super(mContext);
    }

    public void setCommentListener(OnArticleActionClickListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setUpListener(OnArticleActionClickListener upListener) {
        this.upListener = upListener;
    }

    @Override
    public void setViewContent(final CommonViewHolder viewHolder, final CommentInfo item, int position) {
        viewHolder.setImageUrlWithSecondaryOptions(R.id.article_comment_head, item.head);
        viewHolder.setText(R.id.article_comment_name, item.userName);
        viewHolder.setText(R.id.article_comment_time, AppUtils.formatRelativeTimeString(item.dateline));
        viewHolder.setText(R.id.article_comment_content, item.content);
        // Visibility is set in both branches so a recycled row never keeps a quote from an earlier
        // comment.
        if (TextUtils.isEmpty(item.quote)) {
            viewHolder.setVisibility(R.id.article_comment_quota, View.GONE);
        } else {
            viewHolder.setVisibility(R.id.article_comment_quota, View.VISIBLE);
            viewHolder.setText(R.id.article_comment_quota, item.quote);
        }
        viewHolder.setOnClickListener(R.id.article_comment_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.onClick(item);
                }
            }
        });
        viewHolder.setOnClickListener(R.id.article_comment_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comments without a uid open nothing when the avatar is tapped.
                if (!TextUtils.isEmpty(item.uid)) {
                    // The user's own comments open MainActivity at the profile tab instead of the
                    // other-user profile page.
                    if (item.uid.equals(UserInfo.getUserId())) {
                        mContext.startActivity(new Intent(mContext, MainActivity.class)
                                .putExtra("startIdx", MainActivity.TAB_PROFILE));
                    } else {
                        mContext.startActivity(new Intent(mContext, UserActivity.class)
                                .putExtra("extra_uid", item.uid));
                    }
                }
            }
        });
    }

    /**
     * Callback that receives the tapped comment.
     */
    public interface OnArticleActionClickListener {
        void onClick(CommentInfo item);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_article_detail_comment;
    }
}
