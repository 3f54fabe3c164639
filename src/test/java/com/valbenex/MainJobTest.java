/*
 * Tests the main tab screen started directly on a new Host after agreed(), bypassing the launch
 * flow. Logged out, the profile and publish tabs send the user to login. Logged in, the tests
 * check the notification badge, the server config replacing the stored one, the push alias, the
 * publish popup, and the press-back-twice exit. A session whose token the server no longer knows
 * ends in logout and the login screen.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.valbenex.common.prefs.SharedPrefsStore;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.ui.ArticleEditPicActivity;
import com.valbenex.lovebird.ui.me.LoginActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;
import stub.device.Host;

public class MainJobTest extends JobTest {

    /**
     * Returns the clickable indicator view of a tab from the TabHost's widget, looked up on
     * whatever activity is on top.
     */
    private View tab(int index) {
        return ((TabHost) host.top().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index);
    }

    private MainActivity openMain() {
        agreed();
        host = new Host();
        host.start(MainActivity.class, null);
        host.settle(300);
        // Stack index 0 is the first screen started on this Host, the main activity, even after
        // other screens are pushed above it.
        return (MainActivity) host.stack.get(0).controller.get();
    }

    @Test
    public void loggedOutProfileAndPublishTabsAskForLogin() {
        openMain();
        // Without a session the profile tab does not switch tabs but opens LoginActivity; back
        // returns to main for the next check.
        tab(MainActivity.TAB_PROFILE).performClick();
        host.settle(200);
        assertEquals(LoginActivity.class, host.top().getClass());
        host.back();
        tab(MainActivity.TAB_RELEASE).performClick();
        host.settle(200);
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    @Test
    public void loggedInBadgeConfigPublishMenuAndDoubleBack() {
        // The session is saved before main starts, so its first requests already carry the token.
        loggedIn("1");
        MainActivity main = openMain();
        TextView dot = tab(MainActivity.TAB_NOTIFICATION).findViewById(R.id.main_tab_indicator_red_dot);
        host.waitFor(() -> dot.getVisibility() == View.VISIBLE, 5000);
        // The badge is visible and shows a positive unread count parsed from its text.
        assertTrue(Integer.parseInt(dot.getText().toString()) > 0);
        // the server's config replaces the bundled one and is stored
        host.waitFor(() -> !SharedPrefsStore.getInstance().getString("config", "").isEmpty(), 5000);
        assertEquals(server.store().seed.config.maxBird, BaseApplication.config.maxBird);
        // the push alias is the user id
        assertEquals("1", PushAgent.getInstance(main).getAlias("uid"));

        tab(MainActivity.TAB_PROFILE).performClick();
        host.settle(200);
        // Logged in, the profile tab switches in place to the tab tagged 鸟窝.
        assertEquals("鸟窝", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());

        host.back();
        // The first back press only shows the toast; main keeps running.
        assertEquals("再按一次退出应用", Host.toast());
        assertFalse(main.isFinishing());

        tab(MainActivity.TAB_RELEASE).performClick();
        host.settle(200);
        // Logged in, the publish tab shows a popup menu rather than a new screen.
        assertNotNull("publish menu", host.popup());
        host.popup().getContentView().findViewById(R.id.iv_push_photo).performClick();
        host.settle(300);
        assertEquals(ArticleEditPicActivity.class, host.top().getClass());
        host.top().finish();
        host.settle(100);
        // Two back presses in a row, after the editor is closed, finish main.
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());

    }

    @Test
    public void expiredSessionLogsOutAndOpensLogin() {
        UserInfo user = loggedIn("1");
        // Removing the token from the server makes every request with this session refused, while
        // the app still holds the saved user.
        server.store().tokens.remove(user.token);
        openMain();
        host.waitFor(() -> host.top() instanceof LoginActivity, 5000);
        assertFalse(UserInfo.isLogin());
        assertEquals("请重新登录", Host.toast());
    }
}
