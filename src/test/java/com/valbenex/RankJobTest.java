/*
 * Tests of RankActivity, which shows three ranking lists in a ViewPager. Helpers find each page's
 * ListView and read its first RankInfo, and the screen counts as open only once all three lists
 * have a first row. The tests check a year board against counts computed from the seeded logs, the
 * toggle to the total board, and a competition board opened with a match id. They also check the
 * follow button on rows. Tests that change shared store state (follows, messages) put it back in
 * finally.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.valbenex.common.widget.StringScrollPicker;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.RankInfo;
import com.valbenex.lovebird.ui.RankActivity;
import com.valbenex.lovebird.ui.UserActivity;

import org.junit.Test;

import java.util.Calendar;

import stub.device.Host;

public class RankJobTest extends JobTest {

    private ListView list(int page) {
        // The page index is used as the pager's child index, and the list is looked up inside that
        // child view.
        return ((ViewPager) host.top().findViewById(R.id.viewpager)).getChildAt(page).findViewById(R.id.list_view);
    }

    private static RankInfo top(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Returns null while the adapter is unset or empty, so waitFor conditions can poll this
        // without throwing.
        return adapter == null || adapter.getCount() == 0 ? null : (RankInfo) adapter.getItem(0);
    }

    private void open(Intent extras) {
        host = new Host();
        host.start(RankActivity.class, extras);
        // Waits up to 5000 ms until pages 0, 1 and 2 all have a top row, so tests can read any
        // page right away.
        host.waitFor(() -> top(list(0)) != null && top(list(1)) != null && top(list(2)) != null, 5000);
    }

    /** Drags the year wheel down by whole items, to earlier years. */
    private void pickEarlierYear(int years) {
        StringScrollPicker picker = host.top().findViewById(R.id.rank_year_select);
        // One item is taken as a third of the picker's height. A 300 px picker gives a step of
        // 100, so two years moves the finger 201 px down.
        float step = picker.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The extra pixel pushes the drag just past the whole-item distance. All three events
        // share the time t.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10 + step * years + 1, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10 + step * years + 1, 0));
    }

    @Test
    public void rankingsByYearAndTotalThenARowOpensTheUser() {
        loggedIn("1");
        open(null);
        // the seeded logs are from 2025: that year's log board counts them
        java.util.Map<String, Integer> logs2025 = new java.util.HashMap<>();
        for (stub.server.Store.Log l : server.store().seed.logs) {
            // Logs with status 4 are skipped, and each dateline in seconds is read at UTC+8. Only
            // year-2025 logs are counted, and merge adds 1 per log to its uid.
            if (l.status != 4 && java.time.Instant.ofEpochSecond(l.dateline).atZone(java.time.ZoneOffset.ofHours(8)).getYear() == 2025) {
                logs2025.merge(l.uid, 1, Integer::sum);
            }
        }
        // The largest per-user count is what the top row on page 1 must show as articleNum once
        // the 2025 board loads.
        int most = java.util.Collections.max(logs2025.values());
        // The number of items to drag is the current year minus 2025. In 2027 the wheel moves down
        // two items.
        pickEarlierYear(Calendar.getInstance().get(Calendar.YEAR) - 2025);
        host.waitFor(() -> top(list(1)).articleNum == most, 5000);
        View toggle = host.top().findViewById(R.id.rank_toggle);
        toggle.performClick();
        assertEquals(View.GONE, host.top().findViewById(R.id.rank_year_select).getVisibility());
        // After the toggle hides the year wheel, page 0 must list every seeded user.
        host.waitFor(() -> list(0).getAdapter().getCount() == server.store().seed.users.size(), 5000);
        host.top().findViewById(R.id.rank_tab_credit).performClick();
        // The credit tab selects pager item 2, which is the page checked below.
        assertEquals(2, ((ViewPager) host.top().findViewById(R.id.viewpager)).getCurrentItem());
        // the credit leader is user 2; a row of another user opens the profile
        assertEquals("2", top(list(2)).uid);
        // Clicks the first visible row of page 2, which the previous assertion shows is user 2.
        list(2).getChildAt(0).performClick();
        host.settle(200);
        assertEquals(UserActivity.class, host.top().getClass());
        assertEquals("2", host.top().getIntent().getStringExtra("extra_uid"));
    }

    @Test
    public void competitionRankingHasNoToggleAndCountsItsEntries() {
        // Match id "1" opens the competition board, which hides the toggle.
        open(new Intent().putExtra("extra_match_id", "1"));
        assertEquals(View.GONE, host.top().findViewById(R.id.rank_toggle).getVisibility());
        host.waitFor(() -> top(list(1)).articleNum == 1, 5000);
        int entries = 0;
        // Sums articleNum over every row of page 1. The seeded competition has 2 entries in all,
        // and its top row has 1.
        for (int i = 0; i < list(1).getAdapter().getCount(); i++) entries += ((RankInfo) list(1).getAdapter().getItem(i)).articleNum;
        assertEquals(2, entries);
    }

    @Test
    public void followFromARowFlipsItAndSelfFollowIsRefused() {
        loggedIn("1");
        int messages = server.store().seed.messages.size();
        // remove returns whether user 1 already followed user 3. The test starts from no follow
        // and keeps that flag for the restore in finally.
        boolean followed = server.store().follows.remove("1>3");
        try {
            open(null);
            RankInfo third = (RankInfo) list(2).getAdapter().getItem(2);
            assertEquals("3", third.uid);
            // getView with a null convertView builds a fresh row bound to item 2, and clicking its
            // follow view sends the follow request.
            list(2).getAdapter().getView(2, null, list(2)).findViewById(R.id.item_rank_follow_tv).performClick();
            // Waits on the adapter's own item object, so the follow result must be written into
            // that object.
            host.waitFor(() -> third.isFollow == 1, 5000);
            assertTrue(server.store().follows.contains("1>3"));
            // A freshly built row reads the updated item and shows the followed label.
            assertEquals("已关注", ((android.widget.TextView) list(2).getAdapter().getView(2, null, list(2))
                    .findViewById(R.id.item_rank_follow_tv)).getText().toString());
            // following oneself is refused and the row stays
            RankInfo me = (RankInfo) list(2).getAdapter().getItem(1);
            assertEquals("1", me.uid);
            list(2).getAdapter().getView(1, null, list(2)).findViewById(R.id.item_rank_follow_tv).performClick();
            host.waitFor(() -> "不能关注自己".equals(Host.toast()), 5000);
            assertEquals(0, me.isFollow);
        } finally {
            // Undoes only the test's own change: it removes the follow if there was none before,
            // and otherwise adds it back.
            if (!followed) server.store().follows.remove("1>3");
            else server.store().follows.add("1>3");
            while (server.store().seed.messages.size() > messages) server.store().seed.messages.remove(messages);
        }
    }
}
