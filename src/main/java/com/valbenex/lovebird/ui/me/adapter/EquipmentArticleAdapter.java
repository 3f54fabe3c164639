/*
 * Binds article rows in a list. Each row has a title and summary that are hidden when empty,
 * collect and like states with their counts, and a top media area. That area is either an inline
 * video player or an image whose height follows the article's aspect ratio at screen width. Taps
 * open the article, share it, or send a like or collect request through RetrofitUtil.hull; on
 * success the ArticleInfo is changed in place and every row is rebound. Player callbacks record
 * the most recently prepared player in adapter-wide fields, and onDestroy reads those fields to
 * release it.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.CommonAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.Md5Utils;
import com.valbenex.common.util.ShareUtils;
import com.valbenex.common.widget.ArticleLabelView;
import com.valbenex.common.widget.HorizonUserView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

/**
 * 装备文章
 */
public class EquipmentArticleAdapter extends CommonAdapter<ArticleInfo> {

    /**
     * Host screen, kept as a BaseActivity so the network calls can hand it to RetrofitUtil.hull
     * and show toasts; it is protected so subclasses can reuse it.
     */
    protected BaseActivity activity;

    /**
     * Playback state shared by every row. onPrepared fills these fields from whichever row's video
     * prepared most recently, and onAutoComplete clears them, so at most one player is tracked at
     * a time.
     */
    private StandardGSYVideoPlayer curPlayer;
    private StandardGSYVideoPlayer itemPlayer;
    /**
     * True from onPrepared until onAutoComplete; onDestroy releases curPlayer only while this is
     * true.
     */
    protected boolean isPlay;

    /**
     * The same object is stored as the base adapter's context and as activity, so both are always
     * the same screen.
     */
    public EquipmentArticleAdapter(BaseActivity mContext) {
        super(mContext);
        activity = mContext;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_equipment_article;
    }

    /**
     * Binds one recycled row. The title, summary, player, image and label all have their
     * visibility set for each case, so state left by a previous article does not carry over.
     */
    @Override
    public void setViewContent(CommonViewHolder viewHolder, final ArticleInfo item, int position) {
        if (TextUtils.isEmpty(item.subject)) {
            viewHolder.setVisibility(R.id.article_title, View.GONE);
        } else {
            viewHolder.setVisibility(R.id.article_title, View.VISIBLE);
            viewHolder.setText(R.id.article_title, item.subject);
        }
        if (TextUtils.isEmpty(item.summary)) {
            viewHolder.setVisibility(R.id.article_summary, View.GONE);
        } else {
            viewHolder.setVisibility(R.id.article_summary, View.VISIBLE);
            viewHolder.setText(R.id.article_summary, item.summary);
        }
        // Both flags are compared with 1, so 0 or any other value shows as unselected.
        viewHolder.setSelected(R.id.article_collect, item.isCollection == 1);
        viewHolder.setSelected(R.id.article_like, item.isUp == 1);
        // Counts of 0 or less show the fixed label text instead of a number; for example,
        // commentNum 0 shows the label and 12 shows "12".
        viewHolder.setText(R.id.article_comment, item.commentNum > 0 ? ("" + item.commentNum) : "评论");
        viewHolder.setText(R.id.article_like, item.upNum > 0 ? ("" + item.upNum) : "赞");

        ImageView topImgView = (ImageView) viewHolder.findView(R.id.article_img);
        final SampleCoverVideo gsyVideoPlayer = (SampleCoverVideo) viewHolder.findView(R.id.video_item_player);
        // The player is used only when the article is flagged as video and has a non-empty URL;
        // otherwise the image branch runs and the player is hidden. Video rows never show the
        // recommended label.
        if (item.isVideo == 1 && !TextUtils.isEmpty(item.videoUrl)) {
            gsyVideoPlayer.setVisibility(View.VISIBLE);
            topImgView.setVisibility(View.GONE);
            viewHolder.setVisibility(R.id.article_recommended_label, View.GONE);

            gsyVideoPlayer.loadCoverImage(item.imgUrl);
            // Height keeps the source aspect ratio at full screen width. For example, a 1080 px
            // screen and a 1920x1080 image give 1080 * 1080 / 1920 = 607 px, truncated by integer
            // division. The branch is skipped when either dimension is 0, which avoids dividing by
            // zero. The layout's own height is kept on the view so rows without size data can
            // restore it.
            if (gsyVideoPlayer.getTag(R.id.video_item_player) == null) {
                gsyVideoPlayer.setTag(R.id.video_item_player, gsyVideoPlayer.getLayoutParams().height);
            }
            if (item.imgWidth > 0 && item.imgHeight > 0) {
                ViewGroup.LayoutParams layoutParams = gsyVideoPlayer.getLayoutParams();
                layoutParams.height = AppUtils.getScreenWidth(mContext) * item.imgHeight / item.imgWidth;
                gsyVideoPlayer.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = gsyVideoPlayer.getLayoutParams();
                layoutParams.height = (Integer) gsyVideoPlayer.getTag(R.id.video_item_player);
                gsyVideoPlayer.setLayoutParams(layoutParams);
            }
            // Registers the URL without starting playback, with the second argument turning on
            // caching while playing. The title passed here is never visible: the title view is
            // hidden below, and onEnterFullscreen sets the fullscreen title from the callback's
            // first argument.
            gsyVideoPlayer.setUpLazy(item.videoUrl, true, null, null, "这是title");
            gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
            gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
            gsyVideoPlayer.getFullscreenButton().setVisibility(View.GONE);
            // The URL hash as play tag, together with the row position, lets the library tell
            // whether the video it is playing belongs to this recycled row.
            gsyVideoPlayer.setPlayTag(Md5Utils.md5(item.videoUrl));
            // Playback is not released when audio focus is lost.
            gsyVideoPlayer.setReleaseWhenLossAudio(false);
            gsyVideoPlayer.setPlayPosition(position);
            gsyVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    // The player from the callback's second argument is kept for onDestroy to
                    // release; itemPlayer holds this row's view.
                    curPlayer = (StandardGSYVideoPlayer) objects[1];
                    itemPlayer = gsyVideoPlayer;
                    isPlay = true;
                }

                @Override
                public void onClickStartIcon(String url, Object... objects) {
                    super.onClickStartIcon(url, objects);
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    // Sound is turned on in fullscreen and muted again in onQuitFullscreen.
                    GSYVideoManager.instance().setNeedMute(false);
                    gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText(((String) objects[0]));
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    // A video that played to the end leaves nothing for onDestroy to release, so
                    // the tracked state is cleared.
                    curPlayer = null;
                    itemPlayer = null;
                    isPlay = false;
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    GSYVideoManager.instance().setNeedMute(true);

                }
            });

        } else {
            gsyVideoPlayer.setVisibility(View.GONE);
            // Without an image URL the whole media area and the recommended label collapse. With
            // one, the label shows only when isRecommend is 1.
            if (TextUtils.isEmpty(item.imgUrl)) {
                topImgView.setVisibility(View.GONE);
                viewHolder.setVisibility(R.id.article_recommended_label, View.GONE);
            } else {
                topImgView.setVisibility(View.VISIBLE);
                viewHolder.setVisibility(R.id.article_recommended_label, item.isRecommend == 1 ? View.VISIBLE:View.GONE);
                viewHolder.setImageUrl(R.id.article_img, item.imgUrl);
                // Uses the same first-bind height caching and aspect-ratio sizing as the video
                // branch, applied to the image view under its own tag key.
                if (topImgView.getTag(R.id.article_img) == null) {
                    topImgView.setTag(R.id.article_img, topImgView.getLayoutParams().height);
                }
                if (item.imgWidth > 0 && item.imgHeight > 0) {
                    ViewGroup.LayoutParams layoutParams = topImgView.getLayoutParams();
                    layoutParams.height = AppUtils.getScreenWidth(mContext) * item.imgHeight / item.imgWidth;
                    topImgView.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = topImgView.getLayoutParams();
                    layoutParams.height = (Integer) topImgView.getTag(R.id.article_img);
                    topImgView.setLayoutParams(layoutParams);
                }
            }
        }

        ArticleLabelView articleLabelView = (ArticleLabelView) viewHolder.findView(R.id.article_label);
        articleLabelView.setLabels(item.tag, item.birdInfo, item.catagoryInfo);

        HorizonUserView upUsersView = (HorizonUserView) viewHolder.findView(R.id.article_up_users);
        upUsersView.setUsers(item.upUser, 25, 6, true);
        // Tapping the "more" control of the liker row opens the article the same way a row tap
        // does.
        upUsersView.setOnMoreClickListener(new rx.functions.Action0() {
            @Override
            public void call() {
                AppUtils.openArticle(item, false, mContext);
            }
        });

        // The comment button opens the article with true, while row taps and the liker row pass
        // false.
        viewHolder.setOnClickListener(R.id.article_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openArticle(item, true, mContext);
            }
        });
        viewHolder.setOnClickListener(R.id.article_like, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upArticle(item);
            }
        });
        viewHolder.setOnClickListener(R.id.article_forward, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardArticle(item);
            }
        });
        viewHolder.setOnClickListener(R.id.article_collect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectArticle(item);
            }
        });

        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openArticle(item, false, mContext);
            }
        });
    }


    /**
     * Sends a like for the article. On success it marks the article liked and counts the like
     * locally instead of reloading the list.
     */
    protected void upArticle(final ArticleInfo article) {
        RetrofitUtil.hull(DataController.getNetworkService().upArticle(AppUtils.getArticleId(article)), activity).subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {
            @Override
            public void onFailure(int status, String msg) {
                activity.showMiddleToast(msg);
            }

            @Override
            public void onResponse(List<HintInfo> data) {
                // The first hint's message is toasted when present; a null or empty list shows
                // nothing.
                if (data != null && !data.isEmpty()) {
                    if (!TextUtils.isEmpty(data.get(0).showMessage)) {
                        activity.showMiddleToast(data.get(0).showMessage);
                    }
                }
                // The count rises only on the change from 0 to 1, so a success on an already liked
                // article, for example isUp 1 and upNum 5, leaves the count at 5.
                if (article.isUp == 0) {
                    article.upNum++;
                }
                article.isUp = 1;
                // Rebinds all rows, because the changed article's position is not known here.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * A null article does nothing; otherwise its share fields go straight to the share call.
     */
    protected void forwardArticle(ArticleInfo article) {
        if (article != null) {
            ShareUtils.shareWebPage(activity, article.shareUrl, article.shareImg, article.shareTitle, article.shareSummary);
        }
    }

    /**
     * Sends a collect request and, on success, flips the collected flag locally; failures only
     * show the message.
     */
    protected void collectArticle(final ArticleInfo article) {
        RetrofitUtil.hull(DataController.getNetworkService().collectArticle(AppUtils.getArticleId(article)), activity).subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {
            @Override
            public void onFailure(int status, String msg) {
                activity.showMiddleToast(msg);
            }

            @Override
            public void onResponse(List<HintInfo> data) {
                if (data != null && !data.isEmpty()) {
                    if (!TextUtils.isEmpty(data.get(0).showMessage)) {
                        activity.showMiddleToast(data.get(0).showMessage);
                    }
                }
                // Flips 0 to 1 and 1 to 0 from the local value; the server's reply is not read for
                // the new state.
                article.isCollection = 1 - article.isCollection;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Releases the player recorded by the latest onPrepared. It does nothing if no video prepared
     * or the last one played to the end, since onAutoComplete clears the state.
     */
    public void onDestroy() {
        if (isPlay) {
            if (curPlayer != null) {
                curPlayer.getCurrentPlayer().release();
            }
        }
    }
}
