/*
 * Lists photograph articles in a pull-to-refresh RecyclerView with load-more paging. page is the
 * next page to request: refresh resets it to 1, the load-more handler requests the current value,
 * and page 1 results replace the list while later pages are appended. tryLoadData scrolls to the
 * top and starts an automatic pull, which reaches refresh through the PtrHandler. Event-bus
 * messages of type 101 or 103 also trigger refresh.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.common.widget.LoadMoreRecycleViewContainer;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.ui.me.adapter.BlogAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PhotographerLocationListFragment extends BaseFragment {

  View root;
  @BindView(R.id.pull_to_refresh)
  PtrClassicFrameLayout ptrFrameLayout;
  @BindView(R.id.load_more)
  LoadMoreRecycleViewContainer loadMoreListViewContainer;
  @BindView(R.id.article_list)
  RecyclerView articleListView;

  BlogAdapter articleAdapter;

  /**
   * The next page to request, starting at 1. It advances only after a non-empty, current response.
   */
  private int page = 1;

  @Override
  public void errorReload() {
    super.errorReload();
  }

  @Override
  protected View inflaterContentView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    root = inflater.inflate(R.layout.fragment_equipment, container, false);
    ButterKnife.bind(this, root);
    setViewListener();
    return root;
  }

  @Override
  public void refresh() {
    page = 1;
    getArticleList();
  }

  private void getArticleList() {
    // requestPage is captured so stale replies are dropped. Suppose a load-more for page 3 is in
    // flight when a pull resets page to 1: the page 3 reply sees 3 != 1 and returns. The failure
    // path has no such check.
    final int requestPage = page;
    RetrofitUtil.hull(DataController.getNetworkService().getPhotographList(requestPage), this)//
        .subscribe(new RetrofitUtil.CustomSubscriber<List<ArticleInfo>>() {
          @Override
          public void onFailure(final int errorCode, final String errorMessage) {
            ptrFrameLayout.refreshComplete();
            // With the cube-views load-more API this reports an empty result that still has more,
            // so loading can be tried again.
            loadMoreListViewContainer.loadMoreFinish(true, true);
            showMiddleToast(errorMessage);
          }

          @Override
          public void onResponse(final List<ArticleInfo> articleInfoList) {
            if (requestPage != page) {
              return;
            }
            ptrFrameLayout.refreshComplete();
            if (articleInfoList != null && !articleInfoList.isEmpty()) {
              if (page == 1) {
                articleAdapter.setDataSet(articleInfoList);
              } else {
                articleAdapter.addAll(articleInfoList);
              }
              loadMoreListViewContainer.loadMoreFinish(false, true);
              page++;
            } else {
              // An empty first page clears old rows; an empty later page keeps them. Either way
              // load-more stops.
              if (page == 1) {
                articleAdapter.clear();
              }
              loadMoreListViewContainer.loadMoreFinish(true, false);
            }
          }
        });
  }

  @Override
  protected void tryLoadData() {
    // Scrolls to the top first so the pull header can show, then triggers the refresh through the
    // PtrHandler.
    articleListView.scrollToPosition(0);
    ptrFrameLayout.autoRefresh();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  private void setViewListener() {
    // The adapter casts the host activity to BaseActivity, so this fragment must be hosted by one.
    articleAdapter = new BlogAdapter((BaseActivity) getActivity());
    articleListView.setAdapter(articleAdapter);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    articleListView.setLayoutManager(layoutManager);
    AppUtils.addVideoScrollListener(articleListView);

    //下拉刷新
    intPullToRefresh();
    //加载更多
    final LoadMoreFooterView footerView = new LoadMoreFooterView(getActivity());
    // The footer starts hidden; the load-more container drives its state from here on.
    footerView.setVisibility(View.GONE);
    loadMoreListViewContainer.setCubeRecyclerViewAdapter(articleAdapter);
    loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
    loadMoreListViewContainer.setLoadMoreView(footerView);
    loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
      @Override
      public void onLoadMore(final LoadMoreContainer loadMoreContainer) {
        getArticleList();
      }
    });
  }

  private void intPullToRefresh() {
    // A pull starts only when the list is at its top, as checkCanDoRefresh checks, and not during
    // horizontal moves.
    ptrFrameLayout.setLastUpdateTimeRelateObject(this);
    ptrFrameLayout.disableWhenHorizontalMove(true);
    ptrFrameLayout.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        refresh();
      }

      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, articleListView, header);
      }
    });
  }

  @Override
  @Subscribe
  public void onMessageEvent(final MessageEvent messageEvent) {
    // Only types 101 and 103 restart from page 1; other types are ignored.
    switch (messageEvent.type) {
      case 101:
      case 103:
        refresh();
        break;
      default:
    }
  }
}
