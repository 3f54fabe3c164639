package com.valbenex;

import com.valbenex.common.prefs.SharedPrefsStore;
import com.valbenex.lovebird.data.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stub.device.Host;
import stub.server.ApiServer;

/** Jobs run from the app's own start against the in-process API stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected ApiServer server;
    protected Host host;

    @Before
    public void freshDevice() throws Exception {
        // Singletons outlive Robolectric's per-test application; a new device starts without them.
        Field prefs = SharedPrefsStore.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        UserInfo.userInfo = null;
        server = Host.server();
    }

    @After
    public void closeApp() {
        if (host != null) {
            for (int i = host.stack.size() - 1; i >= 0; i--) host.stack.get(i).controller.pause().stop().destroy();
        }
    }

    /** The privacy agreement as accepted on an earlier launch. */
    protected void agreed() {
        SharedPrefsStore.getInstance().putBoolean("has_agree_protocol", true);
        SharedPrefsStore.getInstance().commit();
    }

    /** A session of a seeded user, as a login would leave it. */
    protected UserInfo loggedIn(String uid) {
        UserInfo user = new UserInfo();
        user.uid = uid;
        user.token = "test-token-" + uid;
        server.store().tokens.put(user.token, uid);
        UserInfo.saveUser(user);
        return user;
    }
}
