/*
 * Robolectric tests that drive the app's push paths. One test sends a notification click to the
 * push agent's click handler, one sends raw broadcasts to PushReceiver, and one sends a
 * profile-refresh push while the profile tab is shown. Each test sets up state through the
 * inherited helpers and the stub server store, and uses a stub Host that starts activities and
 * tracks their stack. host.settle and host.waitFor let posted work run before the assertions. The
 * last test changes a shared store user and restores it in finally.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.valbenex.common.push.PushReceiver;
import com.valbenex.common.push.PushService;
import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.ui.ArticleBirdDetailActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.device.Host;
import stub.server.Store;

public class PushJobTest extends JobTest {

    @Test
    public void pushClickOpensItsTargetAboveMain() {
        agreed();
        host = Host.boot();
        // Polls for up to 5000 ms until the skip view on the top activity exists and is shown, so
        // the click on the next line reaches a live view.
        host.waitFor(() -> host.top().findViewById(R.id.tv_skip) != null
                && host.top().findViewById(R.id.tv_skip).isShown(), 5000);
        host.top().findViewById(R.id.tv_skip).performClick();
        host.settle(200);
        // The first seeded log's tid becomes the pushId, so the click targets a log the stub
        // server actually has.
        String tid = server.store().seed.logs.get(0).tid;
        Application app = RuntimeEnvironment.getApplication();
        // Calls the click handler directly with a custom-action message whose JSON sets
        // view_status to LINK_LOG and pushId to that tid. The title "t" and body "b" are never
        // checked.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app,
                new UMessage("t", "b", "{\"view_status\":" + AppUtils.LINK_LOG + ",\"pushId\":\"" + tid + "\"}"));
        host.settle(300);
        assertEquals(ArticleBirdDetailActivity.class, host.top().getClass());
        // The second-to-last stack entry must be MainActivity, which shows the target opened on
        // top of main rather than replacing it.
        assertEquals(MainActivity.class, host.stack.get(host.stack.size() - 2).controller.get().getClass());
    }

    @Test
    public void broadcastPayloadBecomesANotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Action 10001 with a JSON payload of action 0 must post exactly one notification to the
        // shadow NotificationManager.
        Intent intent = new Intent().putExtra("action", 10001)
                .putExtra("payload", "{\"action\":0,\"title\":\"新消息\",\"body\":\"有人关注了你\"}".getBytes());
        new PushReceiver().onReceive(app, intent);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        // other actions and intents without extras are ignored
        new PushReceiver().onReceive(app, new Intent().putExtra("action", 10002).putExtra("payload", "{}".getBytes()));
        new PushReceiver().onReceive(app, new Intent());
        // The count is still 1, so neither the 10002 broadcast nor the empty intent posted
        // anything.
        assertTrue(shadowOf(manager).size() == 1);
    }

    @Test
    public void refreshUserInfoPushReloadsMyProfile() {
        loggedIn("1");
        agreed();
        PushService.getInstance(); // the push handlers are registered before the profile opens
        host = new Host();
        host.start(MainActivity.class, null);
        host.settle(300);
        ProfileJobTest.openProfileTab(host);
        Store.User me = server.store().user("1");
        String sign = me.sign;
        // The sign is changed only in the server store, so the screen can show the new text only
        // by reloading from the server after the push.
        me.sign = "推送后的签名";
        try {
            Intent intent = new Intent().putExtra("action", 10001)
                    .putExtra("payload", "{\"action\":5,\"title\":\"资料更新\",\"body\":\"你的资料已更新\"}".getBytes());
            new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
            // The push alone refreshes the profile shown.
            host.waitFor(() -> "推送后的签名".contentEquals(((TextView) host.top().findViewById(R.id.mine_signature)).getText()), 5000);
        } finally {
            // Puts the seeded sign back so later tests reading user 1 see the original value.
            me.sign = sign;
        }
    }
}
