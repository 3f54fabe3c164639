/*
 * Hosts a detail screen built as a RecyclerView whose header holds the post body, ad, related
 * links, like avatars and comments, with a bottom bar for comment, forward, collect and like.
 * onCreate binds views, builds the adapter and load-more footer, inflates the header from the
 * subclass layout, reads the article id and starts the detail and comment-template requests.
 * Recommended articles below the header load page by page through the load-more container.
 * Subclasses fill in the hooks that return null or do nothing here: layout id, title, detail,
 * comment list, like list, ids and forward. A global layout listener detects the soft keyboard and
 * swaps the action bar for the comment input, a scroll listener stops videos that leave the
 * screen, and the comment targets (pid, tpid, rpid) are shared state set by reply or edit taps and
 * read when a comment is posted.
 */
package com.valbenex.lovebird.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.util.Md5Utils;
import com.valbenex.common.widget.CommentTemplateView;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.AdInfo;
import com.valbenex.lovebird.data.model.common.ArticleExtendInfo;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.data.model.common.BaseArticleDetailBodyInfo;
import com.valbenex.lovebird.data.model.common.BaseDetailInfo;
import com.valbenex.lovebird.data.model.common.CommentInfo;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;
import com.valbenex.lovebird.ui.me.adapter.FriendsArticleAdapter;
import com.valbenex.lovebird.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.UMShareAPI;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 详情页基类，负责显示头部、评论列表及底部操作栏
 */

public class BaseDetailActivity extends BaseVideoActivity implements View.OnClickListener {
    /**
     * Wraps the recommendation list and drives load-more paging; it also carries the video scroll
     * listener set in initVideoScrollListener.
     */
    @BindView(R.id.load_more)
    LoadMoreRecycleViewContainer loadMoreListViewContainer;
    @BindView(R.id.article_list)
    RecyclerView articleListView;
    /**
     * Adapter for the recommended articles; initHeader attaches the header view to it, so adapter
     * position 0 is the header from then on.
     */
    protected FriendsArticleAdapter articleAdapter;
    /**
     * Inflated from getHeaderLayoutId in initHeader; the scroll listener reads its top to tell how
     * far the header has scrolled off screen.
     */
    protected View headerView;
    protected LinearLayout articleMainLL;
    protected ImageView coverIV;
    protected ImageView adIV;
    protected LinearLayout extendLL;
    protected FrameLayout extendContentFL;
    protected TextView browseNumTV;
    /**
     * 底部 动作 View
     */
    @BindView(R.id.article_collect)
    TextView collectTV;
    @BindView(R.id.article_collect_fl)
    FrameLayout collectFL;
    @BindView(R.id.article_comment)
    TextView commentTV;
    @BindView(R.id.article_comment_fl)
    FrameLayout commentFL;
    @BindView(R.id.article_forward)
    TextView forwardTV;
    @BindView(R.id.article_forward_fl)
    FrameLayout forwardFL;
    @BindView(R.id.article_like)
    TextView likeTV;
    @BindView(R.id.article_like_fl)
    FrameLayout likeFL;
    @BindView(R.id.article_action_comment_1)
    TextView commentHintTV;
    @BindView(R.id.comment_input_fl)
    LinearLayout commentInputFL;
    @BindView(R.id.comment_input)
    EditText commentInputET;
    @BindView(R.id.comment_publish)
    TextView commentPublishBtn;
    @BindView(R.id.comment_template_view)
    CommentTemplateView commentTemplateLL;
    @BindView(R.id.article_action_ll)
    LinearLayout actionLL;
    protected TextView followBtn;
    protected ImageView authorHeadIV;
    protected TextView authorNameTV;
    protected TextView articleTimeTV;
    protected TextView titleTV;
    protected TextView upNumTV;
    protected TextView commentNumTV;
    protected LinearLayout upLL;
    protected FrameLayout upUserFL;
    protected View upMoreBtn;
    protected LinearLayout commentListLL;
    protected TextView commentListLoadMoreBtn;
    protected TextView commentListNoMoreTV;
    protected FrameLayout commentListStatusFL;

    /**
     * Screen width minus 15dp on each side; e.g. a 1080px screen at density 3 gives 1080 - 90 =
     * 990px, used by addVideo as the width of body videos.
     */
    protected int imageWidth;// 图片最大宽度，在 onCreate 中初始化

    protected String articleId;// 文章Id 在 setData 中初始化

    protected String authorId;
    protected String authorName;
    protected String authorHead;

    /**
     * Page for getCommentList; reset to 1 after a comment is posted so the list reloads from the
     * start.
     */
    protected int commentListPage = 1;
    /**
     * Next page of recommended articles to request; it only advances after a non-empty response,
     * so a failed or empty load asks for the same page again.
     */
    private int articlePage = 1;

    /**
     * 15dp and 10dp in pixels, applied as side and top margins to each body view.
     */
    protected int commonMarginLeftRight;
    protected int commonMarginTop;
    //-----------------底部评论相关---------------------------------//
    private String commentRPid;
    private String commentTPid;
    private String commentPid;
    //是否需要一进页面就去评论
    private boolean inputCommentWhenLoad = false;
    public static final String EXTRA_INPUT_COMMENT = "extra_input_comment";

    /**
     * Last like list received; updateUpUI draws one avatar per entry plus a trailing more button.
     */
    protected List<CommonUserInfo> upInfos;//点赞用户，主要是用于更新点赞 UI 用

    /**
     * Like count from the last updateBottomActionView call; upArticle shows upNum + 1 after a
     * successful like.
     */
    private int upNum = 0;

    /**
     * Pixel heights whose sum is the keyboard threshold: a gap between the root view and the
     * visible frame larger than the sum counts as the keyboard being shown.
     */
    private int statusBarHeight;
    private int softButtonsBarHeight;//底部虚拟按键的高度
    /**
     * Screen height minus 94dp of top and bottom bars and the status bar; a header video whose top
     * falls at or below this is treated as off screen.
     */
    private int contentHeight;//contentView 显示的高度

    public static final int REQUEST_CODE_COMMENT = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_article_detail);

        String mActivityTitle = getTitleString();
        setActivityTitle(mActivityTitle);

        // Binding must happen before initAdapter and the later steps, which all use the bound
        // views.
        ButterKnife.bind(this);
        //注意：宽度要减去两侧间距
        imageWidth = AppUtils.getScreenWidth(this) - AppUtils.dpToPx(this, 15 * 2);
        commonMarginLeftRight = AppUtils.dpToPx(this, 15);
        commonMarginTop = AppUtils.dpToPx(this, 10);

        // Order matters: initAdapter creates the adapter that initPullToRefresh hands to the
        // container and that initHeader attaches the header to; initHeader assigns the header
        // fields before setData starts the detail request and before setListener wires
        // commentListLoadMoreBtn and upMoreBtn, which live in the header.
        initAdapter();
        initPullToRefresh();
        initHeader();
        setData();
        setListener();
        // Bar heights are measured before the keyboard listener is registered, since
        // onGlobalLayout compares against their sum.
        statusBarHeight = AppUtils.getStatusBarHeight(this);
        softButtonsBarHeight = AppUtils.getNavigationBarHeight(this);

        // Removed again in onDestroy.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        inputCommentWhenLoad = getIntent().getBooleanExtra(EXTRA_INPUT_COMMENT, false);
        // Example: a 2340px screen at density 3 with a 72px status bar gives 2340 - 282 - 72 =
        // 1986px.
        contentHeight = AppUtils.getScreenHeight(this) - AppUtils.dpToPx(this, 47 + 47) - statusBarHeight;
    }

    /**
     * 设置 Adapter 和 RecyclerView
     */
    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        articleAdapter = new FriendsArticleAdapter(this);
        articleListView.setLayoutManager(layoutManager);
        articleListView.setAdapter(articleAdapter);
        // Called here so the scroll listener is in place before any article page arrives.
        initVideoScrollListener();
    }

    private void initPullToRefresh() {
        //加载更多相关，包括自定义的底部布局
        LoadMoreFooterView footerView = new LoadMoreFooterView(this);
        // Starts hidden; the same view serves as both the load-more UI handler and the footer
        // view.
        footerView.setVisibility(View.GONE);

        loadMoreListViewContainer.setCubeRecyclerViewAdapter(articleAdapter);
        loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
        loadMoreListViewContainer.setLoadMoreView(footerView);
        // 每次上拉加载更多，就调用获取数据的方法
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getArticleList();
            }

        });
    }

    /**
     * 初始化 RecyclerView 的滚动监听，处理视频的播放
     */
    private void initVideoScrollListener() {
        // On each scroll, checks whether the video GSYVideoManager reports as playing is still
        // visible and stops it if not. The header video is measured against the header's offset,
        // while list videos are compared with the visible adapter range.
        loadMoreListViewContainer.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisiblePosition = llm.findFirstVisibleItemPosition();
                    int lastVisiblePosition = llm.findLastVisibleItemPosition();
                    //不小于0说明有播放
                    if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                        //不可视则释放视频
                        int position = GSYVideoManager.instance().getPlayPosition();
                        // 10000 is the position addVideo passes to initPlayer, so this branch
                        // handles the video embedded in the header body.
                        if (position == 10000) {
                            // Only checked while the header, adapter position 0, is still the
                            // first visible item.
                            if (firstVisiblePosition == 0) {
                                if (curPlayer != null && isPlay && !isPause) {
                                    // Player bounds relative to the header: the player's offset in
                                    // its parent plus the parent's offset. headerView.getTop()
                                    // turns negative as the header scrolls up, e.g. top 800 with
                                    // header top -300 puts the player 500px down the screen.
                                    int top = curPlayer.getTop() + ((ViewGroup) curPlayer.getParent()).getTop();
                                    int bottom = curPlayer.getBottom() + ((ViewGroup) curPlayer.getParent()).getTop();
                                    // Off screen when the player's top is at or below the visible
                                    // content height, or its bottom is at or above the top edge;
                                    // e.g. bottom 400 with header top -450 gives 400 <= 450, so
                                    // the video is destroyed.
                                    if (top + headerView.getTop() >= contentHeight || bottom <= -headerView.getTop()) {
                                        destroyVideo();
                                    }
                                }
                            }
                        } else {
                            // Play positions count only list items; with a header attached the
                            // adapter position is one higher, e.g. play position 2 becomes adapter
                            // position 3.
                            if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter && ((BaseRecyclerAdapter) recyclerView.getAdapter()).getHeaderView() != null) {
                                position = position + 1;
                            }
                            // Outside the visible range: stop every video and rebind that row so
                            // it is redrawn.
                            if (position < firstVisiblePosition || position > lastVisiblePosition) {
                                GSYVideoManager.releaseAllVideos();
                                recyclerView.getAdapter().notifyItemChanged(position);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取和存储传递过来的数据
     */
    private void setData() {
        // The intent must carry article_id; without it the screen shows a toast, finishes, and no
        // detail or template request is made.
        articleId = getIntent().getStringExtra("article_id");
        if (TextUtils.isEmpty(articleId)) {
            showMiddleToast("出了点问题，请稍后再试～");
            finish();
            return;
        }
        // getBirdDetail is an empty hook here; the comment templates are requested for every
        // subclass.
        getBirdDetail();
        getCommentTemplate();
    }

    /**
     * 获取头部视图，并进行初始化
     */
    protected View initHeader() {
        // Inflated with a null parent, so the root's layout_ attributes from the XML are not kept.
        headerView = LayoutInflater.from(this).inflate(getHeaderLayoutId(), null);
        //主内容
        articleMainLL = (LinearLayout) headerView.findViewById(R.id.article_detail_main);
        //封面
        coverIV = (ImageView) headerView.findViewById(R.id.article_img);
        //广告位
        adIV = (ImageView) headerView.findViewById(R.id.article_ad_iv);
        //扩展部分
        extendLL = (LinearLayout) headerView.findViewById(R.id.article_extend_ll);
        extendContentFL = (FrameLayout) headerView.findViewById(R.id.article_extend_content_fl);
        //浏览量
        browseNumTV = (TextView) headerView.findViewById(R.id.article_img_browse);
        //作者信息
        authorHeadIV = (ImageView) headerView.findViewById(R.id.article_head);
        titleTV = (TextView) headerView.findViewById(R.id.article_title);
        authorNameTV = (TextView) headerView.findViewById(R.id.author_name);
        articleTimeTV = (TextView) headerView.findViewById(R.id.article_time);
        //评论信息
        commentNumTV = (TextView) headerView.findViewById(R.id.article_detail_comment_num);
        upNumTV = (TextView) headerView.findViewById(R.id.article_detail_up_num);
        upLL = (LinearLayout) headerView.findViewById(R.id.article_detail_up_fl);//外部容器，控制是否可见
        upMoreBtn = headerView.findViewById(R.id.article_detail_up_more);
        upUserFL = (FrameLayout) headerView.findViewById(R.id.article_detail_up_user_container);//赞过的头像堆放处
        // Attaching the header here makes it adapter position 0, which the scroll listener relies
        // on when shifting video positions by one.
        articleAdapter.setHeaderView(headerView);
        //底部用户评论列表
        followBtn = (TextView) headerView.findViewById(R.id.user_follow_tv);
        commentListLL = (LinearLayout) headerView.findViewById(R.id.article_detail_comment_list);
        commentListStatusFL = (FrameLayout) headerView.findViewById(R.id.article_detail_comment_more_status);
        commentListLoadMoreBtn = (TextView) headerView.findViewById(R.id.article_detail_comment_load_more);
        commentListNoMoreTV = (TextView) headerView.findViewById(R.id.article_detail_comment_no_more_data);
        return headerView;
    }

    /**
     * 子类重写，用于初始化子类的头部布局
     */
    protected int getHeaderLayoutId() {
        // Returns 0 unless overridden; subclasses supply the header layout for initHeader to
        // inflate.
        return 0;
    }

    /**
     * 填充正文
     */
    protected void addTextView(LinearLayout infoLayout, final BaseArticleDetailBodyInfo info) {
        TextView tv = new TextView(this);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText(info.message);
        tv.setTextSize(15);
        //样式
        int style = info.style;
        // Style codes: 100 bold, 200 italic, 300 underline; any other value keeps normal text.
        if (style == 100) {
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (style == 200) {
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        } else if (style == 300) {//UnderLine
            tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        //对齐
        if (info.align == 1) {
            tv.setGravity(Gravity.CENTER);
        }
        //带链接的文字
        if (info.article_status > 0) {
            tv.setTextColor(Color.parseColor("#7faf41"));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openLinkByStatus(info.article_status, info.linkid, BaseDetailActivity.this);
                }
            });
        } else {
            tv.setTextColor(Color.BLACK);
            tv.setOnClickListener(null);
        }
        //行间距：0 表示增加的间距；1.3表示行间距倍数
        tv.setLineSpacing(0, 1.3F);
        infoLayout.addView(tv);
        // After addView the LinearLayout has replaced the plain ViewGroup.LayoutParams with its
        // own margin-capable params, so this cast only works once the view is added.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
        marginLayoutParams.setMargins(commonMarginLeftRight, commonMarginTop, commonMarginLeftRight, 0);
        tv.setLayoutParams(marginLayoutParams);
    }

    /**
     * 填充视频
     */
    protected void addVideo(LinearLayout infoLayout, final BaseArticleDetailBodyInfo info) {
        SampleCoverVideo videoView = new SampleCoverVideo(this);
        videoView.loadCoverImage(info.imgUrl);
        // Added first so the parent supplies margin layout params that can be cast and resized
        // below.
        infoLayout.addView(videoView);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
        marginLayoutParams.width = imageWidth;
        // Height keeps the source aspect ratio at imageWidth; e.g. a 640x360 source at 990px gives
        // 990 * 360 / 640 = 556px with integer division. A zero width leaves the default height
        // and skips the division.
        if (info.imgWidth > 0) {
            marginLayoutParams.height = imageWidth * info.imgHeight / info.imgWidth;
        }
        marginLayoutParams.setMargins(commonMarginLeftRight, commonMarginTop, commonMarginLeftRight, 0);
        videoView.setLayoutParams(marginLayoutParams);
        //处理视频
        videoView.setUpLazy(info.videoUrl, true, null, null, "");
        // Position 10000 is the value the scroll listener checks to recognise this header video;
        // the key passed alongside is the MD5 of the video URL.
        initPlayer(videoView, Md5Utils.md5(info.videoUrl), 10000);
    }

    /**
     * 获取详情，子类实现
     */
    protected void getBirdDetail() {
        //do nothing
    }

    /**
     * 更新广告位置
     */
    protected void updateAdInfo(final AdInfo articleADInfo) {
        // Hidden when there is no ad, isShow is not 1, or the image URL is empty.
        if (articleADInfo == null || articleADInfo.isShow != 1 || TextUtils.isEmpty(articleADInfo.imgUrl)) {
            adIV.setVisibility(View.GONE);
        } else {
            adIV.setVisibility(View.VISIBLE);
            // Scales height to full screen width keeping the ratio, e.g. 1080px wide with a
            // 750x300 ad gives 432px; both sizes must be positive so the division is valid.
            if (articleADInfo.imgHeight > 0 && articleADInfo.imgWidth > 0) {
                ViewGroup.LayoutParams layoutParams = adIV.getLayoutParams();
                layoutParams.height = AppUtils.getScreenWidth(this) * articleADInfo.imgHeight / articleADInfo.imgWidth;
                adIV.setLayoutParams(layoutParams);
            }
            GlideImageLoader.getInstance().loadImage(this, articleADInfo.imgUrl, adIV);
            adIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openBanner(articleADInfo, BaseDetailActivity.this);
                }
            });
        }
    }

    /**
     * 更新扩展显示部分
     */
    protected void updateExtendInfo(List<ArticleExtendInfo> extendInfoList) {
        // A null or empty list hides the whole section.
        if (extendInfoList == null || extendInfoList.isEmpty()) {
            extendLL.setVisibility(View.GONE);
        } else {
            extendLL.setVisibility(View.VISIBLE);
            // Items are laid out three per row inside a FrameLayout by margins. At density 3 on
            // 1080px: content 1080 - 150 = 930, item width 310, gap 30, row height 312, so item 4
            // sits at left (4 % 3) * 340 = 340 and top (4 / 3) * 312 = 312.
            int contentWidth = AppUtils.getScreenWidth(this) - AppUtils.dpToPx(this, (15 + 10) * 2);
            // This local imageWidth hides the field of the same name for the rest of the method.
            int imageWidth = contentWidth / 3;
            int marginRight = AppUtils.dpToPx(this, 10);
            int imageHeight = AppUtils.dpToPx(this, 104);
            for (int i = 0; i < extendInfoList.size(); i++) {
                final ArticleExtendInfo extendInfo = extendInfoList.get(i);
                LinearLayout extendItemView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_article_extend, null);
                ImageView extendImg = (ImageView) extendItemView.findViewById(R.id.item_article_extend_img);
                TextView extendTitle = (TextView) extendItemView.findViewById(R.id.item_article_extend_title);
                // Added before reading params so the FrameLayout's margin params can be cast.
                extendContentFL.addView(extendItemView);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) extendItemView.getLayoutParams();
                marginLayoutParams.width = imageWidth;
                int left = (i % 3) * (imageWidth + marginRight);
                int top = (i / 3) * (imageHeight);
                marginLayoutParams.leftMargin = left;
                marginLayoutParams.topMargin = top;
                extendItemView.setLayoutParams(marginLayoutParams);
                GlideImageLoader.getInstance().loadImage(this, extendInfo.imgUrl, extendImg);
                extendTitle.setText(extendInfo.title);
                extendItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openArticleExtend(extendInfo, BaseDetailActivity.this);
                    }
                });
            }
        }
    }

    /**
     * 评论模板
     */
    private void getCommentTemplate() {
        String birdId;
        String articleDetailId;
        // Sends the article id as the bird id or as the article id depending on the concrete
        // subclass, with the other argument null; any other subclass sends both as null.
        if (this instanceof ArticleBirdDetailActivity) {
            birdId = articleId;
        } else {
            birdId = null;
        }
        if (this instanceof ArticleDetailActivity) {
            articleDetailId = articleId;
        } else {
            articleDetailId = null;
        }
        Observable<RetrofitUtil.Respond<List<String>>> commentTemplateObservable = DataController.getNetworkService().getCommentTemplate(birdId, articleDetailId);
        RetrofitUtil.hull(commentTemplateObservable).subscribe(new RetrofitUtil.CustomSubscriber<List<String>>() {
            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onResponse(List<String> attentionList) {
                // The template view's click callback, wired in setListener, posts a chosen
                // template straight through commentArticle(String).
                commentTemplateLL.setTemplateList(attentionList);
            }
        });
    }

    /**
     * 获取文章列表
     */
    protected void getArticleList() {
        // Requests recommendations for this article at the current articlePage.
        Observable<RetrofitUtil.Respond<List<ArticleInfo>>> articleRecommendListObservable = DataController.getNetworkService().getArticleRecommend(articleId, articlePage);
        RetrofitUtil.hull(articleRecommendListObservable, this).subscribe(new RetrofitUtil.CustomSubscriber<List<ArticleInfo>>() {
            @Override
            public void onFailure(int code, String msg) {
                // Failure reports an empty result with more still available, so a later load-more
                // trigger asks for the same page.
                loadMoreListViewContainer.loadMoreFinish(true, true);
                showMiddleToast(msg);
            }

            @Override
            public void onResponse(List<ArticleInfo> articleInfoList) {
                // An empty result ends paging with hasMore false; on page 1 the adapter is cleared
                // first.
                if (articleInfoList == null || articleInfoList.isEmpty()) {
                    if (articlePage == 1) {
                        // 如果是刷新,清空列表集合,不需要显示footerView
                        articleAdapter.clear();
                    }
                    loadMoreListViewContainer.loadMoreFinish(true, false);
                } else {
                    // Non-empty: page 1 replaces the data, later pages append, and the counter
                    // advances for the next trigger.
                    if (articlePage == 1) {
                        // 如果是刷新,替换列表集合
                        articleAdapter.setDataSet(articleInfoList);
                    } else {
                        articleAdapter.addAll(articleInfoList);
                    }
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                    articlePage++;
                }
            }
        });

    }

    /**
     * 获取点赞用户列表
     */
    protected void getUpList() {
        // getUpListObservable returns null unless overridden, in which case no request is made.
        Observable<RetrofitUtil.Respond<List<CommonUserInfo>>> upListObservable = getUpListObservable();
        if (upListObservable == null) {
            return;
        }
        RetrofitUtil.hull(upListObservable, this).subscribe(new RetrofitUtil.CustomSubscriber<List<CommonUserInfo>>() {
            @Override
            public void onFailure(int code, String msg) {
                showMiddleToast(msg);
            }

            @Override
            public void onResponse(List<CommonUserInfo> likeUserList) {
                // A null list keeps the previous upInfos and avatars as they are.
                if (likeUserList != null) {
                    upInfos = likeUserList;
                    updateUpUI();
                }
            }
        });
    }

    protected Observable<RetrofitUtil.Respond<List<CommonUserInfo>>> getUpListObservable() {
        //do nothing
        return null;
    }

    /**
     * 跳转到点赞用户列表页
     */
    protected void jumpToUpListPage() {
        //需要子类实现
    }

    protected String getTid() {
        //需要子类实现
        return null;
    }

    protected String getPid() {
        //需要子类实现
        return null;
    }

    protected String getAid() {
        //需要子类实现
        return null;
    }

    protected String getAuthorId() {
        return null;
    }

    /**
     * 更新点赞相关 UI 部分，比如点赞的头像、点赞数量等
     */
    protected void updateUpUI(){
        // No likes hides the like block.
        if (upInfos == null || upInfos.isEmpty()){
            upLL.setVisibility(View.GONE);
            return;
        }
        upLL.setVisibility(View.VISIBLE);
        // Avatars overlap: each is 32dp wide but placed 22dp apart, with rows 42dp apart. At
        // density 3 on 1080px, (1080 - 45 - 96) / 66 + 1 = 15 fit per row, so index 16 sits at
        // left 66 and top 126.
        int imageWidth = AppUtils.dpToPx(this, 32);
        int stepX = AppUtils.dpToPx(this, 22);
        int borderWidth = AppUtils.dpToPx(this, 1);
        int stepY = imageWidth + AppUtils.dpToPx(this, 10);
        //一行放置几个头像
        int itemNumInX = (AppUtils.getScreenWidth(this) - AppUtils.dpToPx(this, 15) - imageWidth) / stepX + 1;
        // Runs size + 1 times; the extra last slot is the more button that opens the full like
        // list.
        for (int i = 0; i <= this.upInfos.size(); i++){
            //创建 imageView
            CircleImageView itemView = new CircleImageView(this);
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemView.setBorderColor(Color.WHITE);
            itemView.setBorderWidth(borderWidth);
            itemView.setBorderOverlay(true);
            upUserFL.addView(itemView);
            //设置布局定位
            ViewGroup.MarginLayoutParams itemLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            itemLayoutParams.width = imageWidth;
            itemLayoutParams.height = imageWidth;
            itemLayoutParams.leftMargin = i % itemNumInX * stepX;
            itemLayoutParams.topMargin = i / itemNumInX * stepY;
            itemView.setLayoutParams(itemLayoutParams);
            if (i == this.upInfos.size()){//点赞的最后，加更多
                itemView.setImageResource(R.drawable.icon_up_head_more);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToUpListPage();
                    }
                });
            } else {
                GlideImageLoader.getInstance().loadAvatarFromUrl(this, this.upInfos.get(i).head, itemView);
                // Copied into a final local so each click listener captures its own entry's uid.
                final String uid = this.upInfos.get(i).uid;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openUserProfile(BaseDetailActivity.this,  uid);
                    }
                });
            }
        }
    }

    /**
     * 添加评论列表数据
     */
    protected void addCommentListData(List<CommentInfo> commentInfoList, boolean isRefresh) {
        // Null or empty input leaves the current rows and their visibility untouched; isRefresh
        // clears existing rows before the new ones are appended.
        if (commentInfoList != null && !commentInfoList.isEmpty()) {
            commentListLL.setVisibility(View.VISIBLE);
            if (isRefresh) {
                commentListLL.removeAllViews();
            }
            View commentView;
            ImageView commentHead;
            TextView commentName;
            TextView commentTime;
            TextView commentContent;
            TextView commentQuota;
            TextView commentComment;
            for (final CommentInfo commentInfo : commentInfoList) {
                // Null entries are skipped.
                if (commentInfo == null) {
                    continue;
                }
                commentView = LayoutInflater.from(this).inflate(R.layout.item_article_detail_comment, null);
                commentHead = (ImageView) commentView.findViewById(R.id.article_comment_head);
                GlideImageLoader.getInstance().loadAvatarFromUrl(this, commentInfo.head, commentHead);
                commentName = (TextView) commentView.findViewById(R.id.article_comment_name);
                commentName.setText(commentInfo.userName);
                commentTime = (TextView) commentView.findViewById(R.id.article_comment_time);
                commentTime.setText(AppUtils.formatRelativeTimeString(commentInfo.dateline));
                commentContent = (TextView) commentView.findViewById(R.id.article_comment_content);
                commentContent.setText(commentInfo.content);
                commentQuota = (TextView) commentView.findViewById(R.id.article_comment_quota);
                if (!TextUtils.isEmpty(commentInfo.quote)) {
                    commentQuota.setVisibility(View.VISIBLE);
                    commentQuota.setText(commentInfo.quote);
                } else {
                    commentQuota.setVisibility(View.GONE);
                }
                commentComment = (TextView) commentView.findViewById(R.id.article_comment_comment);
                //自己可以编辑，别人可以回复
                if (TextUtils.equals(UserInfo.getUserId(), commentInfo.uid)) {
                    commentComment.setText("编辑");
                } else {
                    commentComment.setText("回复");
                }
                commentComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit keeps the comment's pid and rpid as tpid and rpid, clears pid, and
                        // prefills the old text; reply targets pid only and shows @name as the
                        // hint. Either way focus and the keyboard open, which the layout listener
                        // turns into showing the input bar.
                        if (TextUtils.equals(UserInfo.getUserId(), commentInfo.uid)) {
                            commentPid = null;
                            commentTPid = commentInfo.pid;
                            commentRPid = commentInfo.rpid;
                            commentInputET.setHint("");
                            commentInputET.setText(commentInfo.content);
                        } else {
                            commentPid = commentInfo.pid;
                            commentTPid = null;
                            commentRPid = null;
                            commentInputET.setHint("@" + commentInfo.userName);
                            commentInputET.setText("");
                        }
                        commentInputET.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(commentInputET, InputMethodManager.SHOW_FORCED);
                    }
                });
                commentHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 打开他人的个人信息页，所以直接取 commentInfo 中的 uid,而不用 UserInfo.getUserId()
                        AppUtils.openUserProfile(BaseDetailActivity.this, commentInfo.uid);
                    }
                });
                commentListLL.addView(commentView);
            }
        }
    }

    /**
     * 获取评论列表,子类实现
     *
     */
    protected void getCommentList() {

    }

    /**
     * 设置监听器的方法
     */
    protected void setListener() {
        // commentListLoadMoreBtn and upMoreBtn come from the header, so this must run after
        // initHeader.
        commentFL.setOnClickListener(this);
        commentHintTV.setOnClickListener(this);
        forwardFL.setOnClickListener(this);
        collectFL.setOnClickListener(this);
        likeFL.setOnClickListener(this);
        commentPublishBtn.setOnClickListener(this);
        commentListLoadMoreBtn.setOnClickListener(this);
        // The first callback posts the chosen template text with the current reply targets and no
        // empty-text check; the second hides the keyboard.
        commentTemplateLL.setListeners(new Action1<String>() {
            @Override
            public void call(String s) {
                commentArticle(s);
            }
        }, new Action0() {
            @Override
            public void call() {
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        });
        upMoreBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_comment_fl:
            case R.id.article_action_comment_1:
                startComment();
                break;
            case R.id.article_forward_fl:
                forwardArticle();
                break;
            case R.id.article_collect_fl:
                collectArticle();
                break;
            case R.id.article_like_fl:
                // Already liked: the tap does nothing, and upArticle is only called from here.
                if (likeTV.isSelected()) {
                    return;
                }
                upArticle();
                break;
            case R.id.comment_publish:
                commentArticle();
                break;
            case R.id.article_detail_comment_load_more:
                // Shows a loading dialog, then asks the subclass hook for the next comment page.
                showLoadDialog();
                getCommentList();
                break;
            case R.id.article_head:
                AppUtils.openUserProfile(this, getAuthorId());
                break;
            case R.id.article_detail_up_more:
                jumpToUpListPage();
                break;
        }
    }

    /**
     * 由子类配置标题
     */
    protected String getTitleString() {
        return null;
    }

    /**
     * Opens the comment input only if the launching intent set EXTRA_INPUT_COMMENT to true.
     */
    protected void checkNeedCommentWhenStart() {
        if (inputCommentWhenLoad) {
            startComment();
        }
    }

    /**
     * Resets all reply targets so the next post is a top-level comment, then clears the text and
     * raises the keyboard; the keyboard listener then shows the input bar.
     */
    protected void startComment() {
        commentRPid = null;
        commentTPid = null;
        commentPid = null;
        commentInputET.setText("");
        commentInputET.setHint("写一条高能评论");
        commentInputET.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(commentInputET, InputMethodManager.SHOW_FORCED);
    }

    protected void forwardArticle() {
        //需要子类实现
    }

    private void collectArticle() {
        Observable<RetrofitUtil.Respond<List<HintInfo>>> collectObservable =
                DataController.getNetworkService().collectArticle(articleId);
        RetrofitUtil.hull(collectObservable).subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {
            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onResponse(List<HintInfo> hintInfoList) {
                // Only the first hint's non-empty showMessage is shown as a toast.
                if (hintInfoList != null && !hintInfoList.isEmpty() && !TextUtils.isEmpty(hintInfoList.get(0).showMessage)) {
                    showToast(hintInfoList.get(0).showMessage);
                }
                // Success flips the local collected state and its label; the response content does
                // not decide the new state.
                collectTV.setSelected(!collectTV.isSelected());
                collectTV.setText(collectTV.isSelected() ? "已收藏" : "收藏");
            }
        });
    }

    private void upArticle() {
        Observable<RetrofitUtil.Respond<List<HintInfo>>> upObservable =
                DataController.getNetworkService().upArticle(articleId);
        RetrofitUtil.hull(upObservable).subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {
            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onResponse(List<HintInfo> hintInfoList) {
                if (hintInfoList != null && !hintInfoList.isEmpty() && !TextUtils.isEmpty(hintInfoList.get(0).showMessage)) {
                    showToast(hintInfoList.get(0).showMessage);
                }
                //之前没有点赞
                if (!likeTV.isSelected()) {
                    likeTV.setSelected(true);
                    likeTV.setText(String.valueOf(upNum + 1));
                }
            }
        });
    }

    /**
     * 更新底部点赞和收藏信息
     */
    protected void updateBottomActionView(BaseDetailInfo info) {
        // Stores upNum for upArticle; counts of zero or less show the plain labels instead of a
        // number.
        upNum = info.upNum;
        likeTV.setSelected(info.isUp == 1);
        collectTV.setSelected(info.isCollection == 1);
        //更新文字显示
        likeTV.setText(info.upNum <= 0 ? "赞" : String.valueOf(info.upNum));
        commentTV.setText(info.commentNum <= 0 ? "评论" : String.valueOf(info.commentNum));
    }

    private void commentArticle() {
        // Trimmed text must be non-empty, so whitespace-only input is rejected with a toast.
        String comment = commentInputET.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            showToast("评论内容不能为空");
            return;
        }
        commentArticle(comment);
    }

    private void commentArticle(String comment) {
        // The last argument is null here; the three ids come from startComment or the reply and
        // edit taps.
        Observable<RetrofitUtil.Respond<HintInfo>> commentObservable =
                DataController.getNetworkService().commentArticle(articleId,
                        comment,
                        commentPid,
                        commentTPid,
                        commentRPid,
                        null);
        RetrofitUtil.hull(commentObservable).subscribe(new RetrofitUtil.CustomSubscriber<HintInfo>() {
            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onResponse(HintInfo hintInfo) {
                if (hintInfo != null && !TextUtils.isEmpty(hintInfo.showMessage)) {
                    showToast(hintInfo.showMessage);
                }
                //隐藏输入法
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                commentInputET.setText(null);
                commentListPage = 1;
                getCommentList();
            }
        });
    }

    /*******************************************评论相关，监听输入法是否出现************************************************/
    private boolean isShowKeyBoard = false;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mRootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = mRootView.getRootView().getHeight();
            // Height of the root minus the visible frame. Example: root 2340, status bar 72,
            // navigation bar 126; frame 72..2214 gives 2340 - 2142 = 198, not above 198, so
            // hidden; frame 72..1300 gives 1112, so shown.
            int softHeight = screenHeight - (r.bottom - r.top);//键盘高度
            if (isShowKeyBoard) {//之前是显示了软键盘
                if (softHeight <= statusBarHeight + softButtonsBarHeight) {//说明软键盘收起了
                    isShowKeyBoard = false;
                    updateCommentInput();
                }
            } else {//之前没显示软键盘
                if (softHeight > statusBarHeight + softButtonsBarHeight) {//说明软键盘显示了
                    isShowKeyBoard = true;
                    updateCommentInput();
                }
            }
        }
    };

    /**
     * 根据键盘的显示状态，更新输入评论框的显示与否
     */
    public void updateCommentInput() {
        // Input bar and action bar are never both visible: keyboard up shows the input, keyboard
        // down shows the actions.
        if (isShowKeyBoard) {
            commentInputFL.setVisibility(View.VISIBLE);
            actionLL.setVisibility(View.GONE);
        } else {
            commentInputFL.setVisibility(View.GONE);
            actionLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the listener stops firing for the finishing activity.
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can finish share flows it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
