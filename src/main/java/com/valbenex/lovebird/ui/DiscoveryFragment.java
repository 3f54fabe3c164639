/*
 * Builds a discovery screen: a pull-to-refresh, load-more article list whose header holds an image
 * banner, shortcut buttons and several horizontally scrolling recommendation strips. One network
 * call stores its result in discoveryResponse, which fills the header, and also supplies the first
 * article page to the adapter. Load-more then asks for later pages using the page counter.
 * inflaterContentView binds views, creates the adapter, builds the header and fires the first
 * load, in that order. Pull-to-refresh and two bus event types repeat that load, and updateView
 * rebuilds the header from the stored response each time.
 */
package com.valbenex.lovebird.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.DateUtil;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.widget.CustomHorizonScrollView;
import com.valbenex.common.widget.InterestedUserView;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.common.widget.RecommendRankColumnView;
import com.valbenex.common.widget.XEditText;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.data.model.common.BannerInfo;
import com.valbenex.lovebird.data.model.common.BirdInfo;
import com.valbenex.lovebird.data.model.common.DiscoveryResponse;
import com.valbenex.lovebird.data.model.common.MatchListInfo;
import com.valbenex.lovebird.data.model.common.ObservePointInfo;
import com.valbenex.lovebird.data.model.common.TravelInfo;
import com.valbenex.lovebird.ui.bird.Banner;
import com.valbenex.lovebird.ui.me.adapter.FriendsArticleAdapter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that is also the single click listener for the header shortcuts, the search box and
 * every section's "more" link; onClick tells them apart by view id.
 */
public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {
    View root;
    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.load_more)
    LoadMoreRecycleViewContainer loadMoreListViewContainer;
    @BindView(R.id.article_list)
    RecyclerView articleListView;
    @BindView(R.id.header_search_fl)
    FrameLayout headerSearchFL;
    @BindView(R.id.search_et)
    XEditText searchET;
    /**
     * Not bound by ButterKnife, because the banner lives in the inflated list header;
     * setViewListener looks it up there, so it stays null until that method has run.
     */
    Banner convenientBanner;
    private TextView nearbyTV;
    private TextView communityTV;
    private TextView intelligentTV;
    private TextView workTV;
    private TextView informationTV;
    private TextView equipmentTV;
    private TextView competitionTV;
    private TextView rankingsTV;
    /**
     * Each recommendation section uses the same four views: an outer layout whose visibility
     * updateView toggles, a "more" link, an inner layout that receives one inflated card per item,
     * and the horizontal scroll view that wraps the cards.
     */
    private LinearLayout recommendArticleLL;
    private TextView recommendArticleMore;
    private LinearLayout recommendArticleContentLL;
    private CustomHorizonScrollView recommendArticleContentHS;

    private LinearLayout recommendBirdLL;
    private TextView recommendBirdMore;
    private LinearLayout recommendBirdContentLL;
    private CustomHorizonScrollView recommendBirdContentHS;

    private ImageView adIV;

    private LinearLayout recommendMatchLL;
    private TextView recommendMatchMore;
    private LinearLayout recommendMatchContentLL;
    private CustomHorizonScrollView recommendMatchContentHS;

    private LinearLayout recommendActivityLL;
    private TextView recommendActivityMore;
    private LinearLayout recommendActivityContentLL;
    private CustomHorizonScrollView recommendActivityContentHS;

    private LinearLayout recommendRankLL;
    private TextView recommendRankMore;
    private LinearLayout recommendRankContentLL;
    private CustomHorizonScrollView recommendRankContentHS;
    /**
     * The ranking section has three fixed columns instead of inflated cards; updateView fills them
     * from the response's ranking object.
     */
    private RecommendRankColumnView articleRankColumn;
    private RecommendRankColumnView birdRankColumn;
    private RecommendRankColumnView creditRankColumn;

    private LinearLayout recommendPointLL;
    private TextView recommendPointMore;
    private LinearLayout recommendPointContentLL;
    private CustomHorizonScrollView recommendPointContentHS;

    /**
     * Created in initAdapter and later given the discovery header, so the header scrolls as the
     * list's first row.
     */
    private FriendsArticleAdapter articleAdapter;
    /**
     * Next page number load-more will request. A refresh treats the recommend response's article
     * list as page 1 and resets this to 2; each non-empty load-more page moves it up by one.
     */
    private int page = 1;

    /**
     * Replaced wholesale by updateView. Once initBanner has run it holds at least one entry,
     * because an empty list gets a blank placeholder.
     */
    private List<BannerInfo> bannerInfos = new ArrayList<>();

    private TextView recommendTitleTV;
    private InterestedUserView interestedUserView;

    /**
     * Latest recommend response. updateView renders it, and the ad click handler reads it at click
     * time.
     */
    private DiscoveryResponse discoveryResponse;

    /**
     * Load-more request. It appends one page of hot articles to the adapter and tells the
     * load-more container whether to keep offering more.
     */
    private void getHomePages() {
        // Captured so the response can be checked against page, which a refresh may have reset
        // while this request was in flight; e.g. asking for 3, then a refresh sets page to 2, and
        // the late page 3 is dropped.
        final int requestPage = page;
        RetrofitUtil.hull(DataController.getNetworkService().getHotArticleList(requestPage, 1), (BaseActivity) getActivity()).subscribe(new RetrofitUtil.CustomSubscriber<List<ArticleInfo>>() {
            @Override
            public void onFailure(int code, String msg) {
                showMiddleToast(msg);
                loadMoreListViewContainer.loadMoreFinish(true, true);
            }

            @Override
            public void onResponse(List<ArticleInfo> data) {
                // A page asked for before a refresh reset page is dropped.
                if (requestPage != page) {
                    return;
                }
                // An empty or null page marks the list finished. Only a non-empty page is appended
                // and advances page, so the next load-more asks for the following number.
                if (data == null || data.isEmpty()) {
                    loadMoreListViewContainer.loadMoreFinish(true, false);
                } else {
                    articleAdapter.addAll(data);
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                    page++;
                }
            }
        });
    }

    /**
     * Refresh request. It stores the response, rebuilds the header, replaces the whole article
     * list with the response's articles, and restarts paging. Both success and failure end the
     * pull-to-refresh indicator.
     */
    private void getRecommendList() {
        RetrofitUtil.hull(DataController.getNetworkService().getRecommendList(""), (BaseActivity) getActivity()).subscribe(new RetrofitUtil.CustomSubscriber<DiscoveryResponse>() {
            @Override
            public void onFailure(int code, String msg) {
                showMiddleToast(msg);
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public void onResponse(DiscoveryResponse data) {
                ptrFrameLayout.refreshComplete();
                discoveryResponse = data;
                updateView();

                // The list title above the articles is shown only when the response carries at
                // least one article.
                if (data.birdArticle != null && !data.birdArticle.isEmpty()) {
                    recommendTitleTV.setVisibility(View.VISIBLE);
                } else {
                    recommendTitleTV.setVisibility(View.GONE);
                }

                // setDataSet replaces rather than appends, so a refresh discards every page loaded
                // before it.
                articleAdapter.setDataSet(data.birdArticle);
                // Set after the list is replaced, so a load-more response still in flight for an
                // older page number fails the requestPage check in getHomePages.
                page = 2;
                boolean hasNoData = data.birdArticle == null || data.birdArticle.isEmpty();
                // The first flag is true when the response had no articles, which tells the
                // container this load came back empty.
                loadMoreListViewContainer.loadMoreFinish(hasNoData, true);
            }
        });
    }

    /**
     * Must run before setViewListener, which hands this adapter to the load-more container and
     * attaches the header to it.
     */
    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        articleAdapter = new FriendsArticleAdapter((BaseActivity) getActivity());
        articleListView.setLayoutManager(layoutManager);
        articleListView.setAdapter(articleAdapter);
        AppUtils.addVideoScrollListener(articleListView);
    }

    /**
     * Rebinds the banner to the current bannerInfos. It is called on every refresh from
     * updateView, so each call redoes paging, auto-turn and height.
     */
    private void initBanner() {
        // The placeholder keeps setPages and the get(0) below working when no banners were
        // delivered.
        if (bannerInfos.size() == 0) {
            bannerInfos.add(new BannerInfo());
        }
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, bannerInfos).setPageIndicator(new int[]{R.drawable.dot_default, R.drawable.dot_select})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes the same bannerInfos list given to setPages, including
                        // the placeholder when it is the only page.
                        AppUtils.openBanner(bannerInfos.get(position), (BaseActivity) getActivity());
                    }
                });
        // One page, which includes the placeholder case, gets no auto-turn, no page dots and no
        // swiping. Two or more turn every 3000 ms and can be swiped by hand.
        if (bannerInfos.size() > 1) {
            // 开始自动翻页
            convenientBanner.startTurning(3000);
            convenientBanner.findViewById(R.id.loPageTurningPoint).setVisibility(View.VISIBLE);
            convenientBanner.setManualPageable(true);
        } else {
            convenientBanner.findViewById(R.id.loPageTurningPoint).setVisibility(View.GONE);
            convenientBanner.setManualPageable(false);
        }

        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        Activity activity = getActivity();
        if (activity != null) {
            WindowManager wm = activity.getWindowManager();
            // Fallback height of 36.5% of the screen width, used when the first banner has no
            // usable size; e.g. a 1080-pixel-wide screen gives (int) 394.2 = 394.
            int defaultHeight = (int) (wm.getDefaultDisplay().getWidth() * 0.365);
            BannerInfo bannerInfo = bannerInfos.get(0);
            // Keeps the first banner's aspect ratio at full screen width. Multiplying before
            // dividing avoids integer truncation; e.g. width 1080 with a 750×400 image gives 1080
            // * 400 / 750 = 576.
            int bannerHeight = bannerInfo.imgWidth > 0 && bannerInfo.imgHeight > 0 ? wm.getDefaultDisplay().getWidth() * bannerInfo.imgHeight / bannerInfo.imgWidth : defaultHeight;
            convenientBanner.getLayoutParams().height = bannerHeight;
        }
        convenientBanner.setPtrFrameLayout(ptrFrameLayout);
    }

    /**
     * Wires pull-to-refresh so that pulling reloads the recommend data through getRecommendList.
     */
    private void intPullToRefresh() {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull check is made against the article list rather than the content view
                // passed in, so a refresh can start only when that list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, articleListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getRecommendList();
            }
        });
    }

    /**
     * Sets up load-more on the article list, then inflates the discovery header, finds every
     * header view, and routes the header's clickable views and the search box to onClick.
     */
    private void setViewListener() {
        intPullToRefresh();
        LoadMoreFooterView footerView = new LoadMoreFooterView(getActivity());
        // The footer starts hidden; the custom footer class controls how it appears afterwards.
        footerView.setVisibility(View.GONE);
        loadMoreListViewContainer.setCubeRecyclerViewAdapter(articleAdapter);
        loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
        loadMoreListViewContainer.setLoadMoreView(footerView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getHomePages();
            }
        });

        // Inflated without a parent because the header is not added to a layout here; the adapter
        // adopts it at the end of this method.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_discovery, null);

        convenientBanner = (Banner) headerView.findViewById(R.id.banner);

        nearbyTV = (TextView) headerView.findViewById(R.id.nearby);
        communityTV = (TextView) headerView.findViewById(R.id.community);
        intelligentTV = (TextView) headerView.findViewById(R.id.intelligent);
        workTV = (TextView) headerView.findViewById(R.id.work);
        informationTV = (TextView) headerView.findViewById(R.id.information);
        equipmentTV = (TextView) headerView.findViewById(R.id.equipment);
        competitionTV = (TextView) headerView.findViewById(R.id.competition);
        rankingsTV = (TextView) headerView.findViewById(R.id.rankings);

        recommendArticleLL = (LinearLayout) headerView.findViewById(R.id.discovery_article_recommend);
        recommendArticleMore = (TextView) headerView.findViewById(R.id.discovery_article_recommend_more);
        recommendArticleContentLL = (LinearLayout) headerView.findViewById(R.id.discovery_article_recommend_content_ll);
        recommendArticleContentHS = (CustomHorizonScrollView) headerView.findViewById(R.id.discovery_article_recommend_content_hs);

        interestedUserView = (InterestedUserView) headerView.findViewById(R.id.header_community_interested_user_view);

        recommendBirdLL = (LinearLayout) headerView.findViewById(R.id.discovery_bird_recommend);
        recommendBirdMore = (TextView) headerView.findViewById(R.id.discovery_bird_recommend_more);
        recommendBirdContentLL = (LinearLayout) headerView.findViewById(R.id.discovery_bird_recommend_content_ll);
        recommendBirdContentHS = (CustomHorizonScrollView) headerView.findViewById(R.id.discovery_bird_recommend_content_hs);

        adIV = (ImageView) headerView.findViewById(R.id.discovery_ad_iv);

        recommendMatchLL = (LinearLayout) headerView.findViewById(R.id.discovery_match_recommend);
        recommendMatchMore = (TextView) headerView.findViewById(R.id.discovery_match_recommend_more);
        recommendMatchContentLL = (LinearLayout) headerView.findViewById(R.id.discovery_match_recommend_content_ll);
        recommendMatchContentHS = (CustomHorizonScrollView) headerView.findViewById(R.id.discovery_match_recommend_content_hs);

        recommendActivityLL = (LinearLayout) headerView.findViewById(R.id.discovery_activity_recommend);
        recommendActivityMore = (TextView) headerView.findViewById(R.id.discovery_activity_recommend_more);
        recommendActivityContentLL = (LinearLayout) headerView.findViewById(R.id.discovery_activity_recommend_content_ll);
        recommendActivityContentHS = (CustomHorizonScrollView) headerView.findViewById(R.id.discovery_activity_recommend_content_hs);

        recommendRankLL = (LinearLayout) headerView.findViewById(R.id.discovery_rank_recommend);
        recommendRankMore = (TextView) headerView.findViewById(R.id.discovery_rank_recommend_more);
        recommendRankContentLL = (LinearLayout) headerView.findViewById(R.id.discovery_rank_recommend_content_ll);
        recommendRankContentHS = (CustomHorizonScrollView) headerView.findViewById(R.id.discovery_rank_recommend_content_hs);
        articleRankColumn = (RecommendRankColumnView) headerView.findViewById(R.id.discovery_rank_recommend_article_column);
        birdRankColumn = (RecommendRankColumnView) headerView.findViewById(R.id.discovery_rank_recommend_bird_column);
        creditRankColumn = (RecommendRankColumnView) headerView.findViewById(R.id.discovery_rank_recommend_credit_column);

        recommendPointLL = (LinearLayout) headerView.findViewById(R.id.discovery_point_recommend);
        recommendPointMore = (TextView) headerView.findViewById(R.id.discovery_point_recommend_more);
        recommendPointContentLL = (LinearLayout) headerView.findViewById(R.id.discovery_point_recommend_content_ll);
        recommendPointContentHS = (CustomHorizonScrollView) headerView.findViewById(R.id.discovery_point_recommend_content_hs);

        recommendTitleTV = (TextView) headerView.findViewById(R.id.title_recommend_list);

        nearbyTV.setOnClickListener(this);
        communityTV.setOnClickListener(this);
        intelligentTV.setOnClickListener(this);
        workTV.setOnClickListener(this);
        informationTV.setOnClickListener(this);
        equipmentTV.setOnClickListener(this);
        competitionTV.setOnClickListener(this);
        rankingsTV.setOnClickListener(this);
        searchET.setOnClickListener(this);
        recommendMatchMore.setOnClickListener(this);
        recommendArticleMore.setOnClickListener(this);
        recommendActivityMore.setOnClickListener(this);
        recommendRankMore.setOnClickListener(this);
        recommendPointMore.setOnClickListener(this);
        recommendBirdMore.setOnClickListener(this);

        // Done last, after every header field has been assigned, so the adapter receives a header
        // whose views are already looked up and wired.
        articleAdapter.setHeaderView(headerView);
    }

    /**
     * Rebuilds every header section from discoveryResponse. A section with null or empty data is
     * hidden, except for the interested-user view, which receives its list as it comes, and the
     * ranking section, which is checked only for null.
     */
    private void updateView() {
        if (discoveryResponse == null)
            return;

        // With no banners the list becomes a single blank BannerInfo, so initBanner shows one
        // blank, non-swiping page.
        if (discoveryResponse.banner != null && !discoveryResponse.banner.isEmpty()) {
            bannerInfos = discoveryResponse.banner;
        } else {
            bannerInfos = new ArrayList<>();
            bannerInfos.add(new BannerInfo());
        }
        initBanner();

        if (discoveryResponse.article != null && !discoveryResponse.article.isEmpty()) {
            // Old cards are cleared first because this runs on every refresh, and adding to the
            // existing children would pile up duplicates.
            recommendArticleContentLL.removeAllViews();
            recommendArticleLL.setVisibility(View.VISIBLE);
            recommendArticleContentHS.setParentView(ptrFrameLayout);
            for (final ArticleInfo articleInfo : discoveryResponse.article) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_recommend_article, null);
                ImageView recommendIV = (ImageView) view.findViewById(R.id.recommend_article_iv);
                TextView recommendTV = (TextView) view.findViewById(R.id.recommend_article_tv);
                GlideImageLoader.getInstance().loadImage(getActivity(), articleInfo.imgUrl, recommendIV);
                recommendTV.setText(articleInfo.subject);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each card's listener captures its own final loop item, so a tap opens
                        // the article that card shows.
                        startActivity(new Intent(getActivity(), ArticleDetailActivity.class).putExtra("article_id", articleInfo.aid));
                    }
                });
                recommendArticleContentLL.addView(view);
            }
        } else {
            recommendArticleLL.setVisibility(View.GONE);
        }

        interestedUserView.setUsers(discoveryResponse.master);

        if (discoveryResponse.bird != null && !discoveryResponse.bird.isEmpty()) {
            recommendBirdLL.setVisibility(View.VISIBLE);
            recommendBirdContentLL.removeAllViews();
            recommendBirdContentHS.setParentView(ptrFrameLayout);
            for (final BirdInfo birdInfo : discoveryResponse.bird) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_recommend_bird, null);
                ImageView recommendIV = (ImageView) view.findViewById(R.id.recommend_bird_iv);
                TextView recommendTV = (TextView) view.findViewById(R.id.recommend_bird_tv);
                GlideImageLoader.getInstance().loadImage(getActivity(), birdInfo.img, recommendIV);
                recommendTV.setText(birdInfo.name);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), BirdDetailActivity.class).putExtra("bird_code", birdInfo.csp_code));
                    }
                });
                recommendBirdContentLL.addView(view);
            }
        } else {
            recommendBirdLL.setVisibility(View.GONE);
        }

        // The ad is shown only when the response has an ad whose isShow equals 1; any other value
        // hides it.
        if (discoveryResponse.Ad == null || discoveryResponse.Ad.isShow!=1) {
            adIV.setVisibility(View.GONE);
        } else {
            adIV.setVisibility(View.VISIBLE);
            if (discoveryResponse.Ad.imgHeight > 0 && discoveryResponse.Ad.imgWidth > 0) {
                ViewGroup.LayoutParams layoutParams = adIV.getLayoutParams();
                // Ad width is the screen width less 22 dp, and its height keeps the image's ratio.
                // E.g. a 1080-pixel screen at 3x density gives 1080 - 66 = 1014, and a 690×200
                // image gives 1014 * 200 / 690 = 293. Without a positive size the layout's own
                // size is kept.
                layoutParams.width = AppUtils.getScreenWidth(getActivity()) - AppUtils.dpToPx(getActivity(), 22.0F);
                layoutParams.height = layoutParams.width * discoveryResponse.Ad.imgHeight / discoveryResponse.Ad.imgWidth;
                adIV.setLayoutParams(layoutParams);
            }
            GlideImageLoader.getInstance().loadImage(getActivity(), discoveryResponse.Ad.imgUrl, adIV);
            adIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads discoveryResponse when tapped, so after a refresh it opens the ad from
                    // the latest response.
                    AppUtils.openBanner(discoveryResponse.Ad, getActivity());
                }
            });
        }

        if (discoveryResponse.match == null || discoveryResponse.match.isEmpty()) {
            recommendMatchLL.setVisibility(View.GONE);
        } else {
            recommendMatchLL.setVisibility(View.VISIBLE);
            recommendMatchContentHS.setParentView(ptrFrameLayout);
            recommendMatchContentLL.removeAllViews();
            for (final MatchListInfo matchInfo : discoveryResponse.match) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_recommend_match, null);
                ImageView matchIV = (ImageView) view.findViewById(R.id.recommend_match_iv);
                GlideImageLoader.getInstance().loadImage(getActivity(), matchInfo.imgUrl, matchIV);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), MatchDetailActivity.class).putExtra("extra_match_id", matchInfo.matchid));
                    }
                });
                recommendMatchContentLL.addView(view);
            }
        }

        if (discoveryResponse.activity == null || discoveryResponse.activity.isEmpty()) {
            recommendActivityLL.setVisibility(View.GONE);
        } else {
            recommendActivityLL.setVisibility(View.VISIBLE);
            recommendActivityContentHS.setParentView(ptrFrameLayout);
            recommendActivityContentLL.removeAllViews();
            for (final TravelInfo travelInfo : discoveryResponse.activity) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_recommend_activity, null);
                ImageView iv = (ImageView) view.findViewById(R.id.recommend_activity_iv);
                GlideImageLoader.getInstance().loadImage(getActivity(), travelInfo.imgUrl, iv);
                TextView title = (TextView) view.findViewById(R.id.recommend_activity_title);
                TextView time = (TextView) view.findViewById(R.id.recommend_activity_time);
                title.setText(travelInfo.subject);
                time.setText(DateUtil.getTimeDescription(travelInfo.dateline));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.openTravel(travelInfo, getActivity());
                    }
                });
                recommendActivityContentLL.addView(view);
            }
        }

        // Only a null ranking hides this section; the three columns get whatever lists the ranking
        // holds, each with a fixed title.
        if (discoveryResponse.ranking == null) {
            recommendRankLL.setVisibility(View.GONE);
        } else {
            recommendRankLL.setVisibility(View.VISIBLE);
            recommendRankContentHS.setParentView(ptrFrameLayout);
            articleRankColumn.setData(discoveryResponse.ranking.articleRanking, "日志排行");
            birdRankColumn.setData(discoveryResponse.ranking.birdRanking, "鸟种排行");
            creditRankColumn.setData(discoveryResponse.ranking.creditsRanking, "积分排行");
        }

        if (discoveryResponse.point == null || discoveryResponse.point.isEmpty()) {
            recommendPointLL.setVisibility(View.GONE);
        } else {
            recommendPointLL.setVisibility(View.VISIBLE);
            recommendPointContentHS.setParentView(ptrFrameLayout);
            recommendPointContentLL.removeAllViews();
            for (final ObservePointInfo pointInfo : discoveryResponse.point) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_recommend_point, null);
                ImageView iv = (ImageView) view.findViewById(R.id.recommend_point_iv);
                GlideImageLoader.getInstance().loadImage(getActivity(), pointInfo.imgUrl, iv);
                TextView title = (TextView) view.findViewById(R.id.recommend_point_title);
                TextView location = (TextView) view.findViewById(R.id.recommend_point_location);
                title.setText(pointInfo.subject);
                location.setText(pointInfo.summary);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Points with an empty pid stay on screen but do nothing when tapped.
                        if (!TextUtils.isEmpty(pointInfo.pid)) {
                            startActivity(new Intent(getActivity(), PhotographDetailActivity.class).putExtra("article_id", pointInfo.pid));
                        }
                    }
                });
                recommendPointContentLL.addView(view);
            }
        }
    }

    @Override
    public void errorReload() {
        super.errorReload();
    }

    /**
     * Order matters: views are bound before the adapter is built, and the adapter exists before
     * setViewListener attaches load-more and the header. Only then does the first recommend
     * request start, and its asynchronous response fills what was just set up.
     */
    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_discovery, container, false);
        ButterKnife.bind(this, root);

        initAdapter();
        setViewListener();

        getRecommendList();

        // From Lollipop on, the search header is pushed down by the status bar's height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            headerSearchFL.setPadding(0, AppUtils.getStatusBarHeight(getActivity()), 0, 0);
        }

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The soft-input mode belongs to the host activity's window, so it is switched on each
     * visibility change. Showing this fragment uses resize with the keyboard hidden; hiding it
     * switches to pan for whatever is shown next.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public void onClick(View v) {
        // Several ids share a destination: rankings and the rank "more" link both open the rank
        // list, competition and the match "more" link both open the match list, and nearby and the
        // point "more" link both open the photographer location list.
        switch (v.getId()) {
            case R.id.intelligent:
                startActivity(MasterActivity.class);
                break;
            case R.id.work:
                startActivity(WorkActivity.class);
                break;
            case R.id.community:
                startActivity(CommunityActivity.class);
                break;
            case R.id.nearby:
                startActivity(PhotographerLocationListActivity.class);
                break;
            case R.id.information:
                startActivity(new Intent(getActivity(), ArticleListActivity.class));
                break;
            case R.id.rankings:
            case R.id.discovery_rank_recommend_more:
                startActivity(new Intent(getActivity(), RankActivity.class));
                break;
            case R.id.competition:
            case R.id.discovery_match_recommend_more:
                startActivity(new Intent(getActivity(), MatchListActivity.class));
                break;
            case R.id.search_et:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.discovery_point_recommend_more:
                startActivity(PhotographerLocationListActivity.class);
                break;
            case R.id.discovery_article_recommend_more:
                // Both the plain information entry and the article "more" link open the article
                // list; the "more" link adds extra_type and the activity "more" link adds
                // extra_cid, passed as strings.
                startActivity(new Intent(getActivity(), ArticleListActivity.class).putExtra("extra_type", "100"));
                break;
            case R.id.discovery_activity_recommend_more:
                startActivity(new Intent(getActivity(), ArticleListActivity.class).putExtra("extra_cid", "4"));
                break;
            case R.id.discovery_bird_recommend_more:
                startActivity(new Intent(getActivity(), FindBirdActivity.class).putExtra("extra_show_header", false));
                break;
            default:
                break;
        }
    }

    /**
     * Event types 101 and 103 rerun the full recommend load, which also resets paging; every other
     * type is ignored.
     */
    @Override
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        switch (event.type) {
            case 101:
            case 103:
                getRecommendList();
                break;
            default:
                break;
        }
    }

    /**
     * Each time the fragment becomes visible it asks for the dark status bar mode again, since
     * other screens may have changed it.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        setStatusBarDarkMode(true);
    }

    /**
     * Banner page holder. createView inflates one page and keeps its views in fields, and UpdateUI
     * then fills them, so UpdateUI depends on createView having run first on the same instance.
     */
    public static class NetworkImageHolderView implements Holder<BannerInfo> {
        private ImageView imageView;
        private TextView authorTV;
        private ImageView videoIcon;

        @Override
        public View createView(Context context) {
            FrameLayout root = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            imageView = (ImageView) root.findViewById(R.id.banner_img);
            authorTV = (TextView) root.findViewById(R.id.banner_author);
            videoIcon = (ImageView) root.findViewById(R.id.banner_video_icon);
            return root;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerInfo bannerInfo) {
            // The blank placeholder banner has an empty imgUrl and author, so it loads no image
            // and hides the author line.
            if (bannerInfo == null) {
                return;
            }
            if (!TextUtils.isEmpty(bannerInfo.imgUrl))
                GlideImageLoader.getInstance().loadImage(context, bannerInfo.imgUrl, imageView);
            if (!TextUtils.isEmpty(bannerInfo.author)) {
                authorTV.setVisibility(View.VISIBLE);
                authorTV.setText("作者：" + bannerInfo.author);
            } else {
                authorTV.setVisibility(View.GONE);
            }
            // The video icon shows only when isVideo is exactly the string "1"; null or any other
            // value hides it.
            videoIcon.setVisibility(TextUtils.equals(bannerInfo.isVideo, "1") ? View.VISIBLE : View.GONE);
        }
    }
}
