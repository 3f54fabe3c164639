/*
 * Robolectric tests of the trip list and trip detail screens, run through a Host against the stub
 * server and its store() seed. Each test starts a screen, waits up to 5 s for loads, then checks
 * views, toasts and the server's follows set, whose entries have the form "follower>followed".
 * Tests that change the seed put it back in finally blocks, so later tests see it unchanged.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbenex.lovebird.R;
import com.valbenex.lovebird.ui.TravelDetailActivity;
import com.valbenex.lovebird.ui.TravelListActivity;

import org.junit.Test;

import stub.device.Host;

public class TravelJobTest extends JobTest {

    private TextView textView(int id) {
        return host.top().findViewById(id);
    }

    /** Runs a step that may follow uid 1 to uid 3, then takes the follow and its notice back. */
    private void followingThree(Runnable step) {
        // The message count is taken first so that entries the step appends can be cut off
        // afterwards by index.
        int messages = server.store().seed.messages.size();
        // Starting unfollowed lets the step's follow tap succeed; remove() reports whether the
        // follow existed, which decides how it is restored.
        boolean followed = server.store().follows.remove("1>3");
        try {
            step.run();
        } finally {
            // A follow made by the step is dropped if none existed before, and re-added if one
            // did. The loop then deletes the entry at the old size until the list is back to that
            // size, which assumes new messages were appended at the end.
            if (!followed) server.store().follows.remove("1>3");
            else server.store().follows.add("1>3");
            while (server.store().seed.messages.size() > messages) server.store().seed.messages.remove(messages);
        }
    }

    @Test
    public void tripListFollowsALeaderAndOpensATrip() {
        loggedIn("1");
        followingThree(() -> {
            host = new Host();
            host.start(TravelListActivity.class, null);
            ListView list = host.top().findViewById(R.id.travel_list);
            // Rows are counted without footer views; the seeded list must hold two trips.
            host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 2, 5000);
            // getView with a null convertView builds a fresh row from the adapter's current data,
            // not the row on screen.
            android.view.View second = list.getAdapter().getView(1, null, list);
            assertEquals("关注", ((TextView) second.findViewById(R.id.travel_follow)).getText().toString());
            second.findViewById(R.id.travel_follow).performClick();
            host.waitFor(() -> "关注成功".equals(Host.toast()), 5000);
            // A fresh row is built again, since the one from before the tap still carries the old
            // label.
            TextView follow = list.getAdapter().getView(1, null, list).findViewById(R.id.travel_follow);
            assertEquals("已关注", follow.getText().toString());
            assertFalse(follow.isEnabled());
            // Only position 1 picks the trip here, and that trip's tid is expected to be 8002; the
            // older row view is just passed along as the clicked view.
            list.performItemClick(second, 1, 1);
            host.settle(200);
            assertEquals(TravelDetailActivity.class, host.top().getClass());
            assertEquals("8002", host.top().getIntent().getStringExtra(TravelDetailActivity.EXTRA_TRAVEL_TID));
        });
    }

    @Test
    public void tripListFollowsALeaderOnAllTheirTrips() {
        loggedIn("1");
        // The new trip is made from the second seeded one, so it has the same leader (uid 3) under
        // a new tid, giving three rows.
        stub.server.Store.Travel another = copyOf(server.store().seed.travels.get(1));
        another.tid = "8009";
        server.store().seed.travels.add(another);
        try {
            followingThree(() -> {
                host = new Host();
                host.start(TravelListActivity.class, null);
                ListView list = host.top().findViewById(R.id.travel_list);
                host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 3, 5000);
                // two trips led by user 3: following from one shows the other followed too
                list.getAdapter().getView(1, null, list).findViewById(R.id.travel_follow).performClick();
                host.waitFor(() -> "关注成功".equals(Host.toast()), 5000);
                TextView other = list.getAdapter().getView(2, null, list).findViewById(R.id.travel_follow);
                assertEquals("已关注", other.getText().toString());
                assertFalse(other.isEnabled());
            });
        } finally {
            server.store().seed.travels.remove(another);
        }
    }

    @Test
    public void tripDetailShowsTheTripAndFollowsItsLeaderOnce() {
        loggedIn("1");
        followingThree(() -> {
            host = new Host();
            host.start(TravelDetailActivity.class, new Intent().putExtra(TravelDetailActivity.EXTRA_TRAVEL_TID, "8002"));
            // The title stays empty until the detail answer arrives, so a non-empty title marks
            // the load as done.
            host.waitFor(() -> textView(R.id.travel_title).length() > 0, 5000);
            assertEquals("云南高原观鸟", textView(R.id.travel_title).getText().toString());
            assertEquals("出团日期：3月1日-3月5日", textView(R.id.travel_date).getText().toString());
            // The itinerary reaches the WebView as HTML through loadData, read back from
            // Robolectric's shadow.
            assertTrue(shadowOf((WebView) host.top().findViewById(R.id.travel_webview)).getLastLoadData().data.startsWith("<html><h3>行程</h3>"));
            textView(R.id.travel_follow).performClick();
            host.waitFor(() -> "已关注".contentEquals(textView(R.id.travel_follow).getText()), 5000);
            assertFalse(textView(R.id.travel_follow).isEnabled());
            assertTrue(server.store().follows.contains("1>3"));
        });
    }

    @Test
    public void tripListEmptiesOnARefreshAfterAllTripsAreGone() throws Exception {
        host = new Host();
        host.start(TravelListActivity.class, null);
        ListView list = host.top().findViewById(R.id.travel_list);
        host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 2, 5000);
        java.util.List<stub.server.Store.Travel> kept = new java.util.ArrayList<>(server.store().seed.travels);
        try {
            // every trip taken down, then a pull to refresh
            server.store().seed.travels.clear();
            in.srain.cube.views.ptr.PtrFrameLayout ptr = host.top().findViewById(R.id.pull_to_refresh);
            // The handler sits in PtrFrameLayout's private field mPtrHandler; calling
            // onRefreshBegin on it does what a finished pull would do, without touch events.
            java.lang.reflect.Field handler = in.srain.cube.views.ptr.PtrFrameLayout.class.getDeclaredField("mPtrHandler");
            handler.setAccessible(true);
            ((in.srain.cube.views.ptr.PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
            host.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 0, 5000);
        } finally {
            server.store().seed.travels.addAll(kept);
        }
    }

    @Test
    public void tripWithoutIdClosesAndUnknownTripIsRefused() {
        host = new Host();
        // Without EXTRA_TRAVEL_TID the activity toasts an error and finishes at once, so Host's
        // stack is empty.
        host.start(TravelDetailActivity.class, null);
        assertEquals("出了点问题，请稍后再试～", Host.toast());
        assertTrue(host.stack.isEmpty());
        // A tid with no trip keeps the screen open, toasts 活动不存在 and leaves the title empty.
        host.start(TravelDetailActivity.class, new Intent().putExtra(TravelDetailActivity.EXTRA_TRAVEL_TID, "1"));
        host.waitFor(() -> "活动不存在".equals(Host.toast()), 5000);
        assertEquals("", textView(R.id.travel_title).getText().toString());
    }
}
