/*
 * Shows one category of messages in a pull-to-refresh list. The int extra "extra_type" (default
 * 100) picks the category: it sets the title, configures the adapter and goes with every fetch. A
 * fetch, at creation or from a pull, replaces the list only when the server returns a non-empty
 * list. On success and on failure it closes the refresh header.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.MesssageInfo;
import com.valbenex.lovebird.ui.me.adapter.MessageAdapter;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class MessageListActivity extends BaseActivity {

    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout ptrFrameLayout;

    @BindView(R.id.list_view)
    ListView listView;

    @BindView(R.id.load_more)
    LoadMoreListViewContainer loadMoreListViewContainer;

    MessageAdapter followAdapter;

    /**
     * Category code: the values 100 to 700 handled in onCreate each set a title, and any other
     * value leaves the title unset while still going to the adapter and the request.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ButterKnife.bind(this);

        type = getIntent().getIntExtra("extra_type", 100);
        switch (type) {
            case 100:
                setActivityTitle("系统消息");
                break;
            case 200:
                setActivityTitle("评论");
                break;
            case 300:
                setActivityTitle("关注");
                break;
            case 400:
                setActivityTitle("赞");
                break;
            case 500:
                setActivityTitle("私信");
                break;
            case 600:
                setActivityTitle("精华日志");
                break;
            case 700:
                setActivityTitle("精华作品");
                break;
            default:
                break;
        }

        // The adapter must exist before the first fetch, since getMessages hands its result
        // straight to followAdapter.
        initView();
        initPullToRefresh();
        getMessages();
    }

    private void initView(){
        followAdapter = new MessageAdapter(this, type);
        listView.setAdapter(followAdapter);
    }

    private void initPullToRefresh() {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frameLayout, View content, View header) {
                // Checks the ListView itself rather than the content view passed in, so a pull
                // starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frameLayout, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull re-runs the same fetch as creation; there is no paging state, so the
                // whole category is reloaded.
                getMessages();
            }
        });
    }


    private void getMessages() {
        RetrofitUtil.hull(DataController.getNetworkService().getMessages(type), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<MesssageInfo>>() {
            @Override
            public void onResponse(List<MesssageInfo> infoList) {
                // The header is closed before the data check so it closes even for a null or empty
                // response, in which case the previous items stay in the adapter.
                ptrFrameLayout.refreshComplete();
                if(infoList != null && !infoList.isEmpty()) {
                    followAdapter.setDatas(infoList);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                showMiddleToast(msg);
                ptrFrameLayout.refreshComplete();
            }
        });
    }

}
