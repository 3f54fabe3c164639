/*
 * Binds ArticleInfo items to community post cards showing the author, a follow button, an optional
 * image, a title and action counts. Each row is filled through CommonViewHolder helpers that look
 * up views by ID. Taps on like, forward, collect and follow are passed to four optional callbacks
 * that callers set through the setters. Taps on the card and on the avatar start screens directly.
 * Because a listener field is read only when a tap happens, a callback set after binding still
 * receives later taps.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbenex.MainActivity;
import com.valbenex.common.base.CommonAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.ui.ArticleBirdDetailActivity;
import com.valbenex.lovebird.ui.UserActivity;

public class CommunityArticleAdapter  extends CommonAdapter<ArticleInfo> {


    private int screenWidth;
    private int imageWidth;

    /**
     * The image width is fixed here from the screen width less 82dp, and each row's image height
     * is scaled to it.
     */
    public CommunityArticleAdapter(Context context) {
        super(context);

        screenWidth = AppUtils.getScreenWidth(context);
        imageWidth = screenWidth - AppUtils.dpToPx(context, 82.0F);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_community_article;
    }

    @Override
    public void setViewContent(CommonViewHolder holder, final ArticleInfo data, int position) {
        holder.setImageUrl(R.id.article_head, data.head);
        holder.setText(R.id.article_name, data.author);
        holder.setText(R.id.article_time, AppUtils.formatDayNullable(data.dateline));
        holder.setText(R.id.article_level,"Lv." + data.authorlv);

        // Only the value 1 counts as followed, and any other value shows the plain follow label.
        // Text and selected state are set in both branches so that recycled rows stay correct.
        if(data.isFollow == 1) {
            holder.setText(R.id.article_follow, "已关注");
            holder.setSelected(R.id.article_follow, true);
        } else {
            holder.setText(R.id.article_follow, "关注");
            holder.setSelected(R.id.article_follow, false);
        }


        // Rows without an image show the divider, and rows with an image hide it.
        if(TextUtils.isEmpty(data.imgUrl)) {
            holder.setVisibility(R.id.article_img, View.GONE);
            holder.setVisibility(R.id.community_article_divider, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.article_img, View.VISIBLE);
            holder.setVisibility(R.id.community_article_divider, View.GONE);
            holder.setImageUrl(R.id.article_img, data.imgUrl);

            ImageView imageView = (ImageView) holder.findView(R.id.article_img);
            // The layout's own height is kept on the view so rows without size data can restore it.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // The tag key is this view's own ID. It is set only on the first bind that shows an
            // image, while the height is still the one from the layout.
            Object defaultHeight = imageView.getTag(R.id.article_img);
            if(defaultHeight == null) {
                defaultHeight = params.height;
                imageView.setTag(R.id.article_img, defaultHeight);
            }
            if(data.imgWidth > 0 && data.imgHeight > 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                // With a 1080 px screen and 82dp at 246 px, imageWidth is 834. An 800x600 image
                // then gets 600*834/800 = 625 px, since 625.5 is truncated. Unlike CollectAdapter,
                // the height has no cap.
                lp.height = data.imgHeight * imageWidth / data.imgWidth;
                imageView.setLayoutParams(lp);
            } else {
                // The saved tag is an Integer, so the cast unboxes the original layout height.
                params.height = (Integer) defaultHeight;
                imageView.setLayoutParams(params);
            }
        }

        holder.setText(R.id.article_title, data.subject);

        holder.setSelected(R.id.article_collect, data.isCollection == 1);
        holder.setSelected(R.id.article_like, data.isUp == 1);

        // A count of zero or below shows as blank rather than "0", and 12 shows as "12".
        holder.setText(R.id.article_comment, data.commentNum > 0 ? (data.commentNum + "") : "");
        holder.setText(R.id.article_like, data.upNum > 0 ? (data.upNum + "") : "");
        // Collect and forward always show no count, whatever the data holds.
        holder.setText(R.id.article_collect, "");
        holder.setText(R.id.article_forward, "");



        // Each action passes the row's ArticleInfo to its callback, or does nothing if that
        // callback was never set.
        holder.setOnClickListener(R.id.article_like, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(upListener != null) upListener.onClick(data);
            }
        });

        holder.setOnClickListener(R.id.article_forward, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(forwardListener != null) forwardListener.onClick(data);
            }
        });

        holder.setOnClickListener(R.id.article_collect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(collectListener != null)collectListener.onClick(data);
            }
        });

        holder.setOnClickListener(R.id.article_follow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(followListener != null)followListener.onClick(data);
            }
        });

        // A tap on the card opens the detail screen with tid under the same article_id extra key
        // that CollectAdapter uses.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ArticleBirdDetailActivity.class).putExtra("article_id", data.tid));
            }
        });

        holder.setOnClickListener(R.id.article_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty author ID makes the avatar tap do nothing.
                if (!TextUtils.isEmpty(data.authorid)){
                    // The current user's own profile is a tab of the main screen
                    if(data.authorid.equals( UserInfo.getUserId())){
                        mContext.startActivity( new Intent(mContext, MainActivity.class).putExtra("startIdx", MainActivity.TAB_PROFILE) );
                    }else {
                        mContext.startActivity(new Intent(mContext, UserActivity.class).putExtra("extra_uid", data.authorid));
                    }
                }
            }
        });
    }

    /**
     * Callback for a card action. It receives the ArticleInfo of the row that was tapped.
     */
    public interface OnArticleActionClickListener {
        public void onClick(ArticleInfo data);
    }

    /**
     * These are null until their setter is called. Each click handler checks its listener for null
     * at tap time.
     */
    OnArticleActionClickListener followListener;
    OnArticleActionClickListener upListener;
    OnArticleActionClickListener forwardListener;
    OnArticleActionClickListener collectListener;

    public void setFollowListener(OnArticleActionClickListener followListener) {
        this.followListener = followListener;
    }

    public void setUpListener(OnArticleActionClickListener upListener) {
        this.upListener = upListener;
    }

    public void setForwardListener(OnArticleActionClickListener forwardListener) {
        this.forwardListener = forwardListener;
    }

    public void setCollectListener(OnArticleActionClickListener collectListener) {
        this.collectListener = collectListener;
    }
}
