/*
 * Robolectric tests of app start-up, booted through Host against the stubbed API server. They
 * follow the first launch from the privacy dialog through the launch ad to the five-tab main
 * screen. They check that a later launch with stored consent and no ads goes straight to
 * MainActivity. They also check that tapping the ad's jump control opens its target on top of the
 * main screen.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.valbenex.common.prefs.SharedPrefsStore;
import com.valbenex.lovebird.R;
import com.umeng.message.PushAgent;

import org.junit.Test;

import stub.device.Host;

public class LaunchJobTest extends JobTest {

    @Test
    public void firstLaunchAgreeThenLaunchAdThenMainTabs() {
        // JobTest.freshDevice has already cleared the prefs singleton and the stored user, so this
        // boot behaves like a first install with no consent recorded.
        host = Host.boot();
        assertTrue("privacy dialog on first launch", host.dialog() != null);
        host.dialog().findViewById(R.id.btn_protocol_agree).performClick();
        // Agreeing writes the same key that agreed() sets by hand, which is what later launches
        // read to skip the dialog.
        assertTrue(SharedPrefsStore.getInstance().getBoolean("has_agree_protocol", false));
        // The skip control only becomes visible once the ad screen is showing, so the wait allows
        // up to 5000 ms for consent handling and the ad load.
        host.waitFor(() -> host.top().findViewById(R.id.tv_skip).getVisibility() == View.VISIBLE, 5000);
        assertTrue(((TextView) host.top().findViewById(R.id.tv_skip)).getText().toString().startsWith("跳过"));
        // Push registration is asserted here, after consent, rather than at boot.
        assertTrue("push registered after consent", PushAgent.getInstance(host.top()).getRegistrationId() != null);
        host.top().findViewById(R.id.tv_skip).performClick();
        host.settle(200);
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(5, ((android.widget.TabHost) host.top().findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
        // the 首页 feed fills from the server, and the video tab gets its red dot
        androidx.recyclerview.widget.RecyclerView feed = host.top().findViewById(R.id.article_list);
        // The feed is filled asynchronously from the server, so the wait polls the adapter until
        // it holds more than two items.
        host.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 2, 5000);
        View videoTab = null;
        android.view.ViewGroup tags = host.top().findViewById(R.id.community_tag_ll);
        // Scans the community tag row for the tab labelled 视频; if none matches, videoTab stays
        // null and the red-dot check below throws.
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView text = tags.getChildAt(i).findViewById(R.id.tab_text);
            if (text != null && "视频".contentEquals(text.getText())) videoTab = tags.getChildAt(i);
        }
        assertEquals(View.VISIBLE, videoTab.findViewById(R.id.tab_red).getVisibility());
    }

    @Test
    public void laterLaunchSkipsAgreementAndWithoutAdOpensMain() {
        agreed();
        // The seeded ads are copied before clearing because the store outlives this test; the
        // finally block puts them back so other launch tests still get an ad.
        java.util.List<stub.server.Store.Link> ads = new java.util.ArrayList<>(server.store().seed.ads);
        server.store().seed.ads.clear();
        try {
            host = Host.boot();
            assertTrue("no privacy dialog once agreed", host.dialog() == null);
            // With no ad to show, the launch reaches MainActivity without any skip or jump step.
            host.waitFor(() -> host.top() instanceof MainActivity, 5000);
        } finally {
            server.store().seed.ads.addAll(ads);
        }
    }

    @Test
    public void launchAdJumpOpensItsTargetAboveMain() {
        agreed();
        host = Host.boot();
        // tv_jump may not exist until the ad screen is on top, so the condition checks for null
        // before asking whether it is shown.
        host.waitFor(() -> host.top().findViewById(R.id.tv_jump) != null && host.top().findViewById(R.id.tv_jump).isShown(), 5000);
        host.top().findViewById(R.id.tv_jump).performClick();
        host.settle(300);
        assertEquals(com.valbenex.lovebird.ui.MatchDetailActivity.class, host.top().getClass());
        // Exactly two screens remain: the ad screen is gone, MainActivity sits second from the top
        // and the jump target is on top.
        assertEquals(MainActivity.class, host.stack.get(host.stack.size() - 2).controller.get().getClass());
        assertEquals(2, host.stack.size());
    }
}
