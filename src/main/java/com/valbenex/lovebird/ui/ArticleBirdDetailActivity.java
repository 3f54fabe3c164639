/*
 * Shows a bird-observation article on top of BaseDetailActivity, which drives the screen while
 * this subclass supplies the header layout, title, request ids and network calls. getBirdDetail
 * loads the article, keeps the response in articleDetailBirdResponse and renders it through
 * updateArticleUI. It then asks the base for comments, the up list, related articles and the
 * comment-on-start check. updateArticleUI fills the header and builds the body from postBody
 * entries as video, image (plus an optional tag chip) or text views. It also sets up an operations
 * menu whose choices depend on whether the current user wrote the article; results from the photo
 * browser and the match picker come back through onActivityResult.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbenex.BaseApplication;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.util.ShareUtils;
import com.valbenex.common.widget.ArticleLabelView;
import com.valbenex.common.widget.ArticleOperationDialog;
import com.valbenex.common.widget.ArticleTopicView;
import com.valbenex.common.widget.ReportListDialog;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.ArticleDetailBirdInfo;
import com.valbenex.lovebird.data.model.common.BirdArticleDetailResponse;
import com.valbenex.lovebird.data.model.common.CommentResponseInfo;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;
import com.valbenex.lovebird.data.model.common.PostInfo;
import com.valbenex.lovebird.data.model.common.WorkImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * Module: 日志详情页
 */
public class ArticleBirdDetailActivity extends BaseDetailActivity implements View.OnClickListener{
    /**
     * Request code for SelectMatchActivity; a RESULT_OK result carries "extra_match_id", which is
     * passed to joinMatch.
     */
    private static final int REQUEST_CODE_MATCH = 1001;
    /**
     * Request code for PhotoBrowseActivity; a RESULT_OK return from it schedules startComment.
     */
    private static final int REQUEST_CODE_PHOTO_BROWSE = 1002;
    /**
     * Bird summary block in the header; this class only ever sets it to VISIBLE, and only when the
     * response has at least one birdInfo entry.
     */
    private LinearLayout birdLL;
    private TextView birdTV;
    private TextView locationTV;
    private TextView dateTV;
    private TextView environmentTV;

    private ArticleTopicView articleTopicView;
    private ArticleLabelView articleLabelView;

    /**
     * Last loaded article, null until getBirdDetail succeeds with a body; follow, forwardArticle
     * and getAuthorId all check it for null first.
     */
    private BirdArticleDetailResponse articleDetailBirdResponse;
    /**
     * Body entries of the rendered article, kept so toBrowsePhotos can build the image list when
     * an image is tapped.
     */
    private List<PostInfo> postBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getHeaderLayoutId() {
        return R.layout.header_bird_article_detail;
    }

    @Override
    protected View initHeader() {
        // The base setup runs first, then the bird-specific views are looked up inside headerView,
        // which is also the returned view.
        super.initHeader();
        birdLL = headerView.findViewById(R.id.article_detail_bird_ll);
        birdTV = headerView.findViewById(R.id.article_detail_bird);
        locationTV = headerView.findViewById(R.id.article_detail_location);
        dateTV = headerView.findViewById(R.id.article_detail_date);
        environmentTV = headerView.findViewById(R.id.article_detail_environment);
        articleLabelView = headerView.findViewById(R.id.article_detail_label);
        articleTopicView = headerView.findViewById(R.id.article_detail_topic);
        return headerView;
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Routes the follow button to this activity's onClick, which calls follow for the id
        // R.id.user_follow_tv.
        followBtn.setOnClickListener(this);
    }

    @Override
    protected String getTitleString() {
        return "日志详情";
    }

    /**
     * Appends one image to articleMainLL and scales it to imageWidth while keeping its aspect
     * ratio. For example, imageWidth 1000 with an 800x600 image gives a height of 1000*600/800 =
     * 750. Size and margins are set only when both dimensions are positive, which also keeps the
     * division away from zero. Otherwise the view keeps the params that addView gave it.
     */
    private void addImageView(final PostInfo info) {
        ImageView bodyIV = new ImageView(this);
        bodyIV.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideImageLoader.getInstance().loadImage(this, info.imgUrl, bodyIV);
        articleMainLL.addView(bodyIV);
        if(info.imgWidth>0 && info.imgHeight>0) {
            // Layout params are read after addView, because the cast to MarginLayoutParams relies
            // on the params the LinearLayout assigns when the view is added.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bodyIV.getLayoutParams();
            params.width = imageWidth;
            params.height = params.width * info.imgHeight / info.imgWidth;
            params.setMargins(commonMarginLeftRight, commonMarginTop, commonMarginLeftRight, 0);
            bodyIV.setLayoutParams(params);
        }

        bodyIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive article_status turns the image into a link handled by
                // AppUtils.openLinkByStatus; any other value opens the photo browser at this
                // image.
                if (info.article_status > 0) {
                    AppUtils.openLinkByStatus(info.article_status, info.linkid, ArticleBirdDetailActivity.this);
                } else {
                    toBrowsePhotos(info.aid);
                }
            }
        });
    }

    /**
     * Collects every entry with isImg == 1 into WorkImageInfo items and opens the browser at the
     * item whose aid equals the tapped one. With no match it starts at index 0, and with several
     * matches the last one wins. It returns without opening anything when there is no body or no
     * image.
     */
    private void toBrowsePhotos(String aid) {
        if (postBody == null || postBody.isEmpty()) {
            return;
        }
        ArrayList<WorkImageInfo> imageList = new ArrayList<>();
        for (PostInfo info : postBody) {
            if (info.isImg == 1) {
                WorkImageInfo imageInfo = new WorkImageInfo(info);
                // images without their own author fall back to the article's author
                if (TextUtils.isEmpty(imageInfo.authorid)) {
                    imageInfo.author = authorName;
                    imageInfo.authorid = authorId;
                    imageInfo.head = authorHead;
                }
                imageList.add(imageInfo);
            }
        }
        if (imageList.isEmpty()) {
            return;
        }
        int index = 0;
        for (int i = 0; i < imageList.size(); i++) {
            WorkImageInfo imageInfo = imageList.get(i);
            // For example, images with aids a, b and c and a tap on b give index 1.
            if (!TextUtils.isEmpty(imageInfo.aid) && imageInfo.aid.equals(aid)) {
                index = i;
            }
        }
        // Started for a result so that a RESULT_OK return can lead into the comment entry.
        startActivityForResult(new Intent(this, PhotoBrowseActivity.class).putExtra("extra_image_list", imageList)
                .putExtra("extra_image_index", index).putExtra("extra_from_article", true), REQUEST_CODE_PHOTO_BROWSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; any other request code falls through the switch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MATCH:
                    joinMatch(data.getStringExtra("extra_match_id"));
                    break;
                case REQUEST_CODE_PHOTO_BROWSE:
                    // startComment runs 500 ms later rather than right away, and is skipped if the
                    // activity is finishing by then.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                startComment();
                            }
                        }
                    }, 500);
                    break;
            }
        }
    }

    /**
     * Adds a green tag chip showing imgTag under its image; tapping it opens BirdDetailActivity
     * for the entry's csp_code. Padding is 10dp horizontally and 3dp vertically, converted to
     * pixels with AppUtils.dpToPx.
     */
    private void addLabelView(final PostInfo info) {
        TextView labelTV = new TextView(this);
        labelTV.setText(info.imgTag);
        labelTV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        labelTV.setTextSize(12f);
        labelTV.setBackgroundResource(R.drawable.bg_label);
        labelTV.setTextColor(Color.parseColor("#7FAF41"));
        labelTV.setPadding(AppUtils.dpToPx(this, 10f), AppUtils.dpToPx(this, 3f), AppUtils.dpToPx(this, 10f), AppUtils.dpToPx(this, 3f));
        articleMainLL.addView(labelTV);
        // Margins are set after addView, since only then does the view carry the LinearLayout's
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) labelTV.getLayoutParams();
        params.setMargins(0, commonMarginTop, commonMarginLeftRight, 0);
        labelTV.setLayoutParams(params);

        labelTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ArticleBirdDetailActivity.this, BirdDetailActivity.class).putExtra("bird_code", info.csp_code));
            }
        });

    }

    @Override
    protected String getAuthorId() {
        // Returns null until the article has loaded.
        return articleDetailBirdResponse == null ? null : articleDetailBirdResponse.authorid;
    }

    /**
     * Sends the same follow request for the article's author whatever the current state, and does
     * nothing before the article has loaded. On success it shows the first hint message if it has
     * text, inverts the local isFollow flag and refreshes the button's selected state and label.
     * On failure the flag is left unchanged.
     */
    private void follow() {
        if (articleDetailBirdResponse != null) {
            RetrofitUtil.hull(DataController.getNetworkService().follow(articleDetailBirdResponse.authorid)).subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    showToast(errorMessage);
                }

                @Override
                public void onResponse(List<HintInfo> response) {
                    if (response != null && !response.isEmpty() && !TextUtils.isEmpty(response.get(0).showMessage)) {
                        showToast(response.get(0).showMessage);
                    }
                    // Inverting with 1 - x maps 0 to 1 and 1 to 0, so a second successful tap
                    // restores the original state.
                    articleDetailBirdResponse.isFollow = 1 - articleDetailBirdResponse.isFollow;
                    followBtn.setSelected(articleDetailBirdResponse.isFollow == 1);
                    followBtn.setText(articleDetailBirdResponse.isFollow==1?"已关注":"+关注");
                }
            });
        }
    }


    @Override
    protected String getTid() {
        // The base class's thread id for this screen is the article id.
        return articleId;
    }

    @Override
    protected void getBirdDetail() {
        showLoadDialog();
        RetrofitUtil.hull(DataController.getNetworkService().getBirdArticleDetail(articleId), this).subscribe(new RetrofitUtil.CustomSubscriber<BirdArticleDetailResponse>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                hideLoadDialog();
                showMiddleToast(errorMessage);
            }

            @Override
            public void onResponse(BirdArticleDetailResponse response) {
                hideLoadDialog();
                if (response != null) {
                    articleDetailBirdResponse = response;
                    updateArticleUI(articleDetailBirdResponse);
                }
                // Comments, up list and related articles are fetched only once the article request
                // has answered, and the comment-on-start check runs after them.
                getCommentList();
                getUpList();
                getArticleList();
                checkNeedCommentWhenStart();
            }
        });
    }

    private void updateArticleUI(final BirdArticleDetailResponse response) {
        if (response == null) {
            return;
        }
        // The operations menu is only added when the author id is known.
        if (!TextUtils.isEmpty(response.authorid)) {
            // operations: 1 edit, 2 delete, 3 join match, 4 forward, 5 report
            final List<Integer> actions = new ArrayList();
            // Authors get edit, delete, join match and forward; everyone else gets forward and
            // report.
            if (response.authorid.equals(UserInfo.getUserId())) {
                actions.add(1);
                actions.add(2);
                actions.add(3);
                actions.add(4);
            } else {
                actions.add(4);
                actions.add(5);
            }

            setRightTxt("操作", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ArticleOperationDialog.ArticleOperationDialogBuilder().create(ArticleBirdDetailActivity.this).setOperationListener(new ArticleOperationDialog.OnArticleOperationClickListener() {
                        @Override
                        public void onArticleOperationClick(int action) {
                            switch (action) {
                                case 1:
                                    // Edit opens the video editor if any body entry is a video,
                                    // and the picture editor otherwise.
                                    if (isVideo(response)) {
                                        startActivity(new Intent(ArticleBirdDetailActivity.this, ArticleEditVideoActivity.class).putExtra("article_id", articleId));
                                    } else {
                                        startActivity(new Intent(ArticleBirdDetailActivity.this, ArticleEditPicActivity.class).putExtra("article_id", articleId));
                                    }
                                    break;
                                case 2:
                                    // Deletion only runs after the user confirms in the dialog.
                                    showDialog(null, "确定要删除吗？", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            delBirdArticle();
                                        }
                                    }, null, "确定", "取消");
                                    break;
                                case 3:
                                    startActivityForResult(new Intent(ArticleBirdDetailActivity.this, SelectMatchActivity.class), REQUEST_CODE_MATCH);
                                    break;
                                case 4:
                                    forwardArticle();
                                    break;
                                case 5:
                                    showReportListDialog();
                                    break;
                            }
                        }
                    }).setActions(actions).show();
                }
            });

        }
        // Stored before rendering so that toBrowsePhotos works on the same list that updateBodyUI
        // renders.
        this.postBody = response.postBody;

        // The author fields are reused by toBrowsePhotos for images without their own author, and
        // by sendReport.
        authorHead = response.authorHead;
        authorName = response.author;
        authorId = response.authorid;
        if (!TextUtils.isEmpty(response.coverImgUrl)) {
            // The cover height scales with the screen width. For example, a 1080 px screen and a
            // 1200x800 cover give 800*1080/1200 = 720. Without a cover URL, both the cover and the
            // view count are hidden.
            if (response.coverImgHeight > 0 && response.coverImgWidth > 0) {
                ViewGroup.LayoutParams params = coverIV.getLayoutParams();
                params.height = response.coverImgHeight * AppUtils.getScreenWidth(this) / response.coverImgWidth;
                coverIV.setLayoutParams(params);
            }
            GlideImageLoader.getInstance().loadImage(this, response.coverImgUrl, coverIV);
            browseNumTV.setText(String.valueOf(response.viewNum));
            // An isShowViewNum of 0 hides the view count; any other value shows it.
            browseNumTV.setVisibility(response.isShowViewNum == 0 ? View.GONE : View.VISIBLE);
        } else {
            coverIV.setVisibility(View.GONE);
            browseNumTV.setVisibility(View.GONE);
        }

        // An empty title falls back to the placeholder text "标题".
        titleTV.setText(TextUtils.isEmpty(response.title) ? "标题" : response.title);
        titleTV.setVisibility(View.VISIBLE);

        GlideImageLoader.getInstance().loadAvatarFromUrl(this, response.authorHead, authorHeadIV);
        authorNameTV.setText(response.author);
        articleTimeTV.setText(AppUtils.formatRelativeTime(response.publishTime));


        if (response.birdInfo != null && !response.birdInfo.isEmpty()) {
            birdLL.setVisibility(View.VISIBLE);
            for (final ArticleDetailBirdInfo info : response.birdInfo) {
                // Each bird becomes its genus, then its count, then two spaces. The genus is green
                // at normal size, and the count plus spaces are at 70% size. The whole run is a
                // clickable span to BirdDetailActivity with the underline removed. For example, a
                // 3-character genus with num 2 gives a length of 6, green over 0–3 and scaled over
                // 3–6.
                SpannableString ss = new SpannableString(info.genus + info.num + "  ");
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#7faf41")), 0, info.genus.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(0.7f), info.genus.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        startActivity(new Intent(ArticleBirdDetailActivity.this, BirdDetailActivity.class).putExtra("bird_code", info.csp_code));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Each bird's span is appended after the previous one in birdTV.
                birdTV.append(ss);
            }
            // LinkMovementMethod is needed for taps on the ClickableSpans to reach their onClick.
            birdTV.setMovementMethod(LinkMovementMethod.getInstance());
            // Location, observation date and environment are only filled when bird info is
            // present.
            locationTV.setText(response.locale);
            dateTV.setText(AppUtils.formatDay(response.observeTime));
            environmentTV.setText(response.environment);
        }
        followBtn.setSelected(response.isFollow == 1);
        followBtn.setText(response.isFollow==1?"已关注":"+关注");
        // Avatar taps go to this onClick, which hands them to the base handling first.
        authorHeadIV.setOnClickListener(this);

        updateBodyUI(response.postBody);

        updateAdInfo(response.adArticle);

        updateExtendInfo(response.extendArticle);

        // These read the field rather than the parameter; getBirdDetail assigns the field before
        // calling, so both hold the same response there.
        articleLabelView.setLabels(articleDetailBirdResponse.tagInfo, null, null);
        articleTopicView.setTopicList(articleDetailBirdResponse.topicInfo);

        // The counts are formatted into HTML string resources and rendered with Html.fromHtml.
        commentNumTV.setText(Html.fromHtml(getString(R.string.article_detail_comment_num, response.commentNum)));
        upNumTV.setText(Html.fromHtml(getString(R.string.article_detail_up_num, response.upNum)));

        updateBottomActionView(response);
    }

    /**
     * Renders the entries in list order. isVideo == 1 takes priority over isImg; an image gets an
     * extra tag chip when imgTag is non-empty; anything else is rendered as text. A null or empty
     * body hides the main container instead.
     */
    private void updateBodyUI(List<PostInfo> postBody) {
        if (postBody == null || postBody.isEmpty()) {
            articleMainLL.setVisibility(View.GONE);
            return;
        }
        for (PostInfo info : postBody) {
            switch (info.isVideo) {
                case 1:
                    addVideo(articleMainLL, info);
                    break;
                default:
                    if (info.isImg == 1) {
                        addImageView(info);
                        if (!TextUtils.isEmpty(info.imgTag)) {
                            addLabelView(info);
                        }
                    } else {
                        addTextView(articleMainLL, info);
                    }
            }
        }
    }

    @Override
    protected void getCommentList() {
        RetrofitUtil.hull(DataController.getNetworkService().getBirdArticleCommentList(commentListPage, articleId), this).subscribe(new RetrofitUtil.CustomSubscriber<CommentResponseInfo>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                hideLoadDialog();
                showMiddleToast(errorMessage);
            }

            @Override
            public void onResponse(CommentResponseInfo response) {
                hideLoadDialog();
                if (response == null || response.commentList == null || response.commentList.isEmpty()) {
                    commentListStatusFL.setVisibility(View.VISIBLE);
                    commentListLoadMoreBtn.setVisibility(View.GONE);
                    commentListNoMoreTV.setVisibility(View.VISIBLE);
                    return;
                }

                addCommentListData(response.commentList, commentListPage == 1);
                commentListPage++;
                commentListStatusFL.setVisibility(View.VISIBLE);
                commentListLoadMoreBtn.setVisibility(View.VISIBLE);
                commentListNoMoreTV.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The base class subscribes to this; the two extra query arguments are passed as null.
     */
    @Override
    protected Observable<RetrofitUtil.Respond<List<CommonUserInfo>>> getUpListObservable() {
        return DataController.getNetworkService().getBirdArticleUpList(articleId, null, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_follow_tv:
                follow();
                break;
        }
    }

    @Override
    protected void jumpToUpListPage() {
        // Opens the up user list for this article, with the list type set to bird article.
        startActivity(new Intent(this, UpUserListActivity.class).putExtra("extra_type", UpUserListActivity.TYPE_BIRD_ARTICLE).putExtra("article_id", articleId));
    }

    /**
     * Reports this article with the chosen reason text, along with the stored author id and the
     * article id; the first argument is passed as null. A fixed confirmation toast is shown on
     * success.
     */
    private void sendReport(final String report_content) {
        showLoadDialog();
        RetrofitUtil.hull(DataController.getNetworkService().report(null, report_content, authorId, articleId), this).subscribe(new RetrofitUtil.CustomSubscriber<Object>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                hideLoadDialog();
                showToast(errorMessage);
            }

            @Override
            public void onResponse(Object response) {
                hideLoadDialog();
                showToast("我们已经收到您的举报，会尽快处理");
            }
        });
    }

    private void showReportListDialog() {
        // Does nothing when the app config has no report reasons; the tapped position indexes that
        // same reportInfo list.
        if (BaseApplication.config != null && BaseApplication.config.reportInfo != null && !BaseApplication.config.reportInfo.isEmpty()) {
            new ReportListDialog.Builder().create(this).setData(BaseApplication.config.reportInfo).setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    sendReport(BaseApplication.config.reportInfo.get(position));
                }
            }).show();
        }
    }

    @Override
    protected void forwardArticle() {
        if (articleDetailBirdResponse != null) {
            ShareUtils.shareWebPage(this, articleDetailBirdResponse.shareUrl, articleDetailBirdResponse.shareImg, articleDetailBirdResponse.shareTitle, articleDetailBirdResponse.shareSummary);
        }
    }


    /**
     * Submits this article to the match chosen in SelectMatchActivity; a success toast or the
     * server's error message is shown.
     */
    private void joinMatch(final String compitationId) {
        showLoadDialog();
        RetrofitUtil.hull(DataController.getNetworkService().joinMatch(articleId, compitationId), this).subscribe(new RetrofitUtil.CustomSubscriber<Object>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                hideLoadDialog();
                showMiddleToast(errorMessage);
            }

            @Override
            public void onResponse(Object response) {
                hideLoadDialog();
                showToast("参赛成功");
            }
        });
    }

    /**
     * 判断文章是否含有视频信息，用以区分编辑页面
     */
    private boolean isVideo(BirdArticleDetailResponse bird) {
        // Returns true at the first entry with isVideo == 1; a null response or a null or empty
        // body gives false.
        if (bird != null && bird.postBody != null && !bird.postBody.isEmpty()) {
            for (PostInfo info : bird.postBody) {
                if (info.isVideo == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On success, posts a MessageEvent with code 105 on the default EventBus and then finishes
     * this screen. On failure, the error is shown and the screen stays open.
     */
    private void delBirdArticle() {
        showLoadDialog();
        RetrofitUtil.hull(DataController.getNetworkService().delBirdArticle(articleId), this).subscribe(new RetrofitUtil.CustomSubscriber<Object>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                hideLoadDialog();
                showMiddleToast(errorMessage);
            }

            @Override
            public void onResponse(Object response) {
                hideLoadDialog();
                showToast("删除成功");
                EventBus.getDefault().post(new MessageEvent(105));
                finish();
            }
        });
    }
}
