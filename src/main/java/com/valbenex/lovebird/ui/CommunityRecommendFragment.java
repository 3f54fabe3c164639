/*
 * Builds the recommended tab of the community screen: a header with a banner, notices, ranked
 * users, topics and sorts, placed above an article list that it shares with
 * BaseCommunityContentFragment through the overridden hooks. Each refresh reloads every header
 * section through getData. It then either replaces the list with page 1 or prepends a batch of
 * random articles, chosen by isFirstLoad and by whether filter has set a group or sort id. filter
 * stores a section and place and then refreshes, after which getObservable returns the filtered
 * request used for page 1. isFirstLoad is set again when the tab is hidden or the login status
 * changes, so the next refresh starts over from page 1.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.CustomHorizonScrollView;
import com.valbenex.common.widget.HorizonUserView;
import com.valbenex.common.widget.NoticeView;
import com.valbenex.common.widget.TopicSelectView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.data.model.common.BannerInfo;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;
import com.valbenex.lovebird.data.model.common.NoticeInfo;
import com.valbenex.lovebird.data.model.common.SortInfo;
import com.valbenex.lovebird.data.model.common.TopicInfo;
import com.valbenex.lovebird.data.model.common.TopicListInfo;
import com.valbenex.lovebird.ui.bird.Banner;
import com.valbenex.lovebird.ui.me.adapter.CommunityRecommendArticleAdapter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class CommunityRecommendFragment extends BaseCommunityContentFragment {
    /**
     * Starts empty and is replaced by each banner response. initBanner adds one blank BannerInfo
     * when it is empty, so the banner has at least one page and bannerInfos.get(0) in the sizing
     * step always finds an element.
     */
    private List<BannerInfo> bannerInfos = new ArrayList();
    private Banner convenientBanner;
    private FrameLayout rankFL;
    private HorizonUserView rankHUV;
    private NoticeView noticeView;
    private CustomHorizonScrollView sortHSV;
    private LinearLayout sortContentLL;
    private TopicSelectView topicSelectView;
    // The first refresh loads the regular list, later refreshes prepend random articles
    private boolean isFirstLoad = true;

    /**
     * Type code passed to the unfiltered getArticleList call in getFirstArticleList;
     * getCommunityNotice sends the same literal.
     */
    @Override
    protected String getType() {
        return "100";
    }

    /**
     * The unfiltered page-1 request uses no group, sid or sort; getFirstArticleList passes these
     * null hooks straight to getArticleList.
     */
    @Override
    protected String getGroupId() {
        return null;
    }

    @Override
    protected String getSid() {
        return null;
    }

    @Override
    protected String getSortId() {
        return null;
    }

    /**
     * Returns false. The list contents are set here by getFirstArticleList, which replaces or
     * clears them, and by getRandomArticleList, which prepends to what is already shown.
     */
    @Override
    protected boolean clearWhenRefresh() {
        return false;
    }

    /**
     * Null means no filter, and that happens only when both groupId and sortId are null; a
     * province or city alone does not make it non-null. refresh and getFirstArticleList test for
     * null to pick their request. With a filter set, each call builds a new request for the
     * current value of page.
     */
    @Override
    protected Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getObservable() {
        return groupId == null && sortId == null ? null
                : DataController.getNetworkService().getCommunityArticleList(page, groupId, sortId, province, city);
    }

    // The section filter and place CommunityActivity hands on for its 最新 page.
    private String groupId, sortId, province, city;

    /**
     * Stores all four values, replacing earlier ones, so passing null clears that part of the
     * filter. It then refreshes; with groupId or sortId non-null, refresh loads page 1 of the
     * filtered list whatever isFirstLoad holds.
     */
    public void filter(String groupId, String sortId, String province, String city) {
        this.groupId = groupId;
        this.sortId = sortId;
        this.province = province;
        this.city = city;
        refresh();
    }

    /**
     * Inflates the header once and keeps its views in fields that the data callbacks later fill.
     * It relies on articleAdapter already being set by initAdapter, because the header is attached
     * to it. The rank strip, the rank frame and the rank button all open RankActivity.
     */
    @Override
    protected void initHeader() {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.header_community_content, null);
        convenientBanner = (Banner) layout.findViewById(R.id.banner);
        rankFL = (FrameLayout) layout.findViewById(R.id.header_community_content_rank_fl);
        rankHUV = (HorizonUserView) layout.findViewById(R.id.header_community_content_rank);
        sortHSV = (CustomHorizonScrollView) layout.findViewById(R.id.header_community_sort_list_hs);
        sortContentLL = (LinearLayout) layout.findViewById(R.id.header_community_sort_list_ll);
        sortHSV.setParentView(ptrFrameLayout);
        noticeView = (NoticeView) layout.findViewById(R.id.header_community_notice);
        topicSelectView = (TopicSelectView) layout.findViewById(R.id.header_community_topic);

        // Attached as the adapter's header view, so it is shown as part of the scrolling article
        // list.
        articleAdapter.setHeaderView(layout);

        rankHUV.setOnHeadClickListener(new Action1() {
            @Override
            public void call(Object o) {
                startActivity(RankActivity.class);
            }
        });
        rankFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(RankActivity.class);
            }
        });

        layout.findViewById(R.id.btn_find_bird).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(FindBirdActivity.class);
            }
        });

        layout.findViewById(R.id.btn_bird_song).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens search with the to_bird_song flag set to true.
                startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("to_bird_song", true));
            }
        });

        layout.findViewById(R.id.btn_nearby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nearby only runs the location permission check, and only when the host is a
                // BaseActivity; in any other host the tap does nothing.
                if (getActivity() instanceof BaseActivity) {
                    AppUtils.checkLocationPermission((BaseActivity) getActivity());
                }
            }
        });

        layout.findViewById(R.id.btn_article).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ArticleListActivity.class);
            }
        });

        layout.findViewById(R.id.btn_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(RankActivity.class);
            }
        });
    }

    @Override
    protected void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        articleAdapter = new CommunityRecommendArticleAdapter((BaseActivity) getActivity());
        articleListView.setLayoutManager(linearLayoutManager);
        articleListView.setAdapter(articleAdapter);
        AppUtils.addVideoScrollListener(articleListView);
    }

    @Override
    protected void getData() {
        getBanner();
        getCommunityNotice();
        getInterestedUser();
        getTopics();
        getCommunityRank();
        getSortList();
    }

    protected void getInterestedUser() {
        RetrofitUtil.hull(DataController.getNetworkService().getInterestedUser(""))
                .subscribe(new RetrofitUtil.CustomSubscriber<List<CommonUserInfo>>() {
                    @Override
                    public void onResponse(List<CommonUserInfo> data) {
                        // The interested-user list goes to the adapter rather than to a header
                        // view; the instanceof check skips it if a different adapter type is in
                        // use.
                        if (articleAdapter instanceof CommunityRecommendArticleAdapter) {
                            ((CommunityRecommendArticleAdapter) articleAdapter).setInterestedUserList(data);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        showToast(msg);
                    }
                });
    }

    private void getTopics() {
        RetrofitUtil.hull(DataController.getNetworkService().getTopicList(1, "pageNolimit"), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<TopicListInfo>>() {
                    @Override
                    public void onResponse(List<TopicListInfo> dataList) {
                        // Copies only topic and topicid into each TopicInfo for the selector. A
                        // null list leaves the previous topics and click listener in place.
                        if (dataList != null) {
                            List<TopicInfo> topicInfos = new ArrayList<>();
                            for (TopicListInfo topicListInfo : dataList) {
                                TopicInfo topicInfo = new TopicInfo();
                                topicInfo.topic = topicListInfo.topic;
                                topicInfo.topicid = topicListInfo.topicid;
                                topicInfos.add(topicInfo);
                            }
                            topicSelectView.setTopicList(topicInfos);
                            topicSelectView.setParentScrollView(ptrFrameLayout);
                            topicSelectView.setOnTopicClickListener(new TopicSelectView.TopicClickListener() {
                                @Override
                                public void onTopicClick(String topic) {
                                    // The string the selector passes back is sent as the topic id
                                    // extra.
                                    startActivity(new Intent(getActivity(), TopicDetailActivity.class).putExtra("extra_topic_id", topic));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        showMiddleToast(msg);
                    }
                });
    }

    private void getBanner() {
        RetrofitUtil.hull(DataController.getNetworkService().getCommunityBanner(200), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<BannerInfo>>() {
                    @Override
                    public void onResponse(List<BannerInfo> banners) {
                        // A null body keeps the old banners. An empty list still reaches
                        // initBanner, which adds a blank page to it.
                        if (banners != null) {
                            bannerInfos = banners;
                            initBanner();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        // On failure a single blank BannerInfo is shown, so initBanner takes its
                        // one-page branch and turns paging off.
                        bannerInfos = new ArrayList<>();
                        bannerInfos.add(new BannerInfo());
                        initBanner();
                    }
                });
    }

    /**
     * Rebinds the banner pages from bannerInfos. The click handler reads bannerInfos when tapped,
     * so the position indexes into the list most recently assigned.
     */
    private void initBanner() {
        if (bannerInfos.size() == 0) {
            bannerInfos.add(new BannerInfo());
        }

        convenientBanner.setPages(new CBViewHolderCreator<DiscoveryFragment.NetworkImageHolderView>() {
            @Override
            public DiscoveryFragment.NetworkImageHolderView createHolder() {
                return new DiscoveryFragment.NetworkImageHolderView();
            }
        }, bannerInfos)
                .setPageIndicator(new int[]{R.drawable.dot_default, R.drawable.dot_select})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        AppUtils.openBanner(bannerInfos.get(position),
                                (BaseActivity) getActivity());
                    }
                });

        // Indicator, manual paging and auto-turning every 3000 ms are enabled only when there are
        // two or more pages. With one page the indicator is hidden and manual paging is off.
        if (bannerInfos.size() > 1) {
            convenientBanner.findViewById(R.id.loPageTurningPoint)
                    .setVisibility(View.VISIBLE);
            convenientBanner.setManualPageable(true);
            convenientBanner.startTurning(3000);
        } else {
            convenientBanner.findViewById(R.id.loPageTurningPoint)
                    .setVisibility(View.GONE);
            convenientBanner.setManualPageable(false);
        }
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);


        // Size the banner after the first image's aspect ratio, or a default ratio if unknown
        WindowManager wm = getActivity().getWindowManager();
        // Height defaults to 0.535 of the screen width. When the first banner reports both
        // dimensions, height is width × imgHeight / imgWidth, multiplied before dividing so
        // integer division truncates only once. Example: a 1080 px screen and a 750×400 image give
        // 1080 × 400 / 750 = 576 px, against 577 from the default (1080 × 0.535 = 577.8,
        // truncated).
        if (convenientBanner.getLayoutParams() != null) {
            int height = (int) (wm.getDefaultDisplay().getWidth() * 0.535);
            BannerInfo bannerInfo = bannerInfos.get(0);
            if (bannerInfo.imgWidth > 0 && bannerInfo.imgHeight > 0) {
                height = wm.getDefaultDisplay().getWidth() * bannerInfo.imgHeight / bannerInfo.imgWidth;
            }
            convenientBanner.getLayoutParams().height = height;
        }
    }

    private void getCommunityNotice() {
        RetrofitUtil.hull(DataController.getNetworkService().getCommunityNotice("100", null, 1), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<NoticeInfo>>() {
                    @Override
                    public void onResponse(List<NoticeInfo> noticeInfoList) {
                        // The list is handed to the view as received, with no null or empty check,
                        // together with 5000.
                        noticeView.setNoticeList(noticeInfoList, 5000);
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                    }
                });
    }

    private void getCommunityRank() {
        RetrofitUtil.hull(DataController.getNetworkService().getCommunityRank(""), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<CommonUserInfo>>() {
                    @Override
                    public void onResponse(List<CommonUserInfo> commonUserInfos) {
                        // The rank frame is shown only when there is at least one user. A null or
                        // empty list hides it, and a failure leaves it as it was.
                        if (commonUserInfos != null && !commonUserInfos.isEmpty()) {
                            rankFL.setVisibility(View.VISIBLE);
                            rankHUV.setUsers(commonUserInfos, 28, 10, false);
                        } else {
                            rankFL.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                    }
                });
    }

    /**
     * Header data reloads on every refresh. isFirstLoad is cleared after the branch, so page 1 is
     * loaded again only after the flag is reset (tab hidden or login change), or while a section filter is set.
     */
    @Override
    public void refresh() {
        getData();
        if (isFirstLoad || getObservable() != null) {
            getFirstArticleList();
        } else {
            getRandomArticleList();
        }
        isFirstLoad = false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            isFirstLoad = true;
        }
    }

    /**
     * Fetches a batch of random articles and prepends those not already listed, so repeated
     * pull-to-refresh grows the list from the top. Both callbacks close the load dialog and the
     * refresh indicator.
     */
    protected void getRandomArticleList() {
        RetrofitUtil.hull(DataController.getNetworkService().getRandomArticleList("zhanwei"), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<ArticleInfo>>() {
                    @Override
                    public void onResponse(List<ArticleInfo> articleInfos) {
                        hideLoadDialog();
                        ptrFrameLayout.refreshComplete();
                        if (articleInfos != null && !articleInfos.isEmpty()) {
                            // Drop fetched articles that are already in the list
                            Iterator<ArticleInfo> iterator = articleInfos.iterator();
                            List<ArticleInfo> list = articleAdapter.getDataSet();
                            while (iterator.hasNext()) {
                                ArticleInfo fetchArticleInfo = iterator.next();
                                for (ArticleInfo articleInfo : list) {
                                    // A fetched article matches a listed one when any of aid, tid
                                    // or pid is equal. Ids that are empty or "0" on the fetched
                                    // side are ignored, so two items that both carry "0" or no id
                                    // are not treated as the same. Example: a fetched item with
                                    // aid "0" and tid "57" matches a listed item with tid "57" and
                                    // is removed.
                                    if ((!TextUtils.isEmpty(fetchArticleInfo.aid) && !TextUtils.equals(fetchArticleInfo.aid, "0") &&
                                            TextUtils.equals(fetchArticleInfo.aid, articleInfo.aid)) ||
                                            (!TextUtils.isEmpty(fetchArticleInfo.tid) && !TextUtils.equals(fetchArticleInfo.tid, "0") &&
                                                    TextUtils.equals(fetchArticleInfo.tid, articleInfo.tid)) ||
                                            (!TextUtils.isEmpty(fetchArticleInfo.pid) && !TextUtils.equals(fetchArticleInfo.pid, "0") &&
                                                    TextUtils.equals(fetchArticleInfo.pid, articleInfo.pid))) {
                                        // Removing through the iterator allows deletion from
                                        // articleInfos while scanning it. break ends the inner
                                        // loop because the fetched item is already gone.
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                            // Inserted at index 0 in the server's order, after duplicates are
                            // removed. If every item was a duplicate, an empty list is added and
                            // the load-more state is still set as for a non-empty result.
                            articleAdapter.addAll(0, articleInfos);
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            // An empty batch leaves the current list untouched, unlike
                            // getFirstArticleList, which clears it.
                            loadMoreListViewContainer.loadMoreFinish(true, true);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        hideLoadDialog();
                        ptrFrameLayout.refreshComplete();
                        loadMoreListViewContainer.loadMoreFinish(true, true);
                        showMiddleToast(msg);
                    }
                });

    }

    /**
     * Sets page to 1 before building the request, because the filtered request from getObservable
     * reads the page field too; otherwise a filtered refresh would ask for whatever page was
     * current.
     */
    private void getFirstArticleList() {
        page = 1;
        RetrofitUtil.hull(getObservable() != null ? getObservable() : DataController.getNetworkService().getArticleList(page, getType(), getGroupId(), getSortId(), getSid()), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<ArticleInfo>>() {
                    @Override
                    public void onResponse(List<ArticleInfo> articleInfos) {
                        hideLoadDialog();
                        ptrFrameLayout.refreshComplete();
                        if (articleInfos != null && !articleInfos.isEmpty()) {
                            // page becomes 2 only after a non-empty result. An empty result leaves
                            // it at 1 and clears the list.
                            articleAdapter.setDataSet(articleInfos);
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                            page++;
                        } else {
                            articleAdapter.clear();
                            loadMoreListViewContainer.loadMoreFinish(true, false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        hideLoadDialog();
                        ptrFrameLayout.refreshComplete();
                        loadMoreListViewContainer.loadMoreFinish(true, true);
                        showMiddleToast(msg);
                    }
                });
    }

    @Override
    protected boolean shouldRefreshWhenLoginStatusChange() {
        isFirstLoad = true;
        return super.shouldRefreshWhenLoginStatusChange();
    }

    private void getSortList() {
        // Rebuilds the sort strip on every non-empty response. Each entry shows the sort's image
        // and name and opens SortActivity with the sort id under extra_text.
        RetrofitUtil.hull(DataController.getNetworkService().getSortList(""), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<SortInfo>>() {
                    @Override
                    public void onResponse(List<SortInfo> sortInfos) {
                        if (sortInfos != null && !sortInfos.isEmpty()) {
                            sortHSV.setVisibility(View.VISIBLE);
                            // Clearing first stops repeated refreshes from stacking duplicate
                            // entries.
                            sortContentLL.removeAllViews();
                            for (final SortInfo sortInfo : sortInfos) {
                                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_sort_image, null);
                                ImageView sortIcon = view.findViewById(R.id.community_sort_iv);

                                GlideImageLoader.getInstance().loadImage(getActivity(), sortInfo.imgUrl, sortIcon);

                                TextView name = view.findViewById(R.id.community_sort_name);
                                name.setText(sortInfo.sort);

                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(new Intent(getActivity(), SortActivity.class)
                                                .putExtra("extra_text", sortInfo.id));
                                    }
                                });
                                sortContentLL.addView(view);
                            }
                        } else {
                            // A null or empty list hides the whole strip; a failure leaves it as
                            // it was.
                            sortHSV.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                    }
                });
    }

}
