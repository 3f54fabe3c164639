/*
 * Runs a search screen whose one text box queries birds, bird articles, users or another article
 * list, chosen by four tabs that share one RecyclerView, one pull-to-refresh frame and one
 * load-more container. A text edit, a tab click, a pull-down or a scroll to the end all go through
 * search(), which dispatches on the selected tab to one of four paged requests. Each request
 * captures the shared page counter, replaces or extends its own adapter, and advances the counter
 * only on a non-empty reply. Launched with the bird-song flag, the tabs are hidden and bird
 * results open a song list instead of a detail page.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.CommonTabItemView;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.common.widget.XEditText;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.data.model.common.BirdInfo;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;
import com.valbenex.lovebird.ui.me.adapter.BirdResultAdapter;
import com.valbenex.lovebird.ui.me.adapter.BlogAdapter;
import com.valbenex.lovebird.ui.me.adapter.FriendsArticleAdapter;
import com.valbenex.lovebird.ui.me.adapter.SearchUserAdapter;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class SearchActivity extends BaseVideoActivity {
    @BindView(R.id.search_et)
    XEditText searchET;

    @BindView(R.id.search_ll)
    View searchTabLL;

    @BindView(R.id.search_bird_rb)
    CommonTabItemView birdRB;

    @BindView(R.id.search_blog_rb)
    CommonTabItemView blogRB;

    @BindView(R.id.search_user_rb)
    CommonTabItemView userRB;

    @BindView(R.id.search_equipment_rb)
    CommonTabItemView equipmentRB;

    @BindView(R.id.article_list)
    RecyclerView listView;

    @BindView(R.id.load_more)
    LoadMoreRecycleViewContainer loadMoreListViewContainer;

    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;

    /**
     * Next page to request for the current tab and keyword, starting at 1. Anything that starts a
     * fresh search resets it to 1 before calling search(), and it moves forward only inside a
     * successful non-empty response.
     */
    private int page = 1;

    /**
     * One adapter per tab, each kept alive across tab switches, so a tab's earlier results stay in
     * memory until its next page-1 response replaces them.
     */
    private BirdResultAdapter birdAdapter;
    private FriendsArticleAdapter birdArticleAdapter;
    private BlogAdapter equipmentArticleAdapter;
    private SearchUserAdapter userAdapter;

    /**
     * Same key that onCreate reads with a literal string, so the two must stay equal.
     */
    public static final String TO_BIRD_SONG = "to_bird_song";
    /**
     * When true, initView hides the tab row and bird clicks open BirdSongListActivity instead of
     * BirdDetailActivity.
     */
    private boolean toBirdSong = false;

    /**
     * Sends a follow request for the user and, on success, flips the local follow state so the
     * list redraws without refetching that user.
     */
    private void follow(final CommonUserInfo info) {
        RetrofitUtil.hull(DataController.getNetworkService().follow(info.uid))
                .subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onResponse(List<HintInfo> data) {
                        // Only the first hint's message is shown, and only when it is non-empty.
                        // An empty or null list shows nothing but still flips the state below.
                        if (data != null && !data.isEmpty()) {
                            if (!TextUtils.isEmpty(data.get(0).showMessage)) {
                                showToast(data.get(0).showMessage);
                            }
                        }
                        // Treats isFollow as 0 or 1 and flips it, so 0 becomes 1 and 1 becomes 0.
                        // The failure path leaves the flag unchanged.
                        info.isFollow = 1 - info.isFollow;
                        userAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void errorReload() {
        super.errorReload();
    }

    /**
     * Wires pull-down to restart the current search at page 1, and scroll-to-end to fetch the page
     * held in the shared counter.
     */
    private void initPullToRefresh() {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Asks whether the list itself can scroll up rather than the content view passed
                // in, so pulling down only starts a refresh once the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                page = 1;
                search();
            }
        });

        // The footer starts hidden. The container is both its UI handler and its host, so the
        // footer shows its own loading and no-more states.
        final LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(this);
        loadMoreFooterView.setVisibility(View.GONE);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Does not reset page, so it requests whatever page the last non-empty response
                // advanced the counter to.
                search();
            }
        });
    }

    /**
     * Builds the adapters, the text listener and the tab handlers, and leaves the bird tab
     * selected. It must run after ButterKnife.bind, because it uses the bound views.
     */
    private void initView() {
        // In bird-song mode the tab row is hidden, so the bird tab selected at the end of this
        // method stays the only search path.
        if (toBirdSong) {
            searchTabLL.setVisibility(View.GONE);
            searchET.setHint("请输入鸟种名");
        }

        searchET.setDrawableLeftListener(new XEditText.OnDrawableLeftClickListener() {
            @Override
            public void onDrawableLeftClick(View view) {

            }
        });

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit restarts at page 1 and searches the raw text. Unlike search(), it does
                // not trim, so a trailing space is sent as typed.
                page = 1;
                search(editable.toString());
            }
        });


        birdArticleAdapter = new FriendsArticleAdapter(this);
        userAdapter = new SearchUserAdapter(this);
        userAdapter.setFollowListener(new SearchUserAdapter.OnFollowActionClickListener() {
            @Override
            public void onClick(CommonUserInfo info) {
                follow(info);
            }
        });

        birdAdapter = new BirdResultAdapter(this);
        // Both branches pass csp_code, but under different extra keys that the target activities
        // read.
        birdAdapter.setOnItemClickListener(new BirdResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BirdInfo birdInfo) {
                if (toBirdSong) {
                    startActivity(new Intent(SearchActivity.this, BirdSongListActivity.class).putExtra
                            ("extra_csp_code", birdInfo.csp_code));
                } else {
                    startActivity(new Intent(SearchActivity.this, BirdDetailActivity.class).putExtra
                            ("bird_code", birdInfo.csp_code));
                }
            }
        });

        equipmentArticleAdapter = new BlogAdapter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        // Bird results show first, to match birdRB being selected at the end of this method.
        listView.setAdapter(birdAdapter);

        loadMoreListViewContainer.setCubeRecyclerViewAdapter(birdAdapter);

        birdRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking a tab that is already selected does nothing, so its list and page are
                // kept instead of reloaded.
                if (view.isSelected()) {
                    return;
                }
                birdRB.setSelected(true);
                // The load-more container and the list are both pointed at the tab's adapter, so
                // footer state and items follow the same tab.
                loadMoreListViewContainer.setCubeRecyclerViewAdapter(birdAdapter);
                listView.setAdapter(birdAdapter);
                page = 1;
                search();
            }
        });

        blogRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.isSelected()) {
                    return;
                }
                blogRB.setSelected(true);
                loadMoreListViewContainer.setCubeRecyclerViewAdapter(birdArticleAdapter);
                listView.setAdapter(birdArticleAdapter);
                // The two article tabs add AppUtils' video scroll listener to the list when
                // selected. The bird and user tabs do not.
                AppUtils.addVideoScrollListener(listView);
                page = 1;
                search();
            }
        });

        userRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.isSelected()) {
                    return;
                }
                userRB.setSelected(true);
                loadMoreListViewContainer.setCubeRecyclerViewAdapter(userAdapter);
                listView.setAdapter(userAdapter);
                page = 1;
                search();
            }
        });

        equipmentRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.isSelected()) {
                    return;
                }
                equipmentRB.setSelected(true);
                loadMoreListViewContainer.setCubeRecyclerViewAdapter(equipmentArticleAdapter);
                listView.setAdapter(equipmentArticleAdapter);
                AppUtils.addVideoScrollListener(listView);
                page = 1;
                search();
            }
        });

        // Marks the default tab. The first search in onCreate depends on this to find a selected
        // tab.
        birdRB.setSelected(true);
    }

    /**
     * Trims the box text and dispatches. Pull-down, load-more, tab clicks and onCreate all come
     * through here.
     */
    private void search() {
        search(searchET.getText().toString().trim());
    }

    /**
     * Checks tabs in a fixed order, bird, blog, user, equipment, and runs the first one that is
     * selected. If none is selected, no request is sent.
     */
    private void search(String searchText) {
        if (birdRB.isSelected()) {
            searchBirds(searchText);
        } else if (blogRB.isSelected()) {
            searchBirdArticle(searchText);
        } else if (userRB.isSelected()) {
            searchUser(searchText);
        } else if (equipmentRB.isSelected()) {
            searchArticle(searchText);
        }
    }

    /**
     * Captures page at send time, so the reply decides between replace and append by the page it
     * asked for, even if the counter changes while the request is in flight.
     */
    private void searchUser(final String keywords) {
        final int requestPage = page;
        RetrofitUtil.hull(DataController.getNetworkService().searchUser(keywords, requestPage), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<CommonUserInfo>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ptrFrameLayout.refreshComplete();
                        // On failure the refresh header is closed and loading is ended with more
                        // still allowed, so the next scroll to the end retries the same page,
                        // since page was not advanced.
                        loadMoreListViewContainer.loadMoreFinish(true, true);
                    }

                    @Override
                    public void onResponse(List<CommonUserInfo> data) {
                        ptrFrameLayout.refreshComplete();

                        // Page 1 replaces the list and later pages append to it. This uses the
                        // page this request was sent for, not the shared counter.
                        if (requestPage == 1) {
                            userAdapter.setDataSet(data);
                        } else {
                            userAdapter.addAll(data);
                        }

                        // For example, page 1 returns 20 users: the list is replaced, loading
                        // stays open and page becomes 2. Page 2 then returns nothing: the list is
                        // unchanged, load-more is marked as ended and page stays 2.
                        if (data != null && !data.isEmpty()) {
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                            page = requestPage + 1;
                        } else {
                            loadMoreListViewContainer.loadMoreFinish(true, false);
                        }
                    }
                });
    }

    /**
     * Same paged flow as searchUser, feeding the blog tab's article adapter.
     */
    private void searchBirdArticle(final String keywords) {
        final int requestPage = page;
        RetrofitUtil.hull(DataController.getNetworkService().searchBirdArticle(keywords, requestPage), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<ArticleInfo>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ptrFrameLayout.refreshComplete();
                        loadMoreListViewContainer.loadMoreFinish(true, true);
                    }

                    @Override
                    public void onResponse(List<ArticleInfo> data) {
                        ptrFrameLayout.refreshComplete();

                        // A page-1 reply replaces this tab's items and any later page appends,
                        // keyed on the page captured when the request was sent.
                        if (requestPage == 1) {
                            birdArticleAdapter.setDataSet(data);
                        } else {
                            birdArticleAdapter.addAll(data);
                        }

                        // Only a non-empty page moves the counter past the requested page. An
                        // empty or null reply ends load-more and leaves the counter as it was.
                        if (data != null && !data.isEmpty()) {
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                            page = requestPage + 1;
                        } else {
                            loadMoreListViewContainer.loadMoreFinish(true, false);
                        }
                    }
                });
    }

    /**
     * Same paged flow, using the searchArticle endpoint and filling the equipment tab's
     * BlogAdapter.
     */
    private void searchArticle(final String keywords) {
        final int requestPage = page;
        RetrofitUtil.hull(DataController.getNetworkService().searchArticle(keywords, requestPage), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<ArticleInfo>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ptrFrameLayout.refreshComplete();
                        loadMoreListViewContainer.loadMoreFinish(true, true);
                    }

                    @Override
                    public void onResponse(List<ArticleInfo> data) {
                        ptrFrameLayout.refreshComplete();

                        // Replace on page 1, append otherwise, as in the other three searches.
                        if (requestPage == 1) {
                            equipmentArticleAdapter.setDataSet(data);
                        } else {
                            equipmentArticleAdapter.addAll(data);
                        }

                        // Advances to requestPage + 1 rather than incrementing page, so the
                        // counter always follows the page this reply belongs to.
                        if (data != null && !data.isEmpty()) {
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                            page = requestPage + 1;
                        } else {
                            loadMoreListViewContainer.loadMoreFinish(true, false);
                        }
                    }
                });
    }

    /**
     * Same paged flow for the bird tab. It is also the only search reachable in bird-song mode,
     * because the tab row is hidden there.
     */
    private void searchBirds(final String keywords) {
        final int requestPage = page;
        RetrofitUtil.hull(DataController.getNetworkService().searchBirds(keywords, requestPage), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<BirdInfo>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ptrFrameLayout.refreshComplete();
                        loadMoreListViewContainer.loadMoreFinish(true, true);
                    }

                    @Override
                    public void onResponse(List<BirdInfo> data) {
                        ptrFrameLayout.refreshComplete();

                        // Page 1 resets the bird list. This covers every fresh keyword, because
                        // afterTextChanged sets page to 1 first.
                        if (requestPage == 1) {
                            birdAdapter.setDataSet(data);
                        } else {
                            birdAdapter.addAll(data);
                        }

                        // An empty or null result marks load-more as finished. A non-empty one
                        // keeps load-more open and moves to the next page.
                        if (data != null && !data.isEmpty()) {
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                            page = requestPage + 1;
                        } else {
                            loadMoreListViewContainer.loadMoreFinish(true, false);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI after the base class has handled them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ButterKnife.bind(this);

        setActivityTitle("搜索");

        // Read before initView, which decides tab visibility, hint and click target from this
        // flag.
        toBirdSong = getIntent().getBooleanExtra("to_bird_song", false);

        // Order matters: views first, then refresh and load-more wiring, then the first search on
        // the bird tab with the current text.
        initView();
        initPullToRefresh();
        search();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance obtained for this activity in onActivityResult.
        UMShareAPI.get(this).release();
    }

}
