/*
 * Exercises the profile tab of MainActivity and the screens it opens: header counts, signature
 * editing, sharing, medals, the footprint map, and the bird, album and collection pages. Most
 * tests sign in as user 1 through openProfile and compare what is shown with values computed from
 * server.store(), so the counts follow the seeded data instead of fixed numbers. Tests that change
 * the store restore it in a finally block. openProfileTab, hasText and rows are static so other
 * job tests can reuse them, as PersonInfoJobTest does.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.MapView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;
import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.common.widget.UserMedalView;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.PersonInfo;
import com.valbenex.lovebird.ui.BirdRecordActivity;
import com.valbenex.lovebird.ui.PhotoBrowseActivity;
import com.valbenex.lovebird.ui.SettingActivity;
import com.valbenex.lovebird.ui.TextInputActivity;
import com.valbenex.lovebird.ui.UserArticleSearchActivity;
import com.valbenex.lovebird.ui.h5.H5Activity;
import com.valbenex.lovebird.ui.me.FootprintActivity;
import com.valbenex.lovebird.ui.me.FootprintArticleActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import stub.device.Host;
import stub.server.Store;

/** My profile tab (鸟窝) and its pages. */
public class ProfileJobTest extends JobTest {

    /** Taps the 鸟窝 tab of the MainActivity on top and waits for the profile to load. */
    static void openProfileTab(Host host) {
        ((TabHost) host.top().findViewById(android.R.id.tabhost)).getTabWidget()
                .getChildTabViewAt(MainActivity.TAB_PROFILE).performClick();
        host.settle(200);
        // A non-empty name is taken as the sign that the profile has loaded.
        host.waitFor(() -> ((TextView) host.top().findViewById(R.id.mine_name)).getText().length() > 0, 5000);
    }

    /** Whether the view or one inside it shows the text. */
    static boolean hasText(View view, String text) {
        // True whenever find returns a view for the text, false when it returns null.
        return find(view, text) != null;
    }

    /**
     * Signs in as user 1 before the app starts, so the tab loads that user's profile.
     */
    private void openProfile() {
        loggedIn("1");
        agreed();
        host = new Host();
        host.start(MainActivity.class, null);
        host.settle(300);
        openProfileTab(host);
    }

    /** My published logs in the server's store. */
    private List<Store.Log> myLogs() {
        // Logs of user 1 whose status is not 4. The expected counts in the footprint, bird and
        // album tests all come from this list.
        return server.store().seed.logs.stream().filter(l -> "1".equals(l.uid) && l.status != 4).collect(Collectors.toList());
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        host.top().findViewById(id).performClick();
        host.settle(300);
    }

    /** The list of the profile page now shown, once it has rows. */
    private RecyclerView page(int listId) {
        RecyclerView list = host.top().findViewById(listId);
        // Waits for both the adapter count and the laid-out children, so later getChildAt calls
        // find real row views.
        host.waitFor(() -> rows(list) > 0 && list.getChildCount() > 0, 5000);
        return list;
    }

    /** The data rows of a list, without its header and footer. */
    static int rows(RecyclerView list) {
        // Casts to BaseRecyclerAdapter, so it only works on lists backed by that adapter.
        return ((BaseRecyclerAdapter<?>) list.getAdapter()).getCount();
    }

    @Test
    public void myProfileShowsHeaderCountsAndReloadsOnEvent() {
        openProfile();
        Store.User me = server.store().user("1");
        // Follows are stored as "a>b" strings. Entries starting with "1>" are users that 1
        // follows, and entries ending with ">1" are its fans. With only "1>2" and "3>1", both
        // counts would be 1.
        long follows = server.store().follows.stream().filter(f -> f.startsWith("1>")).count();
        long fans = server.store().follows.stream().filter(f -> f.endsWith(">1")).count();
        assertEquals(me.userName, text(R.id.mine_name));
        assertEquals(me.title + " | " + me.title2, text(R.id.mine_title));
        assertEquals(String.valueOf(follows), text(R.id.mine_follow_count_tv));
        assertEquals(String.valueOf(fans), text(R.id.mine_fan_count_tv));
        assertEquals("Lv" + me.level, text(R.id.mine_level_name_tv));
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.discovery_ad_iv).getVisibility());

        // The signature is changed only in the store, so the new text on screen shows the event
        // made the profile reload from the server. The finally block puts the old signature back.
        String sign = me.sign;
        me.sign = "换了签名";
        try {
            EventBus.getDefault().post(new MessageEvent(104));
            host.waitFor(() -> "换了签名".equals(text(R.id.mine_signature)), 5000);
        } finally {
            me.sign = sign;
        }

        tap(R.id.mine_search);
        assertEquals(UserArticleSearchActivity.class, host.top().getClass());
        assertEquals("1", host.top().getIntent().getStringExtra("extra_uid"));
        host.back();
        tap(R.id.mine_setting);
        assertEquals(SettingActivity.class, host.top().getClass());
        // Settings receives the profile as a serialized PersonInfo extra.
        assertEquals(me.mobile, ((PersonInfo) host.top().getIntent().getSerializableExtra("extra_person_info")).mobile);
    }

    @Test
    public void signatureEditIsSavedAndEmptyTextRefused() {
        openProfile();
        Store.User me = server.store().user("1");
        String sign = me.sign;
        try {
            tap(R.id.mine_signature_edit_btn);
            assertEquals(TextInputActivity.class, host.top().getClass());
            assertEquals(sign, text(R.id.text_input_et));
            ((TextView) host.top().findViewById(R.id.text_input_et)).setText("");
            tap(R.id.txt_action);
            assertEquals("输入内容不能为空", Host.toast());
            assertEquals(TextInputActivity.class, host.top().getClass());
            ((TextView) host.top().findViewById(R.id.text_input_et)).setText("今天去了射阳海边");
            tap(R.id.txt_action);
            host.waitFor(() -> "今天去了射阳海边".equals(me.sign), 5000);
            // A saved signature closes the input screen, and the profile shows the new text
            // without any reload event being posted.
            assertEquals(MainActivity.class, host.top().getClass());
            assertEquals("保存成功", Host.toast());
            assertEquals("今天去了射阳海边", text(R.id.mine_signature));
        } finally {
            me.sign = sign;
        }
    }

    @Test
    public void profileShareSendsMyPage() {
        openProfile();
        // Counting shares before and after shows that exactly one share was sent.
        int shares = ShareAction.getShareCount();
        tap(R.id.mine_forward);
        assertEquals(shares + 1, ShareAction.getShareCount());
        UMWeb web = (UMWeb) ShareAction.getLastMedia();
        assertEquals(server.baseUrl() + "web/user_1.html", web.toUrl());
        assertEquals(server.store().user("1").userName, web.getTitle());
    }

    @Test
    public void medalOpensItsPage() {
        openProfile();
        UserMedalView medals = host.top().findViewById(R.id.article_medal_view);
        ViewGroup tags = (ViewGroup) medals.getChildAt(0);
        // One tag view per medal the store holds for user 1.
        assertEquals(server.store().user("1").medals.size(), tags.getChildCount());
        assertEquals("观鸟先锋", ((TextView) tags.getChildAt(0)).getText().toString());
        // The second tag opens its medal page in H5Activity, whose URL travels inside the "extras"
        // bundle.
        tags.getChildAt(1).performClick();
        host.settle(300);
        assertEquals(H5Activity.class, host.top().getClass());
        assertEquals(server.baseUrl() + "web/medal_3.html", host.top().getIntent().getBundleExtra("extras").getString("url"));
    }

    @Test
    public void medalsStayLaidOutAfterAReload() {
        openProfile();
        ViewGroup tags = (ViewGroup) ((UserMedalView) host.top().findViewById(R.id.article_medal_view)).getChildAt(0);
        // Keeping the first tag lets the wait below tell when the reload has replaced the tags
        // with new views.
        View first = tags.getChildAt(0);
        EventBus.getDefault().post(new MessageEvent(104));
        host.waitFor(() -> tags.getChildAt(0) != first, 5000);
        host.settle(300);
        // the new tags are placed although the row keeps its size
        assertTrue(tags.getChildAt(1).getWidth() > 0);
    }

    @Test
    public void footprintMapOpensTheLogsOfAPlace() {
        openProfile();
        tap(R.id.mine_footprint);
        assertEquals(FootprintActivity.class, host.top().getClass());
        // One per distinct province among my logs; the count text must contain that number
        // followed by " 个省".
        long provinces = myLogs().stream().map(l -> l.province).distinct().count();
        host.waitFor(() -> text(R.id.footprint_count).contains(provinces + " 个省"), 5000);
        assertTrue(text(R.id.footprint_count).startsWith("你的"));
        MapView map = host.top().findViewById(R.id.bmapView);
        // a marker for each place, and the detail marker of the first
        assertEquals(provinces + 1, map.getMap().getMarkers().size());
        // Each marker is reached through the map's child view tagged with it.
        map.findViewWithTag(map.getMap().getMarkers().get(1)).performClick();
        host.settle(100);
        View detail = map.findViewWithTag(map.getMap().getMarkers().get(2));
        detail.performClick();
        host.settle(300);
        assertEquals(FootprintArticleActivity.class, host.top().getClass());
        // The page opened is the one for the tapped place, whose logs are those in 江苏省, as the row
        // count below checks.
        assertEquals("320000", host.top().getIntent().getStringExtra("extra_lid"));
        RecyclerView list = page(R.id.article_list);
        assertEquals(myLogs().stream().filter(l -> "江苏省".equals(l.province)).count(), rows(list));
        assertTrue(hasText(list.getChildAt(0), "射阳海边的白鹭"));
    }

    @Test
    public void birdPageRowOpensItsRecords() {
        openProfile();
        tap(R.id.mine_bird_tv);
        // The bird link selects page 1 of the profile's pager.
        assertEquals(1, ((ViewPager) host.top().findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView list = page(R.id.recyclerview_bird);
        // Distinct csp_code values across all birds of my logs give the species count the header
        // must show.
        long birds = myLogs().stream().flatMap(l -> l.birds.stream()).map(b -> b.csp_code).distinct().count();
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.header_bird_count)).getText().toString().matches("我已记录 .* " + birds + " 种鸟"));
        // Child 0 is the header, so child 1 is the first bird row; its name is matched to a seed
        // bird to find the expected csp_code.
        String name = ((TextView) list.getChildAt(1).findViewById(R.id.bird_name)).getText().toString();
        list.getChildAt(1).findViewById(R.id.bird_ll).performClick();
        host.settle(300);
        assertEquals(BirdRecordActivity.class, host.top().getClass());
        assertEquals(server.store().seed.birds.stream().filter(b -> b.name.equals(name)).findFirst().get().csp_code,
                host.top().getIntent().getStringExtra("extra_csp_code"));
        // extra_is_own is "1" because the records belong to the signed-in user's own profile.
        assertEquals("1", host.top().getIntent().getStringExtra("extra_is_own"));
    }

    @Test
    public void albumOpensThePhotoBrowser() {
        openProfile();
        tap(R.id.mine_picture_tv);
        RecyclerView list = page(R.id.recyclerview_work);
        list.getChildAt(0).findViewById(R.id.item_work_img_1).performClick();
        host.settle(300);
        assertEquals(PhotoBrowseActivity.class, host.top().getClass());
        // Only body entries with both an image URL and an aid count as album photos, and the
        // browser must get at most ten of them.
        long images = myLogs().stream().flatMap(l -> l.body.stream()).filter(b -> b.imgUrl != null && b.aid != null).count();
        assertEquals(Math.min(images, 10), ((List<?>) host.top().getIntent().getSerializableExtra("extra_image_list")).size());
    }

    @Test
    public void collectionsListAndUncollect() {
        openProfile();
        // This is the live set in the store, so a removal made through the UI shows up in it
        // directly.
        Set<String> collects = server.store().set(server.store().collects, "1");
        tap(R.id.mine_collect_tv);
        RecyclerView list = page(R.id.recyclerview_collect);
        assertEquals(collects.size(), rows(list));
        // newest collection first
        assertTrue(hasText(list.getChildAt(0), "盐城看丹顶鹤"));
        try {
            // The first row is log 1005. Tapping its collect button removes it from the set and
            // unselects the button, and the finally block adds it back.
            list.getChildAt(0).findViewById(R.id.article_collect).performClick();
            host.waitFor(() -> "已取消收藏".equals(Host.toast()), 5000);
            assertTrue(!collects.contains("1005"));
            assertTrue(!list.getChildAt(0).findViewById(R.id.article_collect).isSelected());
        } finally {
            collects.add("1005");
        }
    }

    @Test
    public void collectionsPulledToRefreshWhileTheNextPageLoadsStayNewestFirst() throws Exception {
        Set<String> collects = server.store().set(server.store().collects, "1");
        List<String> more = Arrays.asList("1001", "1003", "1004", "1801", "1601", "1602", "2001", "2002", "2003");
        // Adding nine ids gives more collections than the ten rows expected on the first page.
        collects.addAll(more);
        try {
            openProfile();
            tap(R.id.mine_collect_tv);
            RecyclerView list = page(R.id.recyclerview_collect);
            assertEquals(10, rows(list));
            // the next page is asked for, and its answer is in before the user pulls to refresh
            DiscoveryJobTest.loadMore((View) list.getParent());
            Thread.sleep(500);
            View ptr = list;
            while (!(ptr instanceof PtrFrameLayout)) ptr = (View) ptr.getParent();
            // The pull gesture is skipped: the private mPtrHandler is read by reflection and its
            // onRefreshBegin is called directly on the frame.
            Field pull = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
            pull.setAccessible(true);
            ((PtrHandler) pull.get(ptr)).onRefreshBegin((PtrFrameLayout) ptr);
            host.settle(1000);
            // Once both answers are in, the first row must still be the newest collection.
            assertTrue(hasText(list.getChildAt(0), "春季观鸟大赛规则"));
        } finally {
            // Removes the nine added ids again, whether or not the test passed.
            collects.removeAll(more);
        }
    }

    @Test
    public void profilePullToRefreshAfterTheScreenIsRecreated() {
        // after a rotation the page the pager restored takes the pull and ends it
        openProfile();
        // The activity at the bottom of the stack is recreated, and the tab must then be opened
        // again.
        host.stack.get(0).controller.recreate();
        host.settle(300);
        openProfileTab(host);
        View ptr = page(R.id.recyclerview_blog);
        while (!(ptr instanceof PtrFrameLayout)) ptr = (View) ptr.getParent();
        PtrFrameLayout frame = (PtrFrameLayout) ptr;
        DiscoveryJobTest.pull(frame);
        // Refreshing must start at once and end within the wait.
        assertTrue(frame.isRefreshing());
        host.waitFor(() -> !frame.isRefreshing(), 5000);
    }
}
