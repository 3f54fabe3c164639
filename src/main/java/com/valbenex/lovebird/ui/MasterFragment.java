/*
 * Shows a paged grid of MasterInfo items that the user can follow or unfollow, fed by a
 * pull-to-refresh frame and a load-more footer. Both paths go through getMasterList, which fetches
 * the page held in the shared page counter. A refresh first resets that counter to 1, and each
 * accepted response advances it by one. Follow taps from the adapter call the follow endpoint and
 * flip the tapped item's follow flag locally. Views must be bound in inflaterContentView before
 * tryLoadData runs, because tryLoadData uses them directly.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.widget.LoadMoreFooterView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.common.MasterInfo;
import com.valbenex.lovebird.ui.me.adapter.MasterAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class MasterFragment extends BaseFragment {

   /**
    * Bound by ButterKnife in inflaterContentView, so these are null before that call.
    */
   @BindView(R.id.master_list) GridView masterGridView;
   @BindView(R.id.pull_to_refresh) PtrClassicFrameLayout ptrFrameLayout;
   @BindView(R.id.master_load_more) LoadMoreGridViewContainer loadMoreListViewContainer;
   MasterAdapter masterAdapter;
   /**
    * Next page to request, starting at 1. Refresh resets it and each accepted response increments
    * it, so after pages 1 and 2 load it is 3.
    */
   private int page = 1;
   View root;

   @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   /**
    * Scrolls to the top first, then starts the refresh animation. That reaches onRefreshBegin,
    * which resets the page and fetches page 1.
    */
   @Override protected void tryLoadData() {
      masterGridView.smoothScrollToPositionFromTop(0, 0, 0);
      ptrFrameLayout.autoRefresh();
   }

   @Override protected View inflaterContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
      root = inflater.inflate(R.layout.fragment_master, container, false);
      // Binding must come before setViewListener, which uses the bound views.
      ButterKnife.bind(this, root);
      setViewListener();
      return root;
   }

   private void setViewListener() {
      intPullToRefresh();
      LoadMoreFooterView loadMoreFooterView =
         new LoadMoreFooterView(getActivity());
      // The footer starts hidden and serves as both the load-more view and its UI handler.
      loadMoreFooterView.setVisibility(View.GONE);
      loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
      loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
      loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
         @Override public void onLoadMore(LoadMoreContainer loadMoreContainer) {
            // Load-more fetches the current value of page, which the previous accepted response
            // has already advanced.
            getMasterList();
         }
      });
      masterAdapter = new MasterAdapter(getContext());
      // Taps on an item's follow action come back here with that item, so its local copy can be
      // updated after the request.
      masterAdapter.setUpListener(new MasterAdapter.OnMasterActionClickListener() {
         @Override public void onClick(MasterInfo info) {
            followMaster(info);
         }
      });
      masterGridView.setAdapter(masterAdapter);
   }

   private void intPullToRefresh() {
      ptrFrameLayout.setLastUpdateTimeRelateObject(this);
      ptrFrameLayout.setPtrHandler(new PtrHandler() {

         @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Refresh is allowed only when the grid itself is at its top, rather than the frame's
            // content view.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, masterGridView, header);
         }

         @Override public void onRefreshBegin(PtrFrameLayout frame) {
            refresh();
         }
      });
   }

   private void getMasterList() {
      // Snapshot of the page this call requests. It is used to drop responses that arrive after
      // page has changed, such as a load-more result returning after a refresh has reset page to
      // 1.
      final int requestPage = page;
      RetrofitUtil.hull(
         DataController.getNetworkService()
            .getMasterList(requestPage), this)
         .subscribe(
            new RetrofitUtil.CustomSubscriber<List<MasterInfo>>() {
               @Override public void onResponse(List<MasterInfo> data) {
                  if (requestPage != page) {
                     return;
                  }
                  // The second argument is true only for a page-1 response. refreshComplete ends
                  // any pull spinner that started this fetch.
                  masterAdapter.setDatas(data,page == 1);
                  ptrFrameLayout.refreshComplete();
                  ++page;
                  // A null or empty page ends paging: loadMoreFinish(empty, hasMore) is told the
                  // result was empty with nothing more. Any items leave further loading enabled.
                  if (data == null || data.isEmpty()) {
                     loadMoreListViewContainer.loadMoreFinish(true, false);
                  } else {
                     loadMoreListViewContainer.loadMoreFinish(false, true);
                  }
               }

               // Failure stops the spinner but leaves page unchanged, so the next load-more
               // retries the same page.
               @Override public void onFailure(int code, String msg) {
                  ptrFrameLayout.refreshComplete();
                  loadMoreListViewContainer.loadMoreFinish(true, true);
                  showMiddleToast(msg);
               }
            });
   }

   private void followMaster(final MasterInfo info) {
      RetrofitUtil.hull(
         DataController.getNetworkService()
            .follow(String.valueOf(info.msaterid)))
         .subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {
            @Override public void onResponse(List<HintInfo> data) {
               if(data != null && !data.isEmpty() && !TextUtils.isEmpty(data.get(0).showMessage)){
                  showToast(data.get(0).showMessage);
               }
               // Flips the flag locally only after the server accepts, so 0 becomes 1 and 1
               // becomes 0. Any first message returned is shown as a toast first.
               info.isFollow = 1 - info.isFollow;
               masterAdapter.notifyDataSetChanged();
            }

            @Override public void onFailure(int code, String msg) {
               showToast(msg);
            }
         });
   }

   @Override public void refresh() {
      // Restarting from page 1 also makes any older in-flight response stale.
      page = 1;
      getMasterList();
   }

   @Override public void errorReload() {
      super.errorReload();
   }
}
