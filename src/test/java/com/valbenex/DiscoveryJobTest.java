/*
 * Exercises the discovery tab of MainActivity and the screens reached from it against the stub
 * server's seeded data: the section rows, banners and ad, the community, article, works and
 * masters screens, and the place detail. Before each test the store's follows and message count
 * are saved, and after it they are restored, because the follow tests add entries. Helpers start
 * the app on the tab, click a view and return the new top activity, and read RecyclerView adapters
 * into id lists. They also fire load-more and pull-to-refresh through the widgets' private
 * handlers or synthetic touch events.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.data.model.common.CatagoryInfo;
import com.valbenex.lovebird.data.model.common.WorkImageInfo;
import com.valbenex.lovebird.ui.ArticleListActivity;
import com.valbenex.lovebird.ui.BirdDetailActivity;
import com.valbenex.lovebird.ui.CommunityActivity;
import com.valbenex.lovebird.ui.CommunitySectionActivity;
import com.valbenex.lovebird.ui.FindBirdActivity;
import com.valbenex.lovebird.ui.MasterActivity;
import com.valbenex.lovebird.ui.MatchListActivity;
import com.valbenex.lovebird.ui.PhotoBrowseActivity;
import com.valbenex.lovebird.ui.PhotographDetailActivity;
import com.valbenex.lovebird.ui.PhotographerLocationListActivity;
import com.valbenex.lovebird.ui.RankActivity;
import com.valbenex.lovebird.ui.UserActivity;
import com.valbenex.lovebird.ui.WorkActivity;
import com.valbenex.lovebird.ui.h5.H5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import stub.device.Host;
import stub.server.Store;

/** The discovery tab and its screens. */
public class DiscoveryJobTest extends JobTest {
    /**
     * Copy of the store's follow entries, taken before each test and written back after it.
     */
    private List<String> follows;
    /**
     * Size of the seeded message list before the test.
     */
    private int messages;

    @Before
    public void keepStore() {
        follows = new ArrayList<>(server.store().follows);
        messages = server.store().seed.messages.size();
    }

    @After
    public void restoreStore() {
        server.store().follows.clear();
        server.store().follows.addAll(follows);
        // Trims from the end down to the saved size. The first messages are kept only if tests
        // append and never remove or insert earlier.
        List<?> m = server.store().seed.messages;
        while (m.size() > messages) m.remove(m.size() - 1);
    }

    /** The 发现 tab's view: the 首页 tab beside it has a banner and a list of the same ids. */
    private View tab() {
        // Looks through the fragments of the first activity on the host's stack, cast to
        // MainActivity, and returns the DiscoveryFragment's view, or null if none is attached.
        // Banner and list lookups go through this view because the other tab uses the same ids.
        for (androidx.fragment.app.Fragment f : ((MainActivity) host.stack.get(0).controller.get()).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.valbenex.lovebird.ui.DiscoveryFragment) return f.getView();
        }
        return null;
    }

    /** The app from its start, on the 发现 tab with its header filled. */
    private Activity discovery() {
        agreed();
        host = new Host();
        host.start(MainActivity.class, null);
        host.settle(300);
        ((TabHost) host.top().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(MainActivity.TAB_DISCOVERY).performClick();
        // The point recommendation rows serve as the sign that the tab's data has loaded. rows
        // reads through host.top(), which is fine for ids found only on this tab.
        host.waitFor(() -> rows(R.id.discovery_point_recommend_content_ll) > 0, 5000);
        return host.top();
    }

    /**
     * Child count of the view with this id on the top activity, or 0 if there is none. The view
     * must be a ViewGroup or the cast fails.
     */
    private int rows(int id) {
        View v = host.top().findViewById(id);
        return v == null ? 0 : ((ViewGroup) v).getChildCount();
    }

    /**
     * Clicks the view, settles, and returns the top activity. That is from itself if the click
     * opened nothing.
     */
    private Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        host.settle(300);
        return host.top();
    }

    /**
     * Calls the private mLoadMoreHandler of a LoadMoreRecycleViewContainer directly, as reaching
     * the list's end would. The container passed must be that class.
     */
    static void loadMore(View container) throws Exception {
        Field f = com.valbenex.common.widget.LoadMoreRecycleViewContainer.class.getDeclaredField("mLoadMoreHandler");
        f.setAccessible(true);
        ((LoadMoreHandler) f.get(container)).onLoadMore((LoadMoreContainer) container);
    }

    /**
     * The data set of a RecyclerView whose adapter is a BaseRecyclerAdapter of ArticleInfo. The
     * cast is unchecked, so another item type fails only when an element is read as ArticleInfo.
     */
    @SuppressWarnings("unchecked")
    private List<ArticleInfo> items(View list) {
        return ((BaseRecyclerAdapter<ArticleInfo>) ((RecyclerView) list).getAdapter()).getDataSet();
    }

    /**
     * Each item's tid if set, else its aid, so logs and articles can be compared in one list.
     */
    private List<String> tids(List<ArticleInfo> list) {
        List<String> out = new ArrayList<>();
        for (ArticleInfo a : list) out.add(a.tid != null ? a.tid : a.aid);
        return out;
    }

    @Test
    public void discoveryHomeShowsEverySectionAndLoadsMoreHotLogs() throws Exception {
        // more logs than one page of the hot list, so load-more has a page 2 to append
        List<Store.Log> logs = server.store().seed.logs;
        // Six copies of the first log get the ids 1900 to 1905 and recommend 0, so they join only
        // the hot list and not the recommended one.
        List<Store.Log> extra = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            Store.Log copy = copyOf(logs.get(0));
            copy.tid = "190" + i;
            copy.recommend = 0;
            extra.add(copy);
        }
        logs.addAll(extra);
        try {
            Activity main = discovery();
            assertEquals(2, ((com.bigkoo.convenientbanner.ConvenientBanner<?>) tab().findViewById(R.id.banner)).getViewPager().getAdapter().getCount());
            assertEquals(3, rows(R.id.discovery_article_recommend_content_ll));
            assertEquals(2, rows(R.id.discovery_match_recommend_content_ll));
            assertEquals(2, rows(R.id.discovery_activity_recommend_content_ll));
            assertEquals(2, rows(R.id.discovery_point_recommend_content_ll));
            assertEquals(View.VISIBLE, main.findViewById(R.id.discovery_ad_iv).getVisibility());
            assertTrue(rows(R.id.interested_user_ll) >= 2);
            View list = tab().findViewById(R.id.article_list);
            assertEquals("[1002, 1001]", tids(items(list)).toString()); // the recommended logs
            // load_more is looked up in the tab's view, and the list must grow past the two
            // recommended logs.
            loadMore(tab().findViewById(R.id.load_more));
            host.waitFor(() -> items(list).size() > 2, 5000);
            // Two recommended logs plus page 2 of the hot list, counting logs whose status is not
            // 4, less a first page of ten. For example, 14 such logs give 2 + 4 = 6 items.
            assertEquals(2 + logs.stream().filter(l -> l.status != 4).count() - 10, items(list).size()); // page 2 of the hot list
        } finally {
            logs.removeAll(extra);
        }
    }

    @Test
    public void shortcutTilesAndMoreLinksOpenTheirScreens() {
        Activity main = discovery();
        // ids and screens are parallel arrays: clicking ids[i] must open screens[i], and back
        // returns to the main activity before the next click.
        int[] ids = {R.id.intelligent, R.id.work, R.id.community, R.id.nearby, R.id.information, R.id.competition,
                R.id.rankings, R.id.discovery_match_recommend_more, R.id.discovery_rank_recommend_more,
                R.id.discovery_bird_recommend_more, R.id.discovery_point_recommend_more};
        // Some screens appear twice because a shortcut tile and a more link open the same screen.
        Class<?>[] screens = {MasterActivity.class, WorkActivity.class, CommunityActivity.class,
                PhotographerLocationListActivity.class, ArticleListActivity.class, MatchListActivity.class,
                RankActivity.class, MatchListActivity.class, RankActivity.class, FindBirdActivity.class,
                PhotographerLocationListActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i], open(main, ids[i]).getClass());
            host.back();
        }
        // the more links of articles and activities pick the list's type and category
        Activity articles = open(main, R.id.discovery_article_recommend_more);
        // The article more link is checked through its intent extra, then through the first page's
        // content.
        assertEquals("100", articles.getIntent().getStringExtra("extra_type"));
        View recommended = page(articles, 0).findViewById(R.id.article_list);
        host.waitFor(() -> tids(items(recommended)).equals(java.util.Arrays.asList("2001")), 5000); // 保护's recommended article only
        host.back();
        Activity activities = open(main, R.id.discovery_activity_recommend_more);
        host.waitFor(() -> ((ViewPager) activities.findViewById(R.id.viewpager)).getAdapter() != null, 5000);
        // The wait above is needed because the pager's current item is set only once its adapter
        // exists.
        assertEquals(2, ((ViewPager) activities.findViewById(R.id.viewpager)).getCurrentItem()); // 活动, cid 4
        host.back();
        // the places list opens a place
        Activity places = open(main, R.id.nearby);
        View list = places.findViewById(R.id.article_list);
        host.waitFor(() -> items(list).size() == 2, 5000);
        ((RecyclerView) list).findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle(300);
        assertEquals(PhotographDetailActivity.class, host.top().getClass());
        // The detail is opened with the row's pid as its article_id.
        assertEquals(items(list).get(0).pid, host.top().getIntent().getStringExtra("article_id"));
    }

    /**
     * Waits for the pager's adapter, then returns the view of the InfoAdapter fragment at index. A
     * fragment's getView is null until its view is created, so index must be a page the pager has
     * built.
     */
    private View page(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        host.waitFor(() -> pager.getAdapter() != null, 5000);
        return ((com.valbenex.lovebird.ui.me.adapter.InfoAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /**
     * The shown logs' tids, sorted, skipping null items and items with no tid, so a comparison
     * ignores list order and any articles.
     */
    private List<String> logsShown(View list) {
        List<String> out = new ArrayList<>();
        for (ArticleInfo a : items(list)) if (a != null && a.tid != null) out.add(a.tid);
        java.util.Collections.sort(out);
        return out;
    }

    /**
     * Opens the section picker from the community screen, waits until the chip group by id has
     * three chips, and clicks chip index. The caller checks where the picker returns.
     */
    private void pickSection(Activity community, int chips, int index) {
        open(community, R.id.community_filter_btn);
        assertEquals(CommunitySectionActivity.class, host.top().getClass());
        ViewGroup section = host.top().findViewById(chips);
        host.waitFor(() -> section.getChildCount() == 3, 5000);
        section.getChildAt(index).performClick();
        host.settle(300);
    }

    @Test
    public void communitySectionFilterAndPlaceNarrowTheNewestPage() {
        // the device is in 北京市; group 2 (上海) has three logs, none there; sort 2 (人文) has none there
        Activity community = host().start(CommunityActivity.class, null);
        View list = page(community, 0).findViewById(R.id.article_list);
        host.waitFor(() -> logsShown(list).size() >= 2, 5000);
        host.settle(1500); // the location fix and its address
        pickSection(community, R.id.section_association_fbl, 1);
        // Picking a section must close the picker and return to the community screen.
        assertEquals(CommunityActivity.class, host.top().getClass());
        host.waitFor(() -> logsShown(list).equals(java.util.Arrays.asList("1002", "1005", "1601")), 5000);
        pickSection(community, R.id.section_class_fbl, 1);
        host.waitFor(() -> logsShown(list).isEmpty(), 5000);
    }

    /**
     * Replaces the test's host with a new one and returns it, so a test can call start on it
     * directly.
     */
    private Host host() {
        host = new Host();
        return host;
    }

    @Test
    public void articleCategoriesOpenAtTheAskedCategoryAndCloseWhenThereAreNone() {
        Activity articles = host().start(ArticleListActivity.class, new Intent().putExtra("extra_cid", "4"));
        // Page index 2 is read because cid 4 is expected to open the third category.
        View list = page(articles, 2).findViewById(R.id.article_list);
        host.waitFor(() -> tids(items(list)).equals(java.util.Arrays.asList("2004", "2005")), 5000);
        assertEquals(3, ((ViewGroup) articles.findViewById(R.id.community_tag_ll)).getChildCount());
        host.back();
        // an empty catalogue closes the screen
        List<CatagoryInfo> categories = new ArrayList<>(server.store().seed.categories);
        server.store().seed.categories.clear();
        try {
            host.start(ArticleListActivity.class, null);
            host.waitFor(() -> host.top() == null, 5000);
        } finally {
            server.store().seed.categories.addAll(categories);
        }
    }

    @Test
    public void worksSwitchTabsAndOpenThePhotoBrowser() {
        Activity works = host().start(WorkActivity.class, null);
        // The good tab's list must show at least two rows, so row 1 exists for the image click
        // below.
        RecyclerView good = page(works, 0).findViewById(R.id.recyclerview_work);
        host.waitFor(() -> good.getAdapter().getItemCount() >= 2, 5000);
        open(works, R.id.work_tab_new);
        // Clicking the new tab must move the pager to page 1 and mark that tab selected.
        assertEquals(1, ((ViewPager) works.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(works.findViewById(R.id.work_tab_new).isSelected());
        open(works, R.id.work_tab_good);
        good.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_work_img_2).performClick();
        host.settle(300);
        assertEquals(PhotoBrowseActivity.class, host.top().getClass());
        Intent browse = host.top().getIntent();
        List<?> images = (List<?>) browse.getSerializableExtra("extra_image_list");
        assertTrue(images.size() >= 4);
        assertEquals(3, browse.getIntExtra("extra_image_index", -1)); // row 1's second image
    }

    /** A finger drags the view 300 px down and lets go. */
    static void pull(View view) {
        // Sends DOWN at y 100, ten MOVE events 30 px and 10 ms apart that reach y 400, then UP at
        // y 400 at 200 ms, all at the horizontal centre. The shared down time t makes them one
        // gesture.
        float x = view.getWidth() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, x, 100 + 30 * i, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, 400, 0));
    }

    @Test
    public void worksPullToRefreshAfterTheScreenIsRecreated() {
        // after a rotation: the page the pager restored takes the pull and ends it
        host().start(WorkActivity.class, null);
        host.waitFor(() -> ((RecyclerView) page(host.top(), 0).findViewById(R.id.recyclerview_work)).getAdapter().getItemCount() >= 2, 5000);
        // Recreates the first stack entry's activity, so ptr is looked up on the activity that
        // host.top() gives afterwards.
        host.stack.get(0).controller.recreate();
        host.settle(300);
        in.srain.cube.views.ptr.PtrFrameLayout ptr = host.top().findViewById(R.id.pull_to_refresh);
        pull(ptr);
        // The pull must start a refresh, and the restored page must end it by itself.
        assertTrue(ptr.isRefreshing());
        host.waitFor(() -> !ptr.isRefreshing(), 5000);
    }

    @Test
    public void mastersFollowAndOpenProfiles() {
        // User 3 follows the master in child 1, user 2. The button changes to its followed text,
        // and the store gains "3>2", written as follower>followed.
        loggedIn("3");
        Activity masters = host().start(MasterActivity.class, null);
        AdapterView<?> grid = masters.findViewById(R.id.master_list);
        host.waitFor(() -> grid.getChildCount() > 0 && grid.getChildAt(1).findViewById(R.id.master_follow) != null, 5000);
        TextView follow = grid.getChildAt(1).findViewById(R.id.master_follow);
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        host.waitFor(() -> "关注成功".equals(Host.toast()), 5000);
        assertTrue(server.store().follows.contains("3>2"));
        // The button is looked up again after settling rather than reusing follow, since the grid
        // may rebind its child views.
        host.settle(100);
        assertEquals("已关注", ((TextView) grid.getChildAt(1).findViewById(R.id.master_follow)).getText().toString());
        grid.getChildAt(1).findViewById(R.id.master_head).performClick();
        host.settle(300);
        assertEquals(UserActivity.class, host.top().getClass());
        assertEquals("2", host.top().getIntent().getStringExtra("extra_uid"));
    }

    @Test
    public void followingOneselfIsRefusedAndLeavesTheButton() {
        // the server refuses a follow of oneself
        loggedIn("1");
        Activity masters = host().start(MasterActivity.class, null);
        AdapterView<?> grid = masters.findViewById(R.id.master_list);
        host.waitFor(() -> grid.getChildCount() > 0 && grid.getChildAt(0).findViewById(R.id.master_follow) != null, 5000);
        // Child 0 is user 1's own entry. The server's refusal shows its message, and the button
        // keeps its follow text.
        grid.getChildAt(0).findViewById(R.id.master_follow).performClick();
        host.waitFor(() -> "不能关注自己".equals(Host.toast()), 5000);
        assertEquals("+关注", ((TextView) grid.getChildAt(0).findViewById(R.id.master_follow)).getText().toString());
    }

    @Test
    public void placeDetailShowsBirdsFollowsAndBrowsesItsImages() {
        loggedIn("4");
        // User 4 opens place 3001. Its bird chips must number three, and its author's follow
        // button must change after the click.
        Activity place = host().start(PhotographDetailActivity.class, new Intent().putExtra("article_id", "3001"));
        ViewGroup birds = place.findViewById(R.id.article_detail_bird_detail_fbl);
        host.waitFor(() -> birds.getChildCount() == 3, 5000);
        place.findViewById(R.id.user_follow_tv).performClick();
        host.waitFor(() -> "关注成功".equals(Host.toast()), 5000);
        assertEquals("已关注", ((TextView) place.findViewById(R.id.user_follow_tv)).getText().toString());
        // the hotel block's image is the place's second image
        ViewGroup hotel = place.findViewById(R.id.article_detail_hotel_detail_ll);
        // Clicks the last child of the hotel block. The browser must get the place's two images,
        // starting at index 1, whose aid is 6102.
        hotel.getChildAt(hotel.getChildCount() - 1).performClick();
        host.settle(300);
        assertEquals(PhotoBrowseActivity.class, host.top().getClass());
        List<?> images = (List<?>) host.top().getIntent().getSerializableExtra("extra_image_list");
        assertEquals(2, images.size());
        assertEquals("6102", ((WorkImageInfo) images.get(1)).aid);
        assertEquals(1, host.top().getIntent().getIntExtra("extra_image_index", -1));
    }

    @Test
    public void unknownPlaceShowsTheServersMessage() {
        // error path
        host().start(PhotographDetailActivity.class, new Intent().putExtra("article_id", "9999"));
        host.waitFor(() -> "拍鸟地不存在".equals(Host.toast()), 5000);
    }

    @Test
    public void bannersAndAdOpenTheirLinksByViewStatus() {
        // the discovery banners are a place (400) and a web page (300), the ad a bird (600)
        Activity main = discovery();
        // Each banner page view is clicked in turn and the screen it opens is recorded. Only
        // membership of both kinds is checked, not which page opened which.
        ViewGroup pages = ((com.bigkoo.convenientbanner.ConvenientBanner<?>) tab().findViewById(R.id.banner)).getViewPager();
        List<Class<?>> opened = new ArrayList<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            host.settle(300);
            opened.add(host.top().getClass());
            host.back();
        }
        assertTrue(opened.toString(), opened.contains(PhotographDetailActivity.class) && opened.contains(H5Activity.class));
        Activity bird = open(main, R.id.discovery_ad_iv);
        assertEquals(BirdDetailActivity.class, bird.getClass());
        assertEquals("B005", bird.getIntent().getStringExtra("bird_code"));
        host.back();
        // an unknown kind or an empty id opens nothing
        com.valbenex.common.util.AppUtils.openLinkByStatus(0, "1", main);
        com.valbenex.common.util.AppUtils.openLinkByStatus(100, "", main);
        host.settle(200);
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void communityTabsFollowASwipedPage() {
        Activity community = host().start(CommunityActivity.class, null);
        ((ViewPager) community.findViewById(R.id.viewpager)).setCurrentItem(2);
        host.settle(300);
        assertTrue(community.findViewById(R.id.community_tab_nearby).isSelected());
        assertFalse(community.findViewById(R.id.community_tab_new).isSelected());
        assertEquals(View.GONE, community.findViewById(R.id.community_filter_btn).getVisibility());
    }
}
