/*
 * Tests the competition screens against the seeded store: the competition list, a competition's
 * header, menu, records and works, pull to refresh, submitting new and existing logs, the user's
 * own records and the works-only screen. openMatch starts MatchDetailActivity on a new Host and
 * waits for the header title as a sign the competition loaded. rows reads a list's data set size
 * and entries counts the matching seeded logs, so the screen's lists can be compared with the
 * store. Tests that change seeded rows undo the change in finally, because the store outlives each
 * test.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.ui.ArticleBirdDetailActivity;
import com.valbenex.lovebird.ui.ArticleEditPicActivity;
import com.valbenex.lovebird.ui.MatchDetailActivity;
import com.valbenex.lovebird.ui.MatchListActivity;
import com.valbenex.lovebird.ui.MatchMyRecordActivity;
import com.valbenex.lovebird.ui.MatchWorkActivity;
import com.valbenex.lovebird.ui.SelectMatchActivity;
import com.valbenex.lovebird.ui.TopicDetailActivity;
import com.valbenex.lovebird.ui.me.LoginActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import stub.device.Host;
import stub.server.Store;

public class MatchJobTest extends JobTest {

    /**
     * Reads the text of a TextView on the top screen; it throws if the id is missing there.
     */
    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    /**
     * Returns -1 while the list or its adapter is absent, so waits comparing with a count keep
     * polling; otherwise it counts the adapter's data set, not getItemCount.
     */
    private int rows(int recyclerId) {
        RecyclerView list = host.top().findViewById(recyclerId);
        return list == null || list.getAdapter() == null ? -1 : ((BaseRecyclerAdapter<?>) list.getAdapter()).getDataSet().size();
    }

    /**
     * Counts the seeded logs entered in matchid, skipping rows with status 4, as the expected size
     * of a competition's records list.
     */
    private long entries(String matchid) {
        return server.store().seed.logs.stream().filter(l -> l.status != 4 && matchid.equals(l.matchid)).count();
    }

    private Activity openMatch(String matchid) {
        host = new Host();
        host.start(MatchDetailActivity.class, new Intent().putExtra("extra_match_id", matchid));
        // The header title stays empty until the competition's details arrive, so a non-empty
        // title marks the load.
        host.waitFor(() -> text(R.id.header_match_detail_title).length() > 0, 5000);
        return host.top();
    }

    private View view(String text) {
        // Searches the whole top window, dialogs and popups excluded unless Host.window returns
        // them, for the first TextView with exactly that text.
        return find(host.window(), text);
    }

    @Test
    public void competitionListOpensACompetition() {
        host = new Host();
        host.start(MatchListActivity.class, null);
        ListView list = host.top().findViewById(R.id.match_list);
        // Waits until the adapter holds one row per seeded competition, then builds the view for
        // position 1 outside layout and clicks it; that row is competition "2".
        host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == server.store().seed.matches.size(), 5000);
        list.getAdapter().getView(1, null, list).performClick();
        host.settle(200);
        assertEquals(MatchDetailActivity.class, host.top().getClass());
        assertEquals("2", host.top().getIntent().getStringExtra("extra_match_id"));
    }

    @Test
    public void competitionShowsHeaderMenuListsAndReloadsOnPublish() {
        // Log 1003 is the live seeded row; finally resets its matchid so other tests see it
        // outside any competition.
        Store.Log log = server.store().log("1003");
        try {
            openMatch("1");
            assertEquals("春季观鸟大赛", text(R.id.header_match_detail_title));
            assertEquals(View.VISIBLE, host.top().findViewById(R.id.header_match_detail_rank).getVisibility());
            // before is taken from the store before any change, and the records list must match it
            // before the event is posted.
            long before = entries("1");
            host.waitFor(() -> rows(R.id.recyclerview_record) == before && rows(R.id.recyclerview_work) > 0, 5000);
            host.top().findViewById(R.id.img_action).performClick();
            // Sharing sets the last media to a web page whose URL ends with the competition's own
            // page.
            assertTrue(((UMWeb) ShareAction.getLastMedia()).toUrl().endsWith("/web/match_1.html"));
            // a menu item opens its link
            view("话题").performClick();
            host.settle(200);
            assertEquals(TopicDetailActivity.class, host.top().getClass());
            assertEquals("1", host.top().getIntent().getStringExtra("extra_topic_id"));
            host.back();
            // event 107 (an entry published) reloads the records from the first page
            log.matchid = "1";
            EventBus.getDefault().post(new MessageEvent(107));
            host.waitFor(() -> rows(R.id.recyclerview_record) == before + 1, 5000);
        } finally {
            log.matchid = null;
        }
    }

    @Test
    public void closedVideoCompetitionHasOnlyRecordsAndNoSubmit() {
        // Competition "2" is closed and, per the test name, a video competition: records alone are
        // listed and the tabs, submit button and menu are all GONE.
        openMatch("2");
        host.waitFor(() -> rows(R.id.recyclerview_record) == entries("2"), 5000);
        assertEquals(View.GONE, host.top().findViewById(R.id.match_detail_tab_ll).getVisibility());
        assertEquals(View.GONE, host.top().findViewById(R.id.match_detail_submit_article).getVisibility());
        assertEquals(View.GONE, host.top().findViewById(R.id.header_match_detail_menu).getVisibility());
        // an unknown competition is refused
        host.start(MatchDetailActivity.class, new Intent().putExtra("extra_match_id", "99"));
        host.waitFor(() -> "比赛不存在".equals(Host.toast()), 5000);
    }

    @Test
    public void pullOnAnUnknownCompetitionKeepsTheScreen() {
        host = new Host();
        host.start(MatchDetailActivity.class, new Intent().putExtra("extra_match_id", "99"));
        host.waitFor(() -> "比赛不存在".equals(Host.toast()), 5000);
        // a pull down while no list page exists
        View ptr = host.top().findViewById(R.id.pull_to_refresh);
        // A synthetic drag from y=100 to y=400 at x=100, a 300-pixel pull down, is dispatched to
        // the pull-to-refresh frame while no list page exists.
        long t = android.os.SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 400, 0));
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
        host.settle(200);
        // The screen is still the detail activity, so a pull with no page does not close it or
        // crash it.
        assertEquals(MatchDetailActivity.class, host.top().getClass());
    }

    @Test
    public void competitionPullToRefreshAfterTheScreenIsRecreated() {
        // after a rotation the page the pager restored takes the pull and ends it
        openMatch("1");
        // Recreating the controller at stack index 0 simulates a rotation; the wait then requires
        // works rows and a pager adapter on the new instance.
        host.stack.get(0).controller.recreate();
        host.waitFor(() -> rows(R.id.recyclerview_work) > 0
                && ((androidx.viewpager.widget.ViewPager) host.top().findViewById(R.id.viewpager)).getAdapter() != null, 5000);
        in.srain.cube.views.ptr.PtrFrameLayout ptr = host.top().findViewById(R.id.pull_to_refresh);
        DiscoveryJobTest.pull(ptr);
        assertTrue(ptr.isRefreshing());
        // The refresh must both start on the pull and end within 5 s on the restored page.
        host.waitFor(() -> !ptr.isRefreshing(), 5000);
    }

    @Test
    public void submitNewEntryNeedsLoginThenOpensEditorForTheCompetition() {
        openMatch("1");
        // Logged out, the submit button opens login; back returns to the same detail screen, then
        // the session is saved in place.
        host.top().findViewById(R.id.match_detail_submit_article).performClick();
        host.settle(200);
        assertEquals(LoginActivity.class, host.top().getClass());
        host.back();
        loggedIn("1");
        host.top().findViewById(R.id.match_detail_submit_article).performClick();
        host.settle(300);
        assertEquals(ArticleEditPicActivity.class, host.top().getClass());
        // The editor receives the competition id as extra_match_id.
        assertEquals("1", host.top().getIntent().getStringExtra("extra_match_id"));
        // a title and a text make an entry; publishing it reloads the competition's records
        int logs = server.store().seed.logs.size();
        try {
            ((TextView) host.top().findViewById(R.id.header_article_edit_title)).setText("奥森的普通翠鸟");
            RecyclerView editor = host.top().findViewById(R.id.listview);
            // findViewById only finds views the RecyclerView has laid out, so the editor is
            // scrolled to its last item before the add-message control is looked up.
            editor.scrollToPosition(editor.getAdapter().getItemCount() - 1);
            host.settle(100);
            host.top().findViewById(R.id.header_article_edit_add_message).performClick();
            host.settle(200);
            ((TextView) host.top().findViewById(R.id.text_input_et)).setText("清晨在湖边看到翠鸟捕鱼。");
            // The first 完成 confirms the text input; the second, looked up again in the window then
            // on top, publishes the log.
            view("完成").performClick();
            host.settle(200);
            view("完成").performClick();
            // Publishing returns to the detail screen and reloads its records until they match the
            // store's new count for competition "1".
            host.waitFor(() -> host.top() instanceof MatchDetailActivity && rows(R.id.recyclerview_record) == entries("1"), 5000);
            // The new log sits at index logs, the first position past the original rows, and
            // carries the competition's id.
            assertEquals("1", server.store().seed.logs.get(logs).matchid);
        } finally {
            while (server.store().seed.logs.size() > logs) server.store().seed.logs.remove(logs);
        }
    }

    @Test
    public void submitExistingLogThroughSelectMatch() {
        // The 操作 menu of log 1003 is opened as user 3, and its submit action leads to
        // SelectMatchActivity.
        loggedIn("3");
        Store.Log log = server.store().log("1003");
        try {
            host = new Host();
            host.start(ArticleBirdDetailActivity.class, new Intent().putExtra("article_id", "1003"));
            host.waitFor(() -> view("操作") != null, 5000);
            view("操作").performClick();
            host.settle(100);
            host.dialog().findViewById(R.id.article_submit).performClick();
            host.settle(300);
            assertEquals(SelectMatchActivity.class, host.top().getClass());
            ListView list = host.top().findViewById(R.id.match_list);
            // Waits for three adapter rows; the extra settle lets the ListView lay out child views
            // before getChildAt is used.
            host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 5000);
            host.settle(100);
            // nothing picked: stays
            view("确定").performClick();
            assertEquals("请选择一个大赛", Host.toast());
            // the closed competition refuses the entry
            list.getChildAt(2).findViewById(R.id.item_match_checkbox).performClick();
            host.settle(100);
            view("确定").performClick();
            host.waitFor(() -> "比赛已结束".equals(Host.toast()), 5000);
            assertNull(log.matchid);
            view("操作").performClick();
            host.settle(100);
            host.dialog().findViewById(R.id.article_submit).performClick();
            host.settle(300);
            ListView again = host.top().findViewById(R.id.match_list);
            host.waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 3, 5000);
            host.settle(100);
            // The raw child at index 1 is the open competition "1", so the entry succeeds and
            // matchid becomes "1".
            again.getChildAt(1).findViewById(R.id.item_match_checkbox).performClick();
            host.settle(100);
            view("确定").performClick();
            host.waitFor(() -> "参赛成功".equals(Host.toast()), 5000);
            assertEquals("1", log.matchid);
        } finally {
            log.matchid = null;
        }
    }

    @Test
    public void myRecordsCountsAndLists() {
        loggedIn("1");
        openMatch("1");
        host.top().findViewById(R.id.header_match_detail_my_record).performClick();
        host.settle(200);
        assertEquals(MatchMyRecordActivity.class, host.top().getClass());
        host.waitFor(() -> text(R.id.user_picture_count_tv).length() > 0, 5000);
        // The counts are rendered with a leading space; for user 1 in competition "1" they are 1
        // log, 1 bird and 2 pictures.
        assertEquals(" 1", text(R.id.user_log_count_tv));
        assertEquals(" 1", text(R.id.user_bird_count_tv));
        assertEquals(" 2", text(R.id.user_picture_count_tv));
        host.waitFor(() -> rows(R.id.recyclerview_blog) == 1 && rows(R.id.recyclerview_work) == 1, 5000);
    }

    @Test
    public void worksOnlyScreenShowsFeaturedWorks() {
        host = new Host();
        host.start(MatchWorkActivity.class, new Intent().putExtra("extra_match_id", "1"));
        // The title is asserted right after start, so it must be set without waiting for the
        // server.
        assertEquals("佳作", text(R.id.txt_title));
        host.waitFor(() -> rows(R.id.recyclerview_work) > 0, 5000);
    }
}
