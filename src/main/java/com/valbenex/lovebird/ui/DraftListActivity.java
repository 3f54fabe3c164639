/*
 * Shows the user's drafts in a pull-to-refresh list and lets each one be published or deleted over
 * the network. onCreate binds views, builds the adapter, installs the refresh handler and fetches
 * the list. The same fetch reruns on pull-down and on message events of type 106. Publishing and
 * deleting share one pattern: show a loading dialog, call the service, hide the dialog on either
 * outcome and, on success, remove that draft from the adapter so the list updates without a
 * reload.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.common.DraftInfo;
import com.valbenex.lovebird.ui.me.adapter.DraftAdapter;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class DraftListActivity extends BaseVideoActivity {

    DraftAdapter draftAdapter;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.load_more)
    LoadMoreListViewContainer loadMoreListViewContainer;

    private void delBirdArticle(final DraftInfo draft) {
        showLoadDialog();
        RetrofitUtil.hull(DataController.getNetworkService().delBirdArticle(draft.tid), this).subscribe(new RetrofitUtil.CustomSubscriber<Object>() {
            @Override
            public void onFailure(int code, String msg) {
                // The dialog shown before the call is hidden on failure too, so an error does not
                // leave it on screen.
                hideLoadDialog();
                showMiddleToast(msg);
            }

            @Override
            public void onResponse(Object data) {
                hideLoadDialog();
                showToast("删除成功");
                draftAdapter.removeData(draft);
            }
        });
    }

    /**
     * Fetches the whole list in one request with no page number. refreshComplete runs on both
     * outcomes so the pull-down header is always released.
     */
    private void getDraftList() {
        RetrofitUtil.hull(DataController.getNetworkService().getDraftList("zhanwei"), this).subscribe(new RetrofitUtil.CustomSubscriber<List<DraftInfo>>() {
            @Override
            public void onFailure(int code, String msg) {
                showMiddleToast(msg);
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public void onResponse(List<DraftInfo> data) {
                ptrFrameLayout.refreshComplete();
                // A null or empty response clears the entries the adapter holds.
                draftAdapter.setDatas(data);
            }
        });
    }

    private void initPullToRefresh() {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list itself can no longer scroll up, so pulling
                // in the middle of the list scrolls it instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getDraftList();
            }
        });
    }

    /**
     * The adapter has to exist before getDraftList runs, because its callbacks write to it;
     * onCreate keeps that order.
     */
    private void initView() {
        draftAdapter = new DraftAdapter(this);
        listView.setAdapter(draftAdapter);
        draftAdapter.setOnPublishClickListener(new DraftAdapter.OnPublishClickListener() {
            @Override
            public void onPublishClick(DraftInfo draftInfo) {
                publishArticle(draftInfo);
            }
        });

        draftAdapter.setOnDeleteListener(new DraftAdapter.OnDeleteListener() {
            @Override
            public void onDelete(DraftInfo draftInfo) {
                delBirdArticle(draftInfo);
            }
        });
    }

    private void publishArticle(final DraftInfo draft) {
        showLoadDialog();
        RetrofitUtil.hull(DataController.getNetworkService().saveBirdArticle(draft.tid, 1)).subscribe(new RetrofitUtil.CustomSubscriber<HintInfo>() {
            @Override
            public void onFailure(int code, String msg) {
                hideLoadDialog();
                showToast(msg);
            }

            @Override
            public void onResponse(HintInfo data) {
                hideLoadDialog();
                // The server message is optional: a null HintInfo or an empty text shows no toast,
                // but the draft is still removed from the list.
                if (data != null && !TextUtils.isEmpty(data.showMessage)) {
                    showToast(data.showMessage);
                }
                draftAdapter.removeData(draft);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_list);
        setActivityTitle("草稿箱");
        // Binding must follow setContentView, because ButterKnife searches the window's views, and
        // must precede initView, which uses listView.
        ButterKnife.bind(this);
        initView();
        initPullToRefresh();
        getDraftList();
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        // Base handling runs first; type 106 additionally reloads the drafts, and other types are
        // left to the base class.
        super.onMessageEvent(messageEvent);
        switch (messageEvent.type){
            case 106:
                getDraftList();
                break;
        }
    }
}
