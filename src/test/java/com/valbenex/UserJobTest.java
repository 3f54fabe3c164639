/*
 * Several tests begin at the profile tab of MainActivity as uid 1 and walk to the screens from
 * there. Others start UserActivity or FollowListActivity directly. Expected counts and labels are
 * computed from the stub server's store() at assertion time, so they follow its seed rather than
 * fixed numbers. The tap helpers click and then let the Host settle 300 ms, so started activities
 * and opened dialogs are on top before the next step. Tests that follow or unfollow end in the
 * state they started from, and the refresh test restores the follows set in a finally block.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.ui.ArticleFilterOptionActivity;
import com.valbenex.lovebird.ui.ArticleFilterResultActivity;
import com.valbenex.lovebird.ui.ChatActivity;
import com.valbenex.lovebird.ui.FanListActivity;
import com.valbenex.lovebird.ui.FollowListActivity;
import com.valbenex.lovebird.ui.UserActivity;
import com.valbenex.lovebird.ui.UserArticleSearchActivity;
import com.valbenex.lovebird.ui.WorkFilterActivity;
import com.valbenex.lovebird.ui.me.FootprintActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stub.device.Host;
import stub.server.Store;

/** Logs of a user filtered and searched, another user's home, follows and fans. */
public class UserJobTest extends JobTest {

    /**
     * Logs in as uid 1 and calls agreed() before MainActivity starts, then switches to the profile
     * tab through ProfileJobTest's helper.
     */
    private void openProfile() {
        loggedIn("1");
        agreed();
        host = new Host();
        host.start(MainActivity.class, null);
        host.settle(300);
        ProfileJobTest.openProfileTab(host);
    }

    private void tap(int id) {
        host.top().findViewById(id).performClick();
        host.settle(300);
    }

    /**
     * Searches the whole window from its decor view, so dialogs and toolbars count too; the
     * assertion message names the missing text.
     */
    private void tapText(String text) {
        View view = find(host.top().getWindow().getDecorView(), text);
        assertTrue("no " + text, view != null);
        view.performClick();
        host.settle(300);
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    /**
     * Entries of the follows set are "follower>followed", so follows("1", "3") asks whether uid 1
     * follows uid 3.
     */
    private boolean follows(String uid, String fuid) {
        return server.store().follows.contains(uid + ">" + fuid);
    }

    /** The filter result list once its first answer is in. */
    private RecyclerView results() {
        RecyclerView list = host.top().findViewById(R.id.recyclerview);
        // Waits for either rows or the no-match toast, so it returns both for filled results and
        // for empty ones.
        host.waitFor(() -> ProfileJobTest.rows(list) > 0 || "没有符合筛选条件的日志".equals(Host.toast()), 5000);
        return list;
    }

    private long myLogs(java.util.function.Predicate<Store.Log> f) {
        // Mirrors the server's filter for the expected count: logs of uid 1 whose status is not 4,
        // further narrowed by f.
        return server.store().seed.logs.stream().filter(l -> "1".equals(l.uid) && l.status != 4 && f.test(l)).count();
    }

    /** Picks a date in the date dialog the view opens. */
    private void pickDate(int id, int year, int month, int day) {
        tap(id);
        // The latest dialog is the one the tap just opened. updateDate takes a 0-based month, so
        // (2000, 1, 1) is the first of February.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(100);
    }

    @Test
    public void filterMyLogsByChipAndTimeRange() {
        openProfile();
        RecyclerView blog = host.top().findViewById(R.id.recyclerview_blog);
        // More than one child means the header at index 0 plus at least one log row, so the
        // header's filter button exists.
        host.waitFor(() -> blog.getChildCount() > 1, 5000);
        blog.getChildAt(0).findViewById(R.id.header_blog_filter).performClick();
        host.settle(300);
        assertEquals(ArticleFilterOptionActivity.class, host.top().getClass());
        ViewGroup sorts = host.top().findViewById(R.id.filter_sort_fbl);
        // The sort chips come from a request; their count equal to the seed's sorts marks the
        // options as loaded.
        host.waitFor(() -> sorts.getChildCount() == server.store().seed.sorts.size(), 5000);
        // the hot topics and the "more" chip
        assertEquals(server.store().seed.topics.stream().filter(t -> t.hot == 1).count() + 1,
                ((ViewGroup) host.top().findViewById(R.id.filter_topic_fbl)).getChildCount());

        tapText("图文");
        assertEquals(ArticleFilterResultActivity.class, host.top().getClass());
        assertEquals("筛选结果", text(R.id.txt_title));
        // The 图文 chip is expected to match logs with isVideo 0 and at least one body entry
        // carrying an image URL.
        assertEquals(myLogs(l -> l.isVideo == 0 && l.body.stream().anyMatch(b -> b.imgUrl != null)), ProfileJobTest.rows(results()));
        host.back();

        tapText("精华作品");
        assertEquals(WorkFilterActivity.class, host.top().getClass());
        // 精华作品 opens WorkFilterActivity instead of the result list, passing type "100" and the
        // user's uid.
        assertEquals("100", host.top().getIntent().getStringExtra("extra_type"));
        assertEquals("1", host.top().getIntent().getStringExtra("extra_uid"));
        host.back();

        // a range without logs, then one over all of them
        pickDate(R.id.filter_time_start_tv, 2000, 0, 1);
        pickDate(R.id.filter_time_end_tv, 2000, 1, 1);
        tap(R.id.txt_action);
        // Two dates a month apart hold none of the seeded logs, so the result is empty and the
        // no-match toast is shown.
        assertEquals(0, ProfileJobTest.rows(results()));
        assertEquals("没有符合筛选条件的日志", Host.toast());
        host.back();
        pickDate(R.id.filter_time_start_tv, 2025, 0, 1);
        pickDate(R.id.filter_time_end_tv, 2025, 11, 31);
        tap(R.id.txt_action);
        // Epoch seconds 31,536,000 apart (365 days): midnight UTC starting the picked start day,
        // and midnight after the picked end day. The end is exclusive, so a log at any time on the
        // last day still counts.
        long from = 1735689600L, to = 1767225600L;
        assertEquals(myLogs(l -> l.dateline >= from && l.dateline < to), ProfileJobTest.rows(results()));
    }

    @Test
    public void searchMyLogsAsTypedAndBlankKeywordClears() {
        openProfile();
        tap(R.id.mine_search);
        assertEquals(UserArticleSearchActivity.class, host.top().getClass());
        RecyclerView list = host.top().findViewById(R.id.article_list);
        ((TextView) host.top().findViewById(R.id.search_et)).setText("白鹭");
        host.waitFor(() -> ProfileJobTest.rows(list) > 0, 5000);
        // The bird tab finds logs tagged with bird code B001, which the keyword is expected to
        // match.
        assertEquals(myLogs(l -> l.birds.stream().anyMatch(b -> b.csp_code.equals("B001"))), ProfileJobTest.rows(list));
        // a title word names no bird: the log tab finds its log
        ((TextView) host.top().findViewById(R.id.search_et)).setText("奥森");
        host.waitFor(() -> ProfileJobTest.rows(list) == 0, 5000);
        tap(R.id.search_blog_tab);
        host.waitFor(() -> ProfileJobTest.rows(list) == 1, 5000);
        // a blank keyword leaves the list empty when a tab is switched
        ((TextView) host.top().findViewById(R.id.search_et)).setText("  ");
        host.settle(300);
        tap(R.id.search_bird_tab);
        assertEquals(0, ProfileJobTest.rows(list));
    }

    @Test
    public void pullOnAnEmptySearchEnds() {
        openProfile();
        tap(R.id.mine_search);
        in.srain.cube.views.ptr.PtrFrameLayout ptr = host.top().findViewById(R.id.pull_to_refresh);
        // No keyword was typed, so this checks that the pull ends its refreshing state instead of
        // spinning on.
        DiscoveryJobTest.pull(ptr);
        host.waitFor(() -> !ptr.isRefreshing(), 5000);
    }

    @Test
    public void collapsedHeaderSharesTheUser() {
        loggedIn("1");
        host = new Host();
        host.start(UserActivity.class, new android.content.Intent().putExtra("extra_uid", "3"));
        host.waitFor(() -> "湿地守望者".equals(text(R.id.mine_name)), 5000);
        // The count is read before the tap so the check holds whatever earlier tests have shared.
        int shared = ShareAction.getShareCount();
        // the share button of the toolbar shown once the header is scrolled away
        tap(R.id.collapse_mine_forward);
        assertEquals(shared + 1, ShareAction.getShareCount());
        // The share carries the user's web page under the stub server's base URL.
        assertEquals(server.baseUrl() + "web/user_3.html", ((UMWeb) ShareAction.getLastMedia()).toUrl());
    }

    @Test
    public void otherUsersHomeFromMyFans() {
        openProfile();
        tap(R.id.mine_fan_ll);
        ListView fans = host.top().findViewById(R.id.fan_list);
        host.waitFor(() -> fans.getChildCount() >= 2, 5000);
        rowOf(fans, "湿地守望者").performClick();
        host.settle(300);
        assertEquals(UserActivity.class, host.top().getClass());
        assertEquals("3", host.top().getIntent().getStringExtra("extra_uid"));
        host.waitFor(() -> "湿地守望者".equals(text(R.id.mine_name)), 5000);
        // The label is checked against the store's current state, since the seed decides whether
        // uid 1 follows uid 3.
        assertEquals(follows("1", "3") ? "已关注" : "+关注", text(R.id.user_follow_tv));
        // The follow count shown for uid 3 is the number of store entries starting "3>".
        assertEquals(String.valueOf(server.store().follows.stream().filter(f -> f.startsWith("3>")).count()), text(R.id.mine_follow_count_tv));

        tap(R.id.user_letter);
        assertEquals(ChatActivity.class, host.top().getClass());
        assertEquals("3", host.top().getIntent().getStringExtra("extra_uid"));
        // The letter button opens chat with the user's uid and their name as extra_text.
        assertEquals("湿地守望者", host.top().getIntent().getStringExtra("extra_text"));
        host.back();
        tap(R.id.mine_follow_ll);
        assertEquals(FollowListActivity.class, host.top().getClass());
        assertEquals("3", host.top().getIntent().getStringExtra("extra_uid"));
        ListView list = host.top().findViewById(R.id.follow_list);
        host.waitFor(() -> list.getChildCount() > 0, 5000);
        assertTrue(find(list, "林间鸟友") != null);
        host.back();
        tap(R.id.mine_footprint);
        assertEquals(FootprintActivity.class, host.top().getClass());
        // The footprint screen of another user titles its count with a "TA的" prefix; the wait
        // covers its load.
        host.waitFor(() -> text(R.id.footprint_count).startsWith("TA的"), 5000);
        host.back();
        tap(R.id.mine_forward);
        assertEquals(server.baseUrl() + "web/user_3.html", ((UMWeb) ShareAction.getLastMedia()).toUrl());
    }

    @Test
    public void followToggleOnUserHomeAndSelfRefused() {
        loggedIn("1");
        host = new Host();
        host.start(UserActivity.class, new android.content.Intent().putExtra("extra_uid", "4"));
        host.waitFor(() -> "编辑部".equals(text(R.id.mine_name)), 5000);
        assertEquals("+关注", text(R.id.user_follow_tv));
        tap(R.id.user_follow_tv);
        // Waiting on the server store proves the follow reached it; the toast and label are
        // checked afterwards.
        host.waitFor(() -> follows("1", "4"), 5000);
        assertEquals("关注成功", Host.toast());
        assertEquals("已关注", text(R.id.user_follow_tv));
        tap(R.id.user_follow_tv);
        // The second tap unfollows, leaving the store as it started for other tests.
        host.waitFor(() -> !follows("1", "4"), 5000);
        assertEquals("已取消关注", Host.toast());
        assertEquals("+关注", text(R.id.user_follow_tv));

        host.start(UserActivity.class, new android.content.Intent().putExtra("extra_uid", "1"));
        host.waitFor(() -> "林间鸟友".equals(text(R.id.mine_name)), 5000);
        tap(R.id.user_follow_tv);
        // Following oneself is refused with a toast, and the label stays unchanged.
        host.waitFor(() -> "不能关注自己".equals(Host.toast()), 5000);
        assertEquals("+关注", text(R.id.user_follow_tv));
    }

    @Test
    public void myFollowListWithoutUidAndRowToggle() {
        openProfile();
        tap(R.id.mine_follow_ll);
        assertEquals(FollowListActivity.class, host.top().getClass());
        // Reached from one's own profile, the list gets no extra_uid.
        assertEquals(null, host.top().getIntent().getStringExtra("extra_uid"));
        ListView list = host.top().findViewById(R.id.follow_list);
        long mine = server.store().follows.stream().filter(f -> f.startsWith("1>")).count();
        host.waitFor(() -> rows(list) == mine, 5000);
        View row = rowOf(list, "观鸟达人");
        assertEquals("已关注", ((TextView) row.findViewById(R.id.fan_follow_tv)).getText().toString());
        row.findViewById(R.id.fan_follow_ll).performClick();
        // The row is looked up again each time because the list rebuilds its row views when the
        // follow state changes.
        host.waitFor(() -> "关注".equals(((TextView) rowOf(list, "观鸟达人").findViewById(R.id.fan_follow_tv)).getText().toString()), 5000);
        assertFalse(follows("1", "2"));
        // Following back restores the store's "1>2" entry.
        rowOf(list, "观鸟达人").findViewById(R.id.fan_follow_ll).performClick();
        host.waitFor(() -> follows("1", "2"), 5000);
    }

    @Test
    public void myFollowListEmptiesOnARefreshAfterUnfollowingAll() throws Exception {
        loggedIn("1");
        host = new Host();
        host.start(FollowListActivity.class, null);
        ListView list = host.top().findViewById(R.id.follow_list);
        host.waitFor(() -> rows(list) > 0, 5000);
        // A copy of the whole follows set, restored after clear() in finally even when the wait
        // fails.
        java.util.List<String> kept = new java.util.ArrayList<>(server.store().follows);
        try {
            // everyone unfollowed elsewhere, then a pull to refresh
            server.store().follows.removeIf(f -> f.startsWith("1>"));
            in.srain.cube.views.ptr.PtrFrameLayout ptr = host.top().findViewById(R.id.pull_to_refresh);
            java.lang.reflect.Field handler = in.srain.cube.views.ptr.PtrFrameLayout.class.getDeclaredField("mPtrHandler");
            handler.setAccessible(true);
            ((in.srain.cube.views.ptr.PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
            host.waitFor(() -> rows(list) == 0, 5000);
        } finally {
            server.store().follows.clear();
            server.store().follows.addAll(kept);
        }
    }

    /**
     * Header and footer views are not rows, so they are subtracted from the adapter count.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Only child views currently attached to the list are searched, so a row scrolled off screen
     * is not found and the test fails with its name.
     */
    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), name) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void myFansListRowOpensTheFan() {
        openProfile();
        tap(R.id.mine_fan_ll);
        assertEquals(FanListActivity.class, host.top().getClass());
        ListView list = host.top().findViewById(R.id.fan_list);
        // Fans of uid 1 are entries ending in ">1".
        long fans = server.store().follows.stream().filter(f -> f.endsWith(">1")).count();
        host.waitFor(() -> rows(list) == fans, 5000);
        // the follow icon shows only on fans I follow back
        assertEquals(follows("1", "2") ? View.VISIBLE : View.GONE, rowOf(list, "观鸟达人").findViewById(R.id.fan_follow_icon).getVisibility());
        assertEquals(follows("1", "3") ? View.VISIBLE : View.GONE, rowOf(list, "湿地守望者").findViewById(R.id.fan_follow_icon).getVisibility());
        rowOf(list, "观鸟达人").performClick();
        host.settle(300);
        assertEquals(UserActivity.class, host.top().getClass());
        assertEquals("2", host.top().getIntent().getStringExtra("extra_uid"));
    }
}
