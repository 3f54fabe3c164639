/*
 * Tests the message features: the message tab's unread badges, the per-type message lists,
 * featured logs and works, private chat, writing a letter, and the notification screen. message
 * appends a new row to the seeded messages and unread counts the store's unread rows, rendered as
 * a string to compare with a badge's text. open and openMessageTab each record consent and start
 * on a new Host, then settle so the first screen has loaded. row scans only laid-out rows and
 * fails with an AssertionError if no row shows the content, so it both finds and asserts.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.data.model.common.ChatInfo;
import com.valbenex.lovebird.ui.ArticleBirdDetailActivity;
import com.valbenex.lovebird.ui.ArticleFilterResultActivity;
import com.valbenex.lovebird.ui.ChatActivity;
import com.valbenex.lovebird.ui.MessageListActivity;
import com.valbenex.lovebird.ui.NotificationActivity;
import com.valbenex.lovebird.ui.SearchActivity;
import com.valbenex.lovebird.ui.SendMessageActivity;
import com.valbenex.lovebird.ui.TopicDetailActivity;
import com.valbenex.lovebird.ui.UserActivity;
import com.valbenex.lovebird.ui.WorkFilterActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.ArrayList;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import stub.device.Host;
import stub.server.Store;

/** The message tab, message lists, featured logs and works, private chat, a letter, the notification screen. */
public class MessageJobTest extends JobTest {

    /** A new unread message to uid, as the server files one. */
    private void message(String to, String from, int type, String content) {
        // The message is appended to the shared seed list; the read flag is left at the row's
        // default, which unread treats as unread only when it equals 0.
        Store.Message m = new Store.Message();
        m.toUid = to;
        m.fromUid = from;
        m.type = type;
        m.content = content;
        // dateline is in seconds, the current time divided down from milliseconds.
        m.dateline = System.currentTimeMillis() / 1000;
        server.store().seed.messages.add(m);
    }

    /**
     * The count is computed from the store before the screen runs, so it reflects messages as
     * unread before opening any list marks them read.
     */
    private String unread(String uid, int type) {
        return String.valueOf(server.store().seed.messages.stream()
                .filter(m -> uid.equals(m.toUid) && m.type == type && m.read == 0).count());
    }

    private void openMessageTab() {
        agreed();
        host = new Host();
        host.start(MainActivity.class, null);
        // Main is settled before its notification tab is clicked, so the tab widget exists.
        host.settle(300);
        ((TabHost) host.top().findViewById(android.R.id.tabhost)).getTabWidget()
                .getChildTabViewAt(MainActivity.TAB_NOTIFICATION).performClick();
        host.settle(300);
    }

    private void open(Class<? extends android.app.Activity> cls, Intent extras) {
        agreed();
        host = new Host();
        host.start(cls, extras);
        host.settle(300);
    }

    private void tap(int id) {
        host.top().findViewById(id).performClick();
        host.settle(300);
    }

    private ListView list() {
        return host.top().findViewById(R.id.list_view);
    }

    /** The message row showing content. */
    private View row(String content) {
        ListView list = list();
        // Waits for at least one laid-out row, then compares each row's message_content text
        // exactly.
        host.waitFor(() -> list.getChildCount() > 0, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.message_content);
            if (text != null && content.contentEquals(text.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + content);
    }

    private void tapRow(String content) {
        row(content).performClick();
        host.settle(300);
    }

    @Test
    public void messageTabShowsCountsOpensListsAndRefreshesOn101() {
        loggedIn("1");
        // A type 100 message is filed before the tab opens, so the system badge count includes it.
        message("1", null, 100, "观鸟节报名开始");
        openMessageTab();
        TextView system = host.top().findViewById(R.id.notification_system_count);
        String count = unread("1", 100);
        host.waitFor(() -> count.contentEquals(system.getText()), 5000);
        assertEquals(View.VISIBLE, system.getVisibility());
        assertEquals(View.GONE, host.top().findViewById(R.id.notification_article_count).getVisibility()); // no 精华日志 message

        // Opening the system tile starts the list for type 100; after returning, the system badge
        // is GONE because the list was viewed.
        tap(R.id.notification_system_fl);
        assertEquals(MessageListActivity.class, host.top().getClass());
        assertEquals(100, host.top().getIntent().getIntExtra("extra_type", 0));
        row("观鸟节报名开始");
        host.back();
        assertEquals(View.GONE, system.getVisibility());

        // event 101 (a login) fetches the counts again
        message("1", "3", 200, "湿地守望者 评论了你：好照片");
        TextView comment = host.top().findViewById(R.id.notification_comment_count);
        String comments = unread("1", 200);
        EventBus.getDefault().post(new MessageEvent(101));
        host.waitFor(() -> comments.contentEquals(comment.getText()), 5000);
        assertEquals(comments, comment.getText().toString());

        // Tapping the search field opens SearchActivity rather than editing in place.
        tap(R.id.search_et);
        assertEquals(SearchActivity.class, host.top().getClass());
    }

    @Test
    public void messageListShowsTheTypesRowsAndRefreshes() throws Exception {
        loggedIn("1");
        open(MessageListActivity.class, new Intent().putExtra("extra_type", 400));
        assertEquals("赞", ((TextView) host.top().findViewById(R.id.txt_title)).getText().toString());
        ListView list = list();
        // The expected row count is all of user 1's type 400 messages in the store; the test needs
        // at least two.
        long likes = server.store().seed.messages.stream().filter(m -> "1".equals(m.toUid) && m.type == 400).count();
        host.waitFor(() -> list.getAdapter().getCount() == likes, 5000);
        assertTrue(likes >= 2);

        message("1", "2", 400, "观鸟达人 赞了你的照片");
        PtrFrameLayout ptr = host.top().findViewById(R.id.pull_to_refresh);
        // Reads PtrFrameLayout's private handler by reflection and calls onRefreshBegin directly,
        // running the list's refresh without a touch gesture.
        java.lang.reflect.Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
        // After the refresh the list holds the new like as well, likes + 1 rows.
        host.waitFor(() -> list.getAdapter().getCount() == likes + 1, 5000);
        row("观鸟达人 赞了你的照片");
    }

    @Test
    public void rowsOpenTheLogThenChatThenLinkAndAvatarsOpenProfiles() {
        loggedIn("1");
        open(MessageListActivity.class, new Intent().putExtra("extra_type", 200));
        // Tapping the comment row opens the commented log 1001.
        tapRow("观鸟达人 评论了你：拍得真清楚！");
        assertEquals(ArticleBirdDetailActivity.class, host.top().getClass());
        assertEquals("1001", host.top().getIntent().getStringExtra("article_id"));
        host.back();
        // Tapping the avatar instead opens the commenter's profile, user 2.
        row("观鸟达人 评论了你：拍得真清楚！").findViewById(R.id.message_head).performClick();
        host.settle(300);
        assertEquals(UserActivity.class, host.top().getClass());
        assertEquals("2", host.top().getIntent().getStringExtra("extra_uid"));

        // Another list is pushed on the same Host; type 500 rows open a chat with the sender's uid
        // and name.
        host.start(MessageListActivity.class, new Intent().putExtra("extra_type", 500));
        host.settle(300);
        tapRow("下周盐城看鹤，同去？");
        assertEquals(ChatActivity.class, host.top().getClass());
        assertEquals("3", host.top().getIntent().getStringExtra("extra_uid"));
        assertEquals("湿地守望者", host.top().getIntent().getStringExtra("extra_text"));

        // Type 100 rows with a topic open that topic's detail screen.
        host.start(MessageListActivity.class, new Intent().putExtra("extra_type", 100));
        host.settle(300);
        tapRow("新话题上线，快来参与");
        assertEquals(TopicDetailActivity.class, host.top().getClass());
        assertEquals("1", host.top().getIntent().getStringExtra("extra_topic_id"));
    }

    @Test
    public void messageListWithoutSessionShowsTheServersRefusal() {
        // No session is saved, so the server refuses the list; the toast text and an empty adapter
        // are checked.
        open(MessageListActivity.class, new Intent().putExtra("extra_type", 300));
        host.waitFor(() -> Host.toast() != null, 5000);
        assertEquals("登录已失效，请重新登录", Host.toast());
        assertEquals(0, list().getAdapter().getCount());
    }

    @Test
    public void featuredTilesListTheUsersFeaturedLogsAndWorks() {
        // User 2's featured logs arrive as 1005 then 1002, in that order.
        loggedIn("2");
        openMessageTab();
        tap(R.id.notification_article_fl);
        assertEquals(ArticleFilterResultActivity.class, host.top().getClass());
        assertEquals("精华日志", ((TextView) host.top().findViewById(R.id.txt_title)).getText().toString());
        BaseRecyclerAdapter<?> logs = (BaseRecyclerAdapter<?>) ((RecyclerView) host.top().findViewById(R.id.recyclerview)).getAdapter();
        host.waitFor(() -> logs.getDataSet().size() == 2, 5000);
        assertEquals("1005 1002", ((ArticleInfo) logs.getDataSet().get(0)).tid + " " + ((ArticleInfo) logs.getDataSet().get(1)).tid);
        host.back();
        // Back on the tab, the featured-log badge is GONE after the list was viewed.
        assertEquals(View.GONE, host.top().findViewById(R.id.notification_article_count).getVisibility());

        tap(R.id.notification_work_fl);
        assertEquals(WorkFilterActivity.class, host.top().getClass());
        // The works filter receives type "100" and the user id, both as string extras.
        assertEquals("100", host.top().getIntent().getStringExtra("extra_type"));
        assertEquals("2", host.top().getIntent().getStringExtra("extra_uid"));
        RecyclerView works = host.top().findViewById(R.id.recyclerview_work);
        host.waitFor(() -> works.getAdapter().getItemCount() > 0, 5000);
        assertTrue(works.getAdapter().getItemCount() > 0);
    }

    @Test
    public void chatShowsHistorySendsAndReportsTheUser() {
        loggedIn("1");
        // The chat title comes from extra_text, not from a server lookup.
        open(ChatActivity.class, new Intent().putExtra("extra_uid", "2").putExtra("extra_text", "观鸟达人"));
        assertEquals("观鸟达人", ((TextView) host.top().findViewById(R.id.txt_title)).getText().toString());
        ListView list = list();
        host.waitFor(() -> list.getAdapter().getCount() >= 2, 5000);
        // oldest first
        assertEquals("周末一起去拍鸟吗？", ((ChatInfo) list.getAdapter().getItem(0)).content);
        // rows is the count before sending, so the sent message must appear at that index.
        int rows = list.getAdapter().getCount();

        EditText input = host.top().findViewById(R.id.chat_message_input);
        input.setText("明早六点奥森见");
        tap(R.id.chat_message_send);
        host.waitFor(() -> list.getAdapter().getCount() == rows + 1, 5000);
        assertEquals("明早六点奥森见", ((ChatInfo) list.getAdapter().getItem(rows)).content);
        // Sending clears the input field.
        assertEquals("", input.getText().toString());
        // The store's last chat is the one just sent, from user 1 to user 2.
        Store.Chat sent = server.store().seed.chats.get(server.store().seed.chats.size() - 1);
        assertEquals("1>2 明早六点奥森见", sent.from + ">" + sent.to + " " + sent.content);

        tap(R.id.img_action);
        // The action dialog's title item opens the report reason list in a second dialog.
        host.dialog().findViewById(R.id.txt_title).performClick();
        host.settle(300);
        ListView reasons = host.dialog().findViewById(R.id.dialog_report_list_listview);
        String reason = BaseApplication.config.reportInfo.get(1);
        // Reports with the second configured reason, position 1.
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        host.waitFor(() -> "我们已经收到您的举报，会尽快处理".equals(Host.toast()), 5000);
        // A chat report names the user as taid and has no log, so tid is null.
        assertEquals("report by 1: taid=2 tid=null reason=" + reason,
                server.store().reports.get(server.store().reports.size() - 1));
    }

    @Test
    public void chatChecksTextRecipientAndReportReasons() {
        loggedIn("1");
        open(ChatActivity.class, new Intent());
        // Without extra_uid the chat finishes at once; top may already be null or still finishing.
        assertTrue("no uid: the chat closes", host.top() == null || host.top().isFinishing());

        open(ChatActivity.class, new Intent().putExtra("extra_uid", "999"));
        int chats = server.store().seed.chats.size();
        EditText input = host.top().findViewById(R.id.chat_message_input);
        // Whitespace-only text is refused on the device with a toast, before any request.
        input.setText("   ");
        tap(R.id.chat_message_send);
        assertEquals("输入内容不能为空", Host.toast());
        input.setText("你好");
        tap(R.id.chat_message_send);
        // An unknown recipient is refused by the server; the store's chat count and the list stay
        // unchanged.
        host.waitFor(() -> "用户不存在".equals(Host.toast()), 5000);
        assertEquals("用户不存在", Host.toast());
        assertEquals(chats, server.store().seed.chats.size());
        assertEquals(0, list().getAdapter().getCount());

        // no report reasons in the config: the report dialog does not open
        java.util.List<String> reasons = BaseApplication.config.reportInfo;
        BaseApplication.config.reportInfo = new ArrayList<>();
        try {
            tap(R.id.img_action);
            assertNull(host.dialog());
        } finally {
            BaseApplication.config.reportInfo = reasons;
        }
    }

    @Test
    public void letterIsSentThenTheScreenCloses() {
        loggedIn("1");
        open(SendMessageActivity.class, new Intent().putExtra("extra_uid", "3"));
        assertEquals("写信", ((TextView) host.top().findViewById(R.id.txt_title)).getText().toString());
        // The letter screen is kept in a local because after it finishes host.top() may no longer
        // return it.
        android.app.Activity letter = host.top();
        // Sending with an empty text only shows a toast and keeps the screen open.
        tap(R.id.txt_action);
        assertEquals("输入内容不能为空", Host.toast());

        ((EditText) letter.findViewById(R.id.text_input_et)).setText("盐城我去，周六出发");
        tap(R.id.txt_action);
        host.waitFor(() -> "发送成功".equals(Host.toast()), 5000);
        Store.Chat sent = server.store().seed.chats.get(server.store().seed.chats.size() - 1);
        assertEquals("1>3 盐城我去，周六出发", sent.from + ">" + sent.to + " " + sent.content);
        // After the 发送成功 toast the screen finishes on its own; the wait allows up to 3 s.
        host.waitFor(letter::isFinishing, 3000);
        assertTrue(letter.isFinishing());
    }

    @Test
    public void notificationScreenShowsCountsAndOpensTheLists() {
        loggedIn("1");
        // A follow message is filed before the screen opens, so the follow badge includes it.
        message("1", "2", 300, "观鸟达人 又关注了你");
        open(NotificationActivity.class, null);
        assertEquals("通知", ((TextView) host.top().findViewById(R.id.txt_title)).getText().toString());
        TextView follow = host.top().findViewById(R.id.notification_follow_count);
        String count = unread("1", 300);
        host.waitFor(() -> count.contentEquals(follow.getText()), 5000);
        assertEquals(count, follow.getText().toString());

        tap(R.id.notification_follow_fl);
        assertEquals(MessageListActivity.class, host.top().getClass());
        assertEquals("关注", ((TextView) host.top().findViewById(R.id.txt_title)).getText().toString());
        row("观鸟达人 又关注了你");
        host.back();
        // After the follow list was viewed, the follow badge on the notification screen is GONE.
        assertEquals(View.GONE, follow.getVisibility());
    }
}
