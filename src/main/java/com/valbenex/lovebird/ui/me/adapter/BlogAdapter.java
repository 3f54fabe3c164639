/*
 * Binds article feed items into a RecyclerView and handles the row actions for collecting, liking,
 * sharing and opening an article. onCreate inflates the layout that getType returns and lets
 * buildHolder look up the child views and record their layout heights. onBind then fills a
 * recycled row: it chooses a video player or a static image, sizes the media to the screen width,
 * and sets the counters and click listeners. The collect and like actions send a request to the
 * server, change the ArticleInfo in place when it succeeds, and redraw the list.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.util.Md5Utils;
import com.valbenex.common.util.ShareUtils;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.ArticleLabelView;
import com.valbenex.common.widget.ArticleTopicView;
import com.valbenex.common.widget.HorizonUserView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.ui.ArticleBirdDetailActivity;
import com.valbenex.lovebird.ui.BaseVideoActivity;
import com.valbenex.lovebird.video.SampleCoverVideo;

import java.util.List;

import rx.functions.Action0;

/**
 * Subclasses can override buildHolder and reuse the protected activity field and the action
 * methods.
 */
public class BlogAdapter extends BaseRecyclerAdapter<ArticleInfo> {

    protected BaseActivity activity;
    /**
     * Target width for media heights in onBind, read once when the adapter is built.
     */
    private int screenWidth;
    private int screenHeight;
    private int imageWidth;

    public BlogAdapter(BaseActivity context) {
        activity = context;
        screenWidth = AppUtils.getScreenWidth(context);
        screenHeight = AppUtils.getScreenHeight(context);
        imageWidth = screenWidth;
    }

    /**
     * Must run once for each new holder. The two default heights are read from the inflated layout
     * before onBind changes them, so a later item without dimensions can restore the height the
     * XML declared.
     */
    protected void buildHolder(View convertView, ItemViewHolder holder) {
        holder.imageView = (ImageView) convertView.findViewById(R.id.article_img);
        holder.defaultImgHeight = holder.imageView.getLayoutParams().height;
        holder.title = (TextView) convertView.findViewById(R.id.article_title);
        holder.summaryTV = (TextView) convertView.findViewById(R.id.article_summary);
        holder.imgCountTV = (TextView) convertView.findViewById(R.id.article_img_count);
        holder.forwardTV = (TextView) convertView.findViewById(R.id.article_forward);
        holder.collectTV = (TextView) convertView.findViewById(R.id.article_collect);
        holder.likeTV = (TextView) convertView.findViewById(R.id.article_like);
        holder.commentTV = (TextView) convertView.findViewById(R.id.article_comment);
        holder.upUserView = (HorizonUserView) convertView.findViewById(R.id.article_up_users);
        holder.articleLabelView = (ArticleLabelView) convertView.findViewById(R.id.article_label);
        holder.articleTopicView = (ArticleTopicView) convertView.findViewById(R.id.article_topic);
        holder.recommendedTV = (TextView) convertView.findViewById(R.id.article_recommended_label);
        holder.gsyVideoPlayer = (SampleCoverVideo) convertView.findViewById(R.id.video_item_player);
        holder.defaultVideoHeight = holder.gsyVideoPlayer.getLayoutParams().height;
    }

    /**
     * On success the collect flag flips by subtraction, 1 - 0 = 1 and 1 - 1 = 0, so it relies on
     * isCollection being 0 or 1. notifyDataSetChanged then redraws the selected state. On failure
     * only the server message is shown and the model is left unchanged.
     */
    protected void collectArticle(final ArticleInfo article) {
        RetrofitUtil.hull(DataController.getNetworkService().collectArticle(AppUtils.getArticleId(article)), activity).subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>(){
            @Override
            public void onFailure(int code, String msg) {
                activity.showMiddleToast(msg);
            }

            @Override
            public void onResponse(List<HintInfo> list) {
                // Only the first hint's message is shown, and only when it is non-empty.
                if (list != null && !list.isEmpty() && !TextUtils.isEmpty(list.get(0).showMessage)) {
                    activity.showMiddleToast(list.get(0).showMessage);
                }
                article.isCollection = 1 - article.isCollection;
                notifyDataSetChanged();
            }
        });
    }

    protected void forwardArticle(ArticleInfo article) {
        if (article != null) {
            ShareUtils.shareWebPage(activity, article.shareUrl, article.shareImg, article.shareTitle, article.shareSummary);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(activity).inflate(viewType, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(convertView);
        buildHolder(convertView, viewHolder);
        return viewHolder;
    }

    /**
     * Liking only goes one way. upNum rises only when isUp was 0, so a second successful tap
     * leaves the count as it is and keeps isUp at 1.
     */
    protected void upArticle(final ArticleInfo article) {
        RetrofitUtil.hull(DataController.getNetworkService().upArticle(AppUtils.getArticleId(article)), activity).subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>(){
            @Override
            public void onFailure(int code, String msg) {
                activity.showMiddleToast(msg);
            }

            @Override
            public void onResponse(List<HintInfo> list) {
                if (list != null && !list.isEmpty() && !TextUtils.isEmpty(list.get(0).showMessage)) {
                    activity.showMiddleToast(list.get(0).showMessage);
                }
                if (article.isUp == 0) {
                    article.upNum ++;
                }
                article.isUp = 1;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBind(RecyclerView.ViewHolder vh, int position, final ArticleInfo data) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) vh;
        itemViewHolder.title.setText(data.subject);
        itemViewHolder.title.setVisibility(TextUtils.isEmpty(data.subject) ? View.GONE : View.VISIBLE);
        itemViewHolder.summaryTV.setText(data.summary);
        itemViewHolder.summaryTV.setVisibility(TextUtils.isEmpty(data.summary) ? View.GONE : View.VISIBLE);

        // The count is enlarged by spanning from index 2, just after the leading character and
        // space, over as many characters as the number has digits. For picsum 12 the span covers
        // indices 2 to 4. The true flag makes 16 a dip size.
        SpannableString spannableString = new SpannableString("共 " + data.picsum + " 张");
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 2,
                2 + String.valueOf(data.picsum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        itemViewHolder.imgCountTV.setText(spannableString);
        // The count shows only when the server flags it with show_picsum 1 and there is at least
        // one picture.
        itemViewHolder.imgCountTV.setVisibility(data.show_picsum == 1 && data.picsum > 0 ? View.VISIBLE : View.GONE);

        // The video layout needs both the flag and a URL. A video item with an empty URL falls
        // through to the image branch and shows its cover image instead.
        if (data.isVideo == 1 && !TextUtils.isEmpty(data.videoUrl)) {
            itemViewHolder.recommendedTV.setVisibility(data.isRecommend == 1 ? View.VISIBLE : View.GONE);
            itemViewHolder.gsyVideoPlayer.setVisibility(View.VISIBLE);
            itemViewHolder.imageView.setVisibility(View.GONE);
            //封面设置
            itemViewHolder.gsyVideoPlayer.loadCoverImage(data.imgUrl);

            // Keeps the aspect ratio at full screen width with integer division. For example,
            // screen 1080 and image 800×600 gives 1080*600/800 = 810. The guard avoids dividing by
            // zero when the dimensions are missing; the layout's height is restored then.
            if (data.imgWidth > 0 && data.imgHeight > 0) {
                ViewGroup.LayoutParams lp = itemViewHolder.gsyVideoPlayer.getLayoutParams();
                lp.height = screenWidth * data.imgHeight / data.imgWidth;
                itemViewHolder.gsyVideoPlayer.setLayoutParams(lp);
            } else {
                ViewGroup.LayoutParams lp = itemViewHolder.gsyVideoPlayer.getLayoutParams();
                lp.height = itemViewHolder.defaultVideoHeight;
                itemViewHolder.gsyVideoPlayer.setLayoutParams(lp);
            }
            // The player is configured here but not started. The URL is passed through before the
            // host activity registers the player.
            itemViewHolder.gsyVideoPlayer.setUpLazy(data.videoUrl, true, null, null, "");

            // Only hosts that extend BaseVideoActivity get the player registered. The key is the
            // MD5 of the video URL together with the adapter position.
            if (activity instanceof BaseVideoActivity) {
                ((BaseVideoActivity) activity).initPlayer(itemViewHolder.gsyVideoPlayer, Md5Utils.md5(data.videoUrl), position);
            }
        } else {
            itemViewHolder.gsyVideoPlayer.setVisibility(View.GONE);
            // When there is no image the recommended label is hidden as well, so it never appears
            // on a text-only row.
            if (TextUtils.isEmpty(data.imgUrl)) {
                itemViewHolder.imageView.setVisibility(View.GONE);
                itemViewHolder.recommendedTV.setVisibility(View.GONE);
            } else {
                itemViewHolder.imageView.setVisibility(View.VISIBLE);
                itemViewHolder.recommendedTV.setVisibility(data.isRecommend == 1 ? View.VISIBLE : View.GONE);
                // The tag holds the URL last loaded into this recycled ImageView. A rebind with
                // the same URL skips both the reload and the resize. A missing or non-String tag
                // counts as a change.
                if (!(itemViewHolder.imageView.getTag() instanceof String) || !TextUtils.equals(data.imgUrl, (String) itemViewHolder.imageView.getTag())) {
                    itemViewHolder.imageView.setTag(data.imgUrl);
                    GlideImageLoader.getInstance().loadImage(activity, data.imgUrl, itemViewHolder.imageView);
                    if (data.imgWidth > 0 && data.imgHeight > 0) {
                        ViewGroup.LayoutParams lp = itemViewHolder.imageView.getLayoutParams();
                        // Same width-to-height rule as the video branch. For example, screen width
                        // 720 and a 1000×500 image give a height of 360.
                        lp.height = screenWidth * data.imgHeight / data.imgWidth;
                        itemViewHolder.imageView.setLayoutParams(lp);
                    } else {
                        ViewGroup.LayoutParams lp = itemViewHolder.imageView.getLayoutParams();
                        lp.height = itemViewHolder.defaultImgHeight;
                        itemViewHolder.imageView.setLayoutParams(lp);
                    }
                }
            }
        }

        itemViewHolder.collectTV.setSelected(data.isCollection == 1);
        itemViewHolder.likeTV.setSelected(data.isUp == 1 ? true : false);
        // A zero count shows a text label instead of the number. The same applies to the comment
        // count below.
        itemViewHolder.likeTV.setText(data.upNum > 0 ? data.upNum+"" : "赞");
        itemViewHolder.commentTV.setText(data.commentNum > 0 ? (data.commentNum+"") : "评论");
        // The collect button carries no text. Its state comes only from setSelected above.
        itemViewHolder.collectTV.setText("");
        // Listeners are replaced on every bind so that they capture this position's ArticleInfo
        // and not the item the recycled row held before.
        itemViewHolder.collectTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectArticle(data);
            }
        });
        itemViewHolder.likeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upArticle(data);
            }
        });
        itemViewHolder.forwardTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardArticle(data);
            }
        });
        // Tapping the comment button and tapping the whole row open the same article. They differ
        // only in the boolean passed to openArticle.
        itemViewHolder.commentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openArticle(data, true, activity);
            }
        });

        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openArticle(data, false, activity);
            }
        });
        itemViewHolder.articleLabelView.setLabels(data.tag, data.birdInfo, data.catagoryInfo);
        itemViewHolder.articleTopicView.setTopicList(data.topicInfo);
        itemViewHolder.upUserView.setUsers(data.upUser, 25, 6, true);
        // The more control on the liker avatars opens ArticleBirdDetailActivity, passing the
        // article's tid as "article_id".
        itemViewHolder.upUserView.setOnMoreClickListener(new Action0() {
            @Override
            public void call() {
                activity.startActivity(new Intent(activity, ArticleBirdDetailActivity.class)
                        .putExtra("article_id", data.tid));
            }
        });
    }

    @Override
    public int getType(int position) {
        return R.layout.item_equipment_article;
    }

    /**
     * Plain view cache filled by buildHolder. The two default height fields hold the layout's
     * original media heights for onBind to restore.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public int defaultImgHeight;
        public TextView title;
        public TextView summaryTV;
        public TextView imgCountTV;
        public TextView forwardTV;
        public TextView collectTV;
        public TextView likeTV;
        public TextView commentTV;
        public HorizonUserView upUserView;
        public ArticleLabelView articleLabelView;
        public ArticleTopicView articleTopicView;
        public TextView recommendedTV;
        public SampleCoverVideo gsyVideoPlayer;
        public int defaultVideoHeight;


        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
