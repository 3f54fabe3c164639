/*
 * Shows one article: it fetches the detail by articleId, fills the header and builds the body from
 * a list of video, image and text blocks. Once the detail request succeeds, it loads comments, the
 * up list and related articles. Tapping an image plays a video, opens a link by status, or browses
 * every image block. When the photo browser returns OK, commenting starts after a short delay. The
 * overrides supply article-specific data and requests to the base detail activity's hooks.
 */
package com.valbenex.lovebird.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.util.NavigationUtils;
import com.valbenex.common.util.ShareUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.ArticleDetailResponse;
import com.valbenex.lovebird.data.model.common.BaseArticleDetailBodyInfo;
import com.valbenex.lovebird.data.model.common.BaseDetailInfo;
import com.valbenex.lovebird.data.model.common.CommentInfo;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;
import com.valbenex.lovebird.data.model.common.WorkImageInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ArticleDetailActivity extends BaseDetailActivity implements View.OnClickListener {

    private TextView sourceTV;
    private TextView editorTV;
    private TextView authorTV;
    private FrameLayout authorFL;
    /**
     * Body blocks of the loaded article. toBrowsePhotos scans this list to collect every image
     * block.
     */
    public List<BaseArticleDetailBodyInfo> articleInfoList;

    /**
     * Last successful detail response, null until one arrives. forwardArticle and getAuthorId read
     * it.
     */
    private ArticleDetailResponse articleDetailBirdResponse;

    private void addImageView(final BaseArticleDetailBodyInfo info) {

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideImageLoader.getInstance().loadImage(this, info.imgUrl, imageView);
        // The view is added before its layout params are read, because addView gives it the
        // parent's default params. The cast below needs those to be margin params.
        articleMainLL.addView(imageView);
        if (info.imgWidth > 0 && info.imgHeight > 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            layoutParams.width = imageWidth;
            // Keeps the aspect ratio at the shared width. Example: imageWidth 1000 and an 800x600
            // image give 1000*600/800 = 750. The positive-size check above prevents dividing by
            // zero.
            layoutParams.height = imageWidth * info.imgHeight / info.imgWidth;
            layoutParams.setMargins(commonMarginLeftRight, commonMarginTop, commonMarginLeftRight, 0);
            imageView.setLayoutParams(layoutParams);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tap priority: a video block plays, a positive article_status opens a link, and
                // otherwise the photo browser opens at this image.
                if (info.isVideo == 1) {
                    startActivity(new Intent(ArticleDetailActivity.this, VideoPlayActivity.class)
                            .putExtra("extra_video_url", info.videoUrl)
                            .putExtra("extra_url", info.imgUrl));
                } else {
                    if (info.article_status > 0) {
                        AppUtils.openLinkByStatus(info.article_status, info.linkid, ArticleDetailActivity.this);
                    } else {
                        toBrowsePhotos(info.imgUrl);
                    }
                }
            }
        });
    }

    private void toBrowsePhotos(String curImgUrl) {

        // Builds the browse list from image blocks only. Blocks without their own authorid take
        // the article author's name, id and avatar.
        if (articleInfoList != null && !articleInfoList.isEmpty()) {
            ArrayList<WorkImageInfo> imgList = new ArrayList<>();
            for (BaseArticleDetailBodyInfo info : articleInfoList) {
                if (info.isImg == 1) {
                    WorkImageInfo imageInfo = new WorkImageInfo(info);
                    if (TextUtils.isEmpty(imageInfo.authorid)) {
                        imageInfo.author = authorName;
                        imageInfo.authorid = authorId;
                        imageInfo.head = authorHead;
                    }
                    imgList.add(imageInfo);
                }
            }
            if (!imgList.isEmpty()) {
                int index = 0;
                // The loop does not break, so the last matching URL wins. If the tapped URL sits
                // at positions 1 and 3, index is 3; with no match it stays 0.
                for (int i = 0; i < imgList.size(); i++) {
                    WorkImageInfo imageInfo = imgList.get(i);
                    if (!TextUtils.isEmpty(imageInfo.imgUrl) && imageInfo.imgUrl.equals(curImgUrl)) {
                        index = i;
                    }
                }

                // Started with REQUEST_CODE_COMMENT so that an OK result can open commenting in
                // onActivityResult.
                startActivityForResult(new Intent(this, PhotoBrowseActivity.class)
                        .putExtra("extra_image_list", imgList)
                        .putExtra("extra_image_index", index)
                        .putExtra("extra_from_article", true), REQUEST_CODE_COMMENT);
            }
        }
    }

    private void updateArticleUI(final ArticleDetailResponse data) {

        if (data == null)
            return;

        // The edit action appears only when the article's editorid equals the signed-in user's id.
        if (!TextUtils.isEmpty(data.editorid) && data.editorid.equals(UserInfo.getUserId())) {
            setRightTxt("操作", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.startH5Page(ArticleDetailActivity.this, data.editWebVIew);
                }
            });
        }
        // Stored before the body is built, so image taps can browse the full list.
        articleInfoList = data.articleList;

        // These author fields feed the photo browser for blocks that lack their own author.
        authorHead = data.head;
        authorName = data.author;
        authorId = data.authorid;
        if (!TextUtils.isEmpty(data.coverImgUrl)) {
            if (data.coverImgHeight > 0 && data.coverImgWidth > 0) {
                ViewGroup.LayoutParams layoutParams = coverIV.getLayoutParams();
                // Scales the cover to the screen width. Example: screen 750 with a 1500x1000 cover
                // gives 1000*750/1500 = 500. Multiplying first keeps integer precision.
                layoutParams.height = data.coverImgHeight * AppUtils.getScreenWidth(this) / data.coverImgWidth;
                coverIV.setLayoutParams(layoutParams);
            }
            GlideImageLoader.getInstance().loadImage(this, data.coverImgUrl, coverIV);
            browseNumTV.setText(String.valueOf(data.viewNum));
            // The view count can only show when there is a cover, and only while isShowViewNum is
            // not 0.
            browseNumTV.setVisibility(data.isShowViewNum == 0 ? View.GONE : View.VISIBLE);
        } else {
            coverIV.setVisibility(View.GONE);
            browseNumTV.setVisibility(View.GONE);
        }
        titleTV.setText(TextUtils.isEmpty(data.title) ? "标题" : data.title);
        titleTV.setVisibility(View.VISIBLE);

        //头部作者信息
        GlideImageLoader.getInstance().loadAvatarFromUrl(this, data.head, authorHeadIV);
        authorNameTV.setText(data.author);
        articleTimeTV.setText(AppUtils.formatRelativeTimeString(data.dateline));
        // The editor and original-author row shows only when original is non-empty.
        if (TextUtils.isEmpty(data.original)) {
            authorFL.setVisibility(View.GONE);
        } else {
            authorFL.setVisibility(View.VISIBLE);
            editorTV.setText(getString(R.string.article_detail_editor, data.editor));
            authorTV.setText(getString(R.string.article_detail_author, data.original));
        }
        sourceTV.setText(getString(R.string.article_detail_source, data.from));

        // Only isFollow == 1 counts as followed; it sets both the selected state and the label.
        followBtn.setSelected(data.isFollow == 1);
        followBtn.setText(data.isFollow == 1 ? "已关注" : "+关注");

        authorHeadIV.setOnClickListener(this);

        updateBodyUI(data.articleList);
        updateAdInfo(data.adArticle);
        updateExtendInfo(data.extendArticle);

        // The formatted string resources are parsed with Html.fromHtml, so they can contain
        // markup.
        commentNumTV.setText(Html.fromHtml(getString(R.string.article_detail_comment_num, data.commentNum)));
        upNumTV.setText(Html.fromHtml(getString(R.string.article_detail_up_num, data.upNum)));
        updateBottomActionView(data);
    }

    private void updateBodyUI(List<BaseArticleDetailBodyInfo> articleDetailList) {

        // A null list hides the body container. Otherwise each block is appended as a video, image
        // or text view, checked in that order.
        if (articleDetailList == null) {
            articleMainLL.setVisibility(View.GONE);
        } else {
            for (BaseArticleDetailBodyInfo info : articleDetailList) {
                if (info.isVideo == 1) {
                    addVideo(articleMainLL, info);
                } else if (info.isImg == 1) {
                    addImageView(info);
                } else {
                    addTextView(articleMainLL, info);
                }
            }
        }
    }

    @Override
    protected void forwardArticle() {
        BaseDetailInfo info = articleDetailBirdResponse;
        // Does nothing until a detail response has been stored.
        if (info != null) {
            ShareUtils.shareWebPage(this, info.shareUrl, info.shareImg, info.shareTitle, info.shareSummary);
        }
    }

    @Override
    protected String getAid() {
        return articleId;
    }

    @Override
    protected String getAuthorId() {
        return articleDetailBirdResponse != null ? articleDetailBirdResponse.authorid : null;
    }

    @Override
    protected void getBirdDetail() {

        // Both callbacks hide this dialog.
        showLoadDialog();
        RetrofitUtil.hull(DataController.getNetworkService().getArticleDetail(articleId), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<ArticleDetailResponse>() {
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        hideLoadDialog();
                        showMiddleToast(strMsg);
                    }

                    @Override
                    public void onResponse(ArticleDetailResponse data) {
                        hideLoadDialog();
                        if (data != null) {
                            articleDetailBirdResponse = data;
                            updateArticleUI(data);
                        }
                        // The follow-up loads run on every successful response, even a null one.
                        // After a failure none of them run.
                        getCommentList();
                        getUpList();
                        getArticleList();
                        checkNeedCommentWhenStart();
                    }
                });
    }

    @Override
    protected void getCommentList() {

        // Pages through the base class's commentListPage. It advances only on a non-empty page,
        // which is then passed with a flag marking page 1.
        RetrofitUtil.hull(DataController.getNetworkService().getArticleCommentList(commentListPage, articleId), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<CommentInfo>>() {
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        hideLoadDialog();
                        showMiddleToast(strMsg);
                    }

                    @Override
                    public void onResponse(List<CommentInfo> data) {
                        hideLoadDialog();
                        // An empty or null page hides the load-more button and shows the no-more
                        // text.
                        if (data == null || data.isEmpty()) {
                            commentListStatusFL.setVisibility(View.VISIBLE);
                            commentListLoadMoreBtn.setVisibility(View.GONE);
                            commentListNoMoreTV.setVisibility(View.VISIBLE);
                        } else {
                            addCommentListData(data, commentListPage == 1);
                            commentListPage++;
                            commentListStatusFL.setVisibility(View.VISIBLE);
                            commentListLoadMoreBtn.setVisibility(View.VISIBLE);
                            commentListNoMoreTV.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected Observable<RetrofitUtil.Respond<List<CommonUserInfo>>> getUpListObservable() {
        return DataController.getNetworkService().getArticleUpList(articleId, null, null);
    }

    @Override
    protected View initHeader() {
        // The super call comes first; the lookups below all read from headerView.
        super.initHeader();
        editorTV = (TextView) headerView.findViewById(R.id.article_detail_editor);
        authorTV = (TextView) headerView.findViewById(R.id.article_detail_author);
        authorFL = (FrameLayout) headerView.findViewById(R.id.article_detail_author_fl);
        sourceTV = (TextView) headerView.findViewById(R.id.article_detail_source);
        return headerView;
    }

    @Override
    protected void jumpToUpListPage() {
        startActivity(new Intent(this, UpUserListActivity.class)
                .putExtra("extra_type", UpUserListActivity.TYPE_ARTICLE)
                .putExtra("article_id", articleId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the photo browser started in toBrowsePhotos triggers this.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_COMMENT) {
            // The Handler is created on the main thread, so startComment runs there 500 ms later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Skips commenting if the activity began finishing during the delay.
                    if (!isFinishing()) {
                        startComment();
                    }
                }
            }, 500);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.header_article_detail;
    }

    @Override
    protected String getTitleString() {
        return "文章详情";
    }
}
