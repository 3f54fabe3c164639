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

    /** The first view in view's tree showing exactly text, or null. */
    protected static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of the class in view's tree, or null. */
    protected static <T extends android.view.View> T find(android.view.View view, Class<T> cls) {
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A row of a list, scrolled into view. */
    protected android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A separate copy of a store row, to add beside the seeded ones. */
    @SuppressWarnings("unchecked")
    protected static <T> T copyOf(T row) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        return (T) gson.fromJson(gson.toJson(row), row.getClass());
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
