/*
 * Tests of the topic screens. They cover TopicDetailActivity with its header and three
 * RecyclerView lists, the topic square in TopicListActivity, and the publish overlay that leads to
 * login or to ArticleEditPicActivity. They also cover TopicSelectActivity in select mode, with its
 * limit of three topics, and in browse mode. Helpers open a topic and wait for its header title,
 * count the rows held by a list's BaseRecyclerAdapter, and find a view in the window by its text.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.common.widget.TopicSelectView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.TopicInfo;
import com.valbenex.lovebird.ui.ArticleEditPicActivity;
import com.valbenex.lovebird.ui.ArticleFilterResultActivity;
import com.valbenex.lovebird.ui.TopicDetailActivity;
import com.valbenex.lovebird.ui.TopicListActivity;
import com.valbenex.lovebird.ui.TopicSelectActivity;
import com.valbenex.lovebird.ui.me.LoginActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import stub.device.Host;

public class TopicJobTest extends JobTest {

    /**
     * Returns the window's view whose text is this string, or null when there is none, which the
     * browse mode test relies on.
     */
    private View view(String text) {
        return find(host.window(), text);
    }

    private void openTopic(String topicid) {
        host = new Host();
        host.start(TopicDetailActivity.class, new Intent().putExtra("extra_topic_id", topicid));
        // A non-empty header title is taken to mean the topic has loaded, with a wait of up to
        // 5000 ms.
        host.waitFor(() -> ((TextView) host.top().findViewById(R.id.header_match_detail_title)).length() > 0, 5000);
    }

    private static int rows(RecyclerView list) {
        // Returns -1 while no adapter is set, so a wait comparing against a real count, even 0,
        // stays false until the list is bound.
        return list.getAdapter() == null ? -1 : ((BaseRecyclerAdapter<?>) list.getAdapter()).getDataSet().size();
    }

    @Test
    public void topicShowsItsThreeListsSharesAndOpensTheSquare() {
        openTopic("1");
        assertEquals("湿地水鸟", ((TextView) host.top().findViewById(R.id.header_match_detail_title)).getText().toString());
        // 最新, 推荐 and 热门 each list the topic's logs
        androidx.viewpager.widget.ViewPager pager = host.top().findViewById(R.id.viewpager);
        // The pager starts on item 1, the middle of its three pages.
        assertEquals(1, pager.getCurrentItem());
        java.util.List<RecyclerView> lists = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) lists.add(pager.getChildAt(i).findViewById(R.id.recyclerview_record));
        // Counts seeded logs tagged with topic 1, leaving out status 4.
        long logs = server.store().seed.logs.stream().filter(l -> l.status != 4 && l.topics.contains("1")).count();
        // Each list holds at most a first page of 10 rows: 14 matching logs give 10 per list and 6
        // give 6.
        host.waitFor(() -> lists.stream().allMatch(l -> rows(l) == Math.min(10, logs)), 5000);
        host.top().findViewById(R.id.img_action).performClick();
        host.settle(100);
        // The shared link must end with the topic's page, topic_1.html.
        assertTrue(((UMWeb) ShareAction.getLastMedia()).toUrl().endsWith("/web/topic_1.html"));
        host.top().findViewById(R.id.header_match_detail_ground).performClick();
        host.settle(200);
        assertEquals(TopicListActivity.class, host.top().getClass());
    }

    @Test
    public void topicSquarePagesAndOpensATopic() {
        host = new Host();
        host.start(TopicListActivity.class, null);
        ListView list = host.top().findViewById(R.id.match_list);
        host.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getFooterViewsCount() == server.store().seed.topics.size(), 5000);
        // Builds and clicks the row at position 1, which must open topic "2".
        list.getAdapter().getView(1, null, list).performClick();
        host.settle(200);
        assertEquals(TopicDetailActivity.class, host.top().getClass());
        assertEquals("2", host.top().getIntent().getStringExtra("extra_topic_id"));
        // an unknown topic is refused
        host.start(TopicDetailActivity.class, new Intent().putExtra("extra_topic_id", "99"));
        host.waitFor(() -> "话题不存在".equals(Host.toast()), 5000);
    }

    @Test
    public void publishOverlayAsksForLoginThenOpensEditorWithTheTopic() {
        openTopic("2");
        View overlay = host.top().findViewById(R.id.publish_fl);
        // The submit button shows the overlay. Choosing photo hides it, and with no session it
        // opens login.
        host.top().findViewById(R.id.match_detail_submit_article).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        host.top().findViewById(R.id.iv_push_photo).performClick();
        host.settle(200);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(LoginActivity.class, host.top().getClass());
        host.back();
        // After going back and logging in, the same two taps reach the editor, which receives the
        // topic id.
        loggedIn("1");
        host.top().findViewById(R.id.match_detail_submit_article).performClick();
        host.top().findViewById(R.id.iv_push_photo).performClick();
        host.settle(300);
        assertEquals(ArticleEditPicActivity.class, host.top().getClass());
        assertEquals("2", host.top().getIntent().getStringExtra("extra_topic_id"));
    }

    @Test
    public void selectModeTakesAtMostThreeTopicsAndReturnsThem() {
        loggedIn("1");
        host = new Host();
        host.start(ArticleEditPicActivity.class, new Intent().putExtra("extra_topic_id", "1"));
        TopicSelectView topics = host.top().findViewById(R.id.header_article_edit_topic);
        // Waits until the topic title has a click listener, so the click below opens the selection
        // screen.
        host.waitFor(() -> topics.findViewById(R.id.topic_title).hasOnClickListeners(), 5000);
        topics.findViewById(R.id.topic_title).performClick();
        host.settle(200);
        assertEquals(TopicSelectActivity.class, host.top().getClass());
        ListView list = host.top().findViewById(R.id.common_select_list);
        host.settle(100);
        // topic 1 comes in selected; two more make three, a fourth is refused
        list.getChildAt(1).performClick();
        list.getChildAt(2).performClick();
        list.getChildAt(3).performClick();
        assertEquals("最多只能选择3个话题", Host.toast());
        // Row 0 unselects topic 1, so row 3 is then accepted: 1, 2, 3 become 2, 3, 4.
        list.getChildAt(0).performClick();
        list.getChildAt(3).performClick();
        view("完成").performClick();
        host.settle(200);
        assertEquals(ArticleEditPicActivity.class, host.top().getClass());
        // Compared as sets, so the order in which the topics return does not matter.
        assertEquals(new java.util.HashSet<>(Arrays.asList("2", "3", "4")), new java.util.HashSet<>(topics.getSelectedTopicList()));
    }

    @Test
    public void browseModeOpensTheTopicsLogs() {
        ArrayList<TopicInfo> all = new ArrayList<>();
        // Two topics built here are passed as "extras" with a uid, which opens the screen in
        // browse mode.
        for (String[] t : new String[][] {{"1", "湿地水鸟"}, {"2", "城市观鸟"}}) {
            TopicInfo info = new TopicInfo();
            info.topicid = t[0];
            info.topic = t[1];
            all.add(info);
        }
        host = new Host();
        host.start(TopicSelectActivity.class, new Intent().putExtra("extras", all).putExtra("extra_uid", "1"));
        assertNull("no done button in browse mode", view("完成"));
        ListView list = host.top().findViewById(R.id.common_select_list);
        host.settle(100);
        // Row 1 is topic "2". Clicking it opens the filter result with that topic id and the
        // passed uid.
        list.getChildAt(1).performClick();
        host.settle(200);
        assertEquals(ArticleFilterResultActivity.class, host.top().getClass());
        assertEquals("2", host.top().getIntent().getStringExtra("extra_topic_id"));
        assertEquals("1", host.top().getIntent().getStringExtra("extra_uid"));
    }
}
