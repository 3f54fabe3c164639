/*
 * Shows a one-to-one message thread with the user whose id arrives in the "extra_uid" extra, and
 * lets the user load history, send messages and report that user through the network service.
 * onCreate closes the screen at once when that id is empty. Otherwise it binds views, sets the
 * title and runs initView before getMessages, so the adapter exists before any response arrives.
 * Each request shows a loading dialog and hides it in both its failure and success callbacks. A
 * global layout listener tracks the soft keyboard and scrolls to the newest message when the
 * keyboard opens; onDestroy removes that listener again.
 */
package com.valbenex.lovebird.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.BaseApplication;
import com.valbenex.common.Config;
import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.ReportDialog;
import com.valbenex.common.widget.ReportListDialog;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ChatInfo;
import com.valbenex.lovebird.ui.me.adapter.ChatAdapter;

import java.util.Collections;
import java.util.List;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the other party, sent with every chat-list, send and report request; an empty value
     * makes onCreate finish.
     */
    private String taid;
    /**
     * Used only as the screen title.
     */
    private String name;

    @BindView(R.id.chat_message_input)
    EditText messageInputET;

    @BindView(R.id.chat_message_send)
    TextView sendBtn;

    @BindView(R.id.list_view)
    ListView listView;

    /**
     * Created in initView; the getMessages and sendMessage callbacks assume it already exists.
     */
    private ChatAdapter chatAdapter;


    /**
     * 键盘的状态
     */
    private boolean isShowKeyBoard = false;

    /**
     * 状态栏的高度
     */
    private int statusBarHeight;
    /**
     * 屏幕底部虚拟按键的高度
     */
    private int softButtonsBarHeight;


    /**
     * The returned list is reversed before display, so the item the server sent first ends up
     * last, where scrollToBottom lands. A null or empty result leaves the adapter as it was.
     */
    private void getMessages() {
        showLoadDialog();

        RetrofitUtil.hull(DataController.getNetworkService().getChatList(taid), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<ChatInfo>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        hideLoadDialog();
                        showMiddleToast(msg);
                    }

                    @Override
                    public void onResponse(List<ChatInfo> data) {
                        hideLoadDialog();
                        if (data != null && !data.isEmpty()) {
                            Collections.reverse(data);
                            chatAdapter.setDatas(data);
                            scrollToBottom();
                        }
                    }
                });
    }


    private void initView() {
        chatAdapter = new ChatAdapter(this);
        listView.setAdapter(chatAdapter);
        sendBtn.setOnClickListener(this);

        // Both heights are read once here; the keyboard listener adds them to get its open/closed
        // threshold, so they must be set before the listener is attached.
        statusBarHeight = AppUtils.getStatusBarHeight(this);
        softButtonsBarHeight = AppUtils.getNavigationBarHeight(this);
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }


    private void initPullToRefresh() {
    }

    /**
     * Selects the last row so the newest message is visible; with an empty adapter the index
     * passed is -1.
     */
    private void scrollToBottom() {
        listView.setSelection(chatAdapter.getCount() - 1);
    }



    /**
     * Whitespace-only input is rejected with a toast and no request is made, but a non-blank
     * message is sent untrimmed. On success the list is not reloaded: the input is cleared and a
     * local entry is appended instead.
     */
    private void sendMessage() {
        final String text = messageInputET.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            showToast("输入内容不能为空");
            return;
        }

        showLoadDialog();
        RetrofitUtil.hull(DataController.getNetworkService().sendMessage(text, taid), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        hideLoadDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onResponse(Object data) {
                        hideLoadDialog();
                        messageInputET.setText(null);
                        // Built from the text captured before the request, not from the input
                        // field, so the entry shows exactly what was sent. The timestamp is in
                        // seconds, e.g. 12345 ms becomes 12.
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.content = text;
                        chatInfo.dateline = System.currentTimeMillis() / 1000;
                        chatInfo.type = 1;
                        chatAdapter.addData(chatInfo);
                        scrollToBottom();
                    }
                });
    }

    /**
     * 举报
     */
    private void sendReport(String reportStr) {
        // Sends the chosen reason string against the other party, with the last two report
        // arguments left null; success only shows a confirmation toast.
        showLoadDialog();
        RetrofitUtil.hull(DataController.getNetworkService().report(taid, reportStr, null, null), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        hideLoadDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onResponse(Object data) {
                        hideLoadDialog();
                        showToast("我们已经收到您的举报，会尽快处理");
                    }
                });
    }

    /**
     * 监听键盘状态的改变
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //获取当前界面可视部分
            mRootView.getWindowVisibleDisplayFrame(r);
            //获取屏幕的高度
            int screenHight = mRootView.getRootView().getHeight();
            //屏幕高度与可视部分高度之差，用来判断键盘是否弹出
            int heightDifference = screenHight - (r.bottom - r.top);

            // The difference is the root height minus the visible frame height, and the threshold
            // is status bar plus navigation bar height. Example: root 2000, status 60, navigation
            // 120 gives threshold 180; a visible frame of 1820 gives difference 180, so the
            // keyboard counts as closed, and a frame of 1020 gives 980, so it counts as open. The
            // flag makes the scroll happen once per opening rather than on every layout pass.
            if (isShowKeyBoard) {
                //此时软件盘已显示，检测其是否关闭。
                if (heightDifference <= statusBarHeight + softButtonsBarHeight) {
                    isShowKeyBoard = false;
                }
            } else {
                //此时软件盘已关闭，检测其是否显示。
                if (heightDifference > statusBarHeight + softButtonsBarHeight) {
                    isShowKeyBoard = true;
                    scrollToBottom();
                }
            }

        }
    };

    /**
     * Returns silently when the config or its report list is missing or empty, which is the
     * guarantee showReportListDialog relies on when it reads config.reportInfo without checks.
     */
    private void showReportDialog() {
        Config config = BaseApplication.config;
        if (config == null) {
            return;
        }

        List<String> reportInfo = config.reportInfo;
        if (reportInfo == null || reportInfo.isEmpty()) {
            return;
        }
        new ReportDialog.Builder().create(this).setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportListDialog();
            }
        }).show();
    }


    /**
     * The dialog rows and the reason sent both come from config.reportInfo, so the tapped position
     * indexes the same list.
     */
    private void showReportListDialog() {
        new ReportListDialog.Builder().create(this).setData(BaseApplication.config.reportInfo).setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sendReport(BaseApplication.config.reportInfo.get(position));
            }
        }).show();
    }



    @Override
    protected void onDestroy() {
        // Detaches the listener that initView added to the root view's tree observer.
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        super.onDestroy();
    }

    /**
     * Only the send button is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_message_send: {
                sendMessage();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);

        taid = getIntent().getStringExtra("extra_uid");
        name = getIntent().getStringExtra("extra_text");

        // With no target id there is nothing to chat with, so the screen closes and the return
        // skips view setup and loading.
        if (TextUtils.isEmpty(taid)) {
            finish();
            return;
        }

        setActivityTitle(name);
        setRightImg(R.drawable.more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog();
            }
        });

        // initView must run before getMessages because the response callback writes to
        // chatAdapter.
        initView();
        initPullToRefresh();
        getMessages();
    }

}
