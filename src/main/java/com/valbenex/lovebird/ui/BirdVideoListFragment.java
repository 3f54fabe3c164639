/*
 * Shows one code's records as a paged vertical list with pull-to-refresh and load-more.
 * inflaterContentView binds views, creates the adapter and wires both refresh handlers. It then
 * reads cspCode from the arguments and loads page 1, and every request goes through
 * getBirdRecordList. Each call snapshots the page and tags itself with a sequence number. A
 * response or failure is applied only if no newer request has started, so a refresh cannot be
 * overwritten by a slower load-more. Page 1 replaces the adapter's data and later pages append.
 * The page counter advances only when a non-empty page arrives.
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
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.ui.me.adapter.FriendsArticleAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class BirdVideoListFragment extends BaseFragment {

	FriendsArticleAdapter birdRecordAdapter;
	@BindView(R.id.recyclerview)
	RecyclerView mRecyclerView;
	@BindView(R.id.load_more)
	LoadMoreRecycleViewContainer loadMoreListViewContainer;
	@BindView(R.id.pull_to_refresh)
	PtrClassicFrameLayout ptrFrameLayout;

	private int page = 1;
	private String cspCode;
	/** Increases with every request; only the response to the latest request is applied. */
	private int requestSeq;

	private void getBirdRecordList() {
		// Snapshot of the page this request asks for, so the response is handled as that page even
		// if a refresh resets page to 1 while it is in flight.
		final int requestPage = page;
		final int requestId = ++requestSeq;
		RetrofitUtil.hull(DataController.getNetworkService().getBirdRecordList(cspCode, null, null, page, "1"), this).subscribe(new RetrofitUtil.CustomSubscriber<List<ArticleInfo>>() {
			@Override
			public void onFailure(int code, String msg) {
				// A stale failure is dropped so it cannot end the refresh or load-more state of a
				// newer request.
				if (requestId != requestSeq) {
					return;
				}
				BirdVideoListFragment.this.showMiddleToast(msg);
				ptrFrameLayout.refreshComplete();
				// Reports an empty result that may still have more to load, so a later load-more
				// can retry the same page.
				loadMoreListViewContainer.loadMoreFinish(true, true);
			}

			@Override
			public void onResponse(List<ArticleInfo> data) {
				if (requestId != requestSeq) {
					return;
				}
				if (data != null && !data.isEmpty()) {
					if (requestPage == 1) {
						birdRecordAdapter.setDataSet(data);
					} else {
						birdRecordAdapter.addAll(data);
					}
					// Derived from the requested page, not the current field: a response for page
					// 2 with items sets page to 3.
					page = requestPage + 1;
					loadMoreListViewContainer.loadMoreFinish(false, true);
				} else {
					// An empty first page clears the list so that a refresh does not leave old
					// records on screen; for later pages the existing items stay.
					if (requestPage == 1) {
						birdRecordAdapter.clear();
					}
					// Empty page: marks loading as finished with nothing more to load, and page is
					// not advanced.
					loadMoreListViewContainer.loadMoreFinish(true, false);
				}

				ptrFrameLayout.refreshComplete();
			}
		});
	}

	private void initPullToRefresh() {
		ptrFrameLayout.setLastUpdateTimeRelateObject(this);

		ptrFrameLayout.disableWhenHorizontalMove(true);
		ptrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resets paging before the reload; the new sequence number makes any load-more
				// still in flight be ignored.
				page = 1;
				getBirdRecordList();
			}
		});

		final LoadMoreFooterView footerView = new LoadMoreFooterView(getActivity());
		// The footer starts hidden and is handed to the container as both its view and its UI
		// handler.
		footerView.setVisibility(View.GONE);
		loadMoreListViewContainer.setCubeRecyclerViewAdapter(birdRecordAdapter);
		loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
		loadMoreListViewContainer.setLoadMoreView(footerView);
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getBirdRecordList();
			}
		});
	}

	@Override
	protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.activity_bird_record, container, false);
		ButterKnife.bind(this, root);
		// Cast assumes the hosting activity is a BaseActivity; another host fails here.
		birdRecordAdapter = new FriendsArticleAdapter((BaseActivity) getActivity());
		// 设置布局管理器
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(birdRecordAdapter);
		AppUtils.addVideoScrollListener(mRecyclerView);
		initPullToRefresh();
		// cspCode must be set before the first request below, which sends it; without arguments it
		// stays null.
		if (getArguments() != null) {
			cspCode = getArguments().getString("extra_csp_code");
		}
		// First load uses page 1, the field's initial value.
		getBirdRecordList();

		return root;
	}
}
