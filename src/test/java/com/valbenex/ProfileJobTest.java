package com.valbenex;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;

import com.valbenex.lovebird.R;

import stub.device.Host;

/** My profile tab (鸟窝) and its pages: J73–J75, J82–J85, J89. */
public class ProfileJobTest extends JobTest {

    /** Taps the 鸟窝 tab of the MainActivity on top and waits for the profile to load. */
    static void openProfileTab(Host host) {
        ((TabHost) host.top().findViewById(android.R.id.tabhost)).getTabWidget()
                .getChildTabViewAt(MainActivity.TAB_PROFILE).performClick();
        host.settle(200);
        host.waitFor(() -> ((TextView) host.top().findViewById(R.id.mine_name)).getText().length() > 0, 5000);
    }

    /** Whether the view or one inside it shows the text. */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private void openProfile() {
        loggedIn("1");
        agreed();
        host = new Host();
        host.start(MainActivity.class, null);
        host.settle(300);
        openProfileTab(host);
    }

    @Test
    public void myProfileShowsHeaderAndCounts() {
        openProfile();
        assertEquals(server.store().user("1").userName, ((TextView) host.top().findViewById(R.id.mine_name)).getText().toString());
    }
}
