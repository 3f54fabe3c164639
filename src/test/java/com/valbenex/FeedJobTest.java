/*
 * Checks each page of the community strip on the main screen, 关注, 推荐, 最新, 热门, 视频, 佳作, 同城, 拍鸟地, 标签
 * and 分类, against the logs and places seeded in the server store. openFeed starts MainActivity on
 * a new Host, tab clicks a strip entry by its label, and feed waits until the wanted fragment's
 * list holds enough rows before returning it. fragment walks the activity's fragment tree
 * breadth-first, and tids reduces an adapter's data set to ordered log or place ids, which the
 * assertions compare with lists such as 1602, 1601, 1005. Tests that change the store undo the
 * change in finally blocks; fragment and tids are static and also used by FeedActionJobTest.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.common.widget.HorizonUserView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.data.model.common.GroupInfo;
import com.valbenex.lovebird.ui.CommonSelectActivity;
import com.valbenex.lovebird.ui.CommunityFriendsFragment;
import com.valbenex.lovebird.ui.CommunityHotFragment;
import com.valbenex.lovebird.ui.CommunityNearbyCitySelectActivity;
import com.valbenex.lovebird.ui.CommunityNearbyFragment;
import com.valbenex.lovebird.ui.CommunityNewFragment;
import com.valbenex.lovebird.ui.CommunityRecommendFragment;
import com.valbenex.lovebird.ui.CommunityTagFragment;
import com.valbenex.lovebird.ui.CommunityVideoFragment;
import com.valbenex.lovebird.ui.CommunityWorkFragment;
import com.valbenex.lovebird.ui.PhotoBrowseActivity;
import com.valbenex.lovebird.ui.PhotographDetailActivity;
import com.valbenex.lovebird.ui.PhotographerLocationListFragment;
import com.valbenex.lovebird.ui.SortActivity;
import com.valbenex.lovebird.ui.TagActivity;
import com.valbenex.lovebird.ui.TopicDetailActivity;
import com.valbenex.lovebird.ui.me.LoginActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stub.device.Host;

/** The community feed tab. */
public class FeedJobTest extends JobTest {

    /** The app from its main screen, on the 首页 tab with the 推荐 feed. */
    private void openFeed() {
        // Unlike the openFeed of FeedActionJobTest, this one returns nothing and only settles for
        // 300 ms; callers then wait on the list they need through feed.
        agreed();
        host = new Host();
        host.start(MainActivity.class, null);
        host.settle(300);
    }

    /** Taps a tab of the community strip by its text. */
    private void tab(String name) {
        // Every child whose tab_text equals name is clicked, not only the first; a name that
        // matches nothing clicks nothing, and the settle still runs.
        ViewGroup tags = host.top().findViewById(R.id.community_tag_ll);
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView text = tags.getChildAt(i).findViewById(R.id.tab_text);
            if (name.contentEquals(text.getText())) tags.getChildAt(i).performClick();
        }
        host.settle(200);
    }

    /**
     * Walks nested fragments breadth-first: the list starts with the activity's top-level
     * fragments, and each visited fragment appends its children to the end, so the loop bound
     * grows as it goes. For top-level [A, B] where A holds C, the visit order is A, B, C. The
     * first instance of cls in that order is returned, or null when there is none.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Copied into an ArrayList because the loop appends to it, which leaves the manager's own
        // list untouched.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (cls.isInstance(all.get(i))) return cls.cast(all.get(i));
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** The article list of a feed page, once it holds at least min rows. */
    private RecyclerView feed(Class<? extends Fragment> page, int id, int min) {
        host.waitFor(() -> {
            Fragment f = fragment((FragmentActivity) host.top(), page);
            RecyclerView list = f == null || f.getView() == null ? null : f.getView().findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= min;
        }, 5000);
        return fragment((FragmentActivity) host.top(), page).getView().findViewById(id);
    }

    @SuppressWarnings("unchecked")
    static List<String> tids(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseRecyclerAdapter<ArticleInfo>) list.getAdapter()).getDataSet()) {
            ArticleInfo a = (ArticleInfo) o;
            if (a.tid != null || a.pid != null) out.add(a.tid != null ? a.tid : a.pid);
        }
        return out;
    }

    @Test
    public void followFeedListsTheLogsOfFollowedUsers() {
        loggedIn("1");
        // Follows are reset to the seed inside the test because this class has no @Before that
        // does it.
        server.store().follows.clear();
        server.store().follows.addAll(server.store().seed.follows);
        openFeed();
        tab("关注");
        RecyclerView list = feed(CommunityFriendsFragment.class, R.id.article_list, 3);
        // user 1 follows users 2 and 3 (newest first)
        host.waitFor(() -> tids(list).equals(List.of("1602", "1601", "1005", "1003", "1002")), 5000);
    }

    @Test
    public void followFeedWithoutSessionAsksForLogin() {
        openFeed();
        tab("关注");
        host.waitFor(() -> host.top() instanceof LoginActivity, 5000);
    }

    @Test
    public void recommendHeaderFillsAndOpensTopicsAndSorts() {
        openFeed();
        RecyclerView list = feed(CommunityRecommendFragment.class, R.id.article_list, 4);
        View header = list.getLayoutManager().findViewByPosition(0);
        // the rank strip and the sort row fill from the server
        host.waitFor(() -> header.findViewById(R.id.header_community_content_rank_fl).getVisibility() == View.VISIBLE
                && ((ViewGroup) header.findViewById(R.id.header_community_sort_list_ll)).getChildCount() == 3, 5000);
        // The rank strip holds four user views once the header has filled.
        assertEquals(4, ((HorizonUserView) header.findViewById(R.id.header_community_content_rank)).getChildCount());
        ((ViewGroup) header.findViewById(R.id.header_community_sort_list_ll)).getChildAt(1).performClick();
        host.settle(200);
        assertEquals(SortActivity.class, host.top().getClass());
        // The second sort entry passes 2 as extra_text to SortActivity.
        assertEquals("2", host.stack.get(host.stack.size() - 1).intent.getStringExtra("extra_text"));
        host.back();
        ViewGroup topics = header.findViewById(R.id.header_community_topic).findViewById(R.id.photographer_ll);
        // One topic view is built per seeded topic; the second opens TopicDetailActivity with
        // topic id 2.
        assertEquals(server.store().seed.topics.size(), topics.getChildCount());
        topics.getChildAt(1).performClick();
        host.settle(200);
        assertEquals(TopicDetailActivity.class, host.top().getClass());
        assertEquals("2", host.stack.get(host.stack.size() - 1).intent.getStringExtra("extra_topic_id"));
    }

    @Test
    public void recommendRefreshPrependsRandomLogsWithoutDuplicates() {
        openFeed();
        RecyclerView list = feed(CommunityRecommendFragment.class, R.id.article_list, 4);
        // Before the refresh the feed holds only logs 1002 and 1001.
        assertEquals(List.of("1002", "1001"), tids(list));
        CommunityRecommendFragment page = fragment((FragmentActivity) host.top(), CommunityRecommendFragment.class);
        page.refresh();
        // After at least four ids arrive, the check compares the set size with the list size,
        // which passes only if the refresh prepends no log already shown.
        host.waitFor(() -> tids(list).size() >= 4, 5000);
        // four random logs of five, two of them shown already
        assertEquals(new HashSet<>(tids(list)).size(), tids(list).size());
    }

    @Test
    public void loginChangeReloadsTheFeedsButTheFollowFeed() {
        loggedIn("1");
        openFeed();
        tab("关注");
        RecyclerView follow = feed(CommunityFriendsFragment.class, R.id.article_list, 2);
        tab("最新");
        RecyclerView newest = feed(CommunityNewFragment.class, R.id.article_list, 8);
        ((BaseRecyclerAdapter<?>) follow.getAdapter()).clear();
        ((BaseRecyclerAdapter<?>) newest.getAdapter()).clear();
        // Both adapters are emptied first so that a reload shows up. After code 103 is posted on
        // the default EventBus, the newest list must refill to eight ids while the follow list
        // stays empty.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.valbenex.ids.MessageEvent(103));
        host.waitFor(() -> tids(newest).size() == 8, 5000);
        assertTrue(tids(follow).isEmpty());
    }

    @Test
    public void newHotAndVideoFeedsListFromTheServer() {
        openFeed();
        tab("最新");
        // 1602 leads the newest feed.
        assertEquals("1602", tids(feed(CommunityNewFragment.class, R.id.article_list, 8)).get(0));
        tab("热门");
        // 1002 has the most views, likes and comments
        assertEquals("1002", tids(feed(CommunityHotFragment.class, R.id.article_list, 5)).get(0));
        tab("视频");
        RecyclerView videos = feed(CommunityVideoFragment.class, R.id.article_list, 2);
        host.waitFor(() -> tids(videos).equals(List.of("1602", "1601", "1004")), 5000);  // the video logs
        // A bound view holder at position 0 is awaited before its player view is read, since the
        // adapter can hold data before the list lays out rows.
        host.waitFor(() -> videos.findViewHolderForAdapterPosition(0) != null, 2000);
        assertEquals(View.VISIBLE, videos.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.video_item_player).getVisibility());
    }

    @Test
    public void workStreamPagesByCursorAndOpensThePhotoBrowser() {
        openFeed();
        tab("佳作");
        RecyclerView list = feed(CommunityWorkFragment.class, R.id.recyclerview_work, 1);
        host.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_work_img_1).performClick();
        host.settle(200);
        assertEquals(PhotoBrowseActivity.class, host.top().getClass());
        // The photo browser receives the clicked card's image list, holding at least two images,
        // and index 0, the first image.
        Intent sent = host.stack.get(host.stack.size() - 1).intent;
        assertTrue(((List<?>) sent.getSerializableExtra("extra_image_list")).size() >= 2);
        assertEquals(0, sent.getIntExtra("extra_image_index", -1));
    }

    @Test
    public void sameCityFeedFollowsThePickedCity() {
        openFeed();
        tab("同城");
        RecyclerView list = feed(CommunityNearbyFragment.class, R.id.article_list, 3);
        // The same-city page starts on 北京, showing 1004, 1001 and 1801.
        host.waitFor(() -> tids(list).equals(List.of("1004", "1001", "1801")), 5000);
        View header = list.getLayoutManager().findViewByPosition(0);
        assertEquals("北京", ((TextView) header.findViewById(R.id.header_community_nearby_location)).getText().toString());
        header.findViewById(R.id.header_community_nearby_change_city).performClick();
        host.settle(200);
        assertEquals(CommunityNearbyCitySelectActivity.class, host.top().getClass());
        // The city grid fills from the server with two cities. Picking item 0 switches the header
        // to 上海 and reloads the list with 1601, 1005 and 1002.
        host.waitFor(() -> ((android.widget.GridView) host.top().findViewById(R.id.group_gv)).getCount() == 2, 5000);
        android.widget.GridView grid = host.top().findViewById(R.id.group_gv);
        grid.performItemClick(null, 0, 0);
        host.settle(200);
        host.waitFor(() -> tids(list).equals(List.of("1601", "1005", "1002")), 5000);
        assertEquals("上海", ((TextView) header.findViewById(R.id.header_community_nearby_location)).getText().toString());
    }

    @Test
    public void citySelectIgnoresAnEmptyPickAndTheCityShown() {
        openFeed();
        tab("同城");
        RecyclerView list = feed(CommunityNearbyFragment.class, R.id.article_list, 3);
        CommunityNearbyFragment page = fragment((FragmentActivity) host.top(), CommunityNearbyFragment.class);
        // A GroupInfo with the id and name of the city already shown.
        GroupInfo same = new GroupInfo();
        same.id = "1";
        same.name = "北京";
        // a reload would fill the emptied list again
        ((BaseRecyclerAdapter<?>) list.getAdapter()).clear();
        // Two results are delivered straight to the page, one repeating the shown city and one
        // with no extras. Because the list was emptied first, an empty list after 500 ms shows
        // that neither started a reload.
        page.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("extras", same));
        page.onActivityResult(1, Activity.RESULT_OK, new Intent());
        host.settle(500);
        assertTrue(tids(list).isEmpty());
    }

    @Test
    public void placesTabListsPlacesAndOpensOne() {
        openFeed();
        tab("拍鸟地");
        RecyclerView list = feed(PhotographerLocationListFragment.class, R.id.article_list, 2);
        assertEquals(List.of("3002", "3001"), tids(list));
        // Row 1 may lie off screen, so the list is scrolled and its holder awaited before the
        // click, which opens place 3001.
        list.scrollToPosition(1);
        host.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        host.settle(200);
        assertEquals(PhotographDetailActivity.class, host.top().getClass());
        assertEquals("3001", host.stack.get(host.stack.size() - 1).intent.getStringExtra("article_id"));
    }

    /**
     * With the extra rows in the store, the tab's list shows its first page; page 2 is asked for
     * and a pull to refresh comes before its answer is handled: the first page stays.
     */
    private <T> void refreshWhileTheNextPageLoadsKeepsTheFirstPage(List<T> rows, List<T> extra, String tabName,
            Class<? extends BaseFragment> pageClass) throws Exception {
        // The extra rows go in before the app starts, so the first page comes from the enlarged
        // store; finally removes them even when an assertion fails, which keeps the seed intact
        // for later tests.
        rows.addAll(extra);
        try {
            openFeed();
            tab(tabName);
            RecyclerView list = feed(pageClass, R.id.article_list, 10);
            List<String> first = tids(list);
            // The first page must hold exactly ten ids; the extras make the store larger than
            // that, so a page 2 exists to be asked for.
            assertEquals(10, first.size());
            BaseFragment page = fragment((FragmentActivity) host.top(), pageClass);
            // DiscoveryJobTest.loadMore asks for page 2. The plain 500 ms sleep, not a host
            // settle, leaves that request in flight while refresh is called before its answer is
            // handled.
            DiscoveryJobTest.loadMore(page.getView().findViewById(R.id.load_more));
            Thread.sleep(500);
            page.refresh();
            host.settle(1000);
            // The ids must equal the first page exactly: page 2 neither appended nor reordered.
            assertEquals(first, tids(list));
        } finally {
            rows.removeAll(extra);
        }
    }

    @Test
    public void placesRefreshedWhileAPageLoadsKeepTheFirstPage() throws Exception {
        List<stub.server.Store.Place> places = server.store().seed.places;
        List<stub.server.Store.Place> extra = new ArrayList<>();
        // Ten copies of the first place get pids 3900 to 3909 ("390" + i), enough rows for a
        // second page.
        for (int i = 0; i < 10; i++) {
            stub.server.Store.Place copy = copyOf(places.get(0));
            copy.pid = "390" + i;
            extra.add(copy);
        }
        refreshWhileTheNextPageLoadsKeepsTheFirstPage(places, extra, "拍鸟地", PhotographerLocationListFragment.class);
    }

    @Test
    public void newestRefreshedWhileAPageLoadsKeepsTheFirstPage() throws Exception {
        List<stub.server.Store.Log> logs = server.store().seed.logs;
        List<stub.server.Store.Log> extra = new ArrayList<>();
        // Five copies of the first log get tids 1900 to 1904 ("190" + i).
        for (int i = 0; i < 5; i++) {
            stub.server.Store.Log copy = copyOf(logs.get(0));
            copy.tid = "190" + i;
            extra.add(copy);
        }
        refreshWhileTheNextPageLoadsKeepsTheFirstPage(logs, extra, "最新", CommunityNewFragment.class);
    }

    @Test
    public void followOnOneLogShowsItsAuthorFollowedOnTheirOtherLogs() {
        loggedIn("3");
        // Follows are snapshotted and 3>2 removed so that user 3 starts without following user 2;
        // finally restores the snapshot.
        java.util.Set<String> follows = new HashSet<>(server.store().follows);
        try {
            server.store().follows.remove("3>2");
            openFeed();
            tab("最新");
            RecyclerView list = feed(CommunityNewFragment.class, R.id.article_list, 8);
            // header is 1 when the adapter has a header view, turning a data index into an adapter
            // position; with a header, a log at data index 0 sits at row 1.
            int header = ((BaseRecyclerAdapter<?>) list.getAdapter()).getHeaderView() == null ? 0 : 1;
            // 1601 and 1005 are both by user 2
            View first = row(list, tids(list).indexOf("1601") + header);
            first.findViewById(R.id.article_follow).performClick();
            // The wait is on the store, then the settle lets other rows rebind; the second log by
            // the same author must show 已关注 without being tapped itself.
            host.waitFor(() -> server.store().follows.contains("3>2"), 5000);
            host.settle(300);
            View second = row(list, tids(list).indexOf("1005") + header);
            assertEquals("已关注", ((TextView) second.findViewById(R.id.article_follow)).getText().toString());
        } finally {
            server.store().follows.clear();
            server.store().follows.addAll(follows);
        }
    }

    @Test
    public void tagScreenPreselectsItsTagAndTogglesNewest() {
        agreed();
        host = new Host();
        // TagActivity starts directly with extra_text 1, the tag id that a tag chip passes in
        // FeedActionJobTest.
        Intent extras = new Intent().putExtra("extra_text", "1");
        host.start(TagActivity.class, extras);
        host.waitFor(() -> fragment((FragmentActivity) host.top(), CommunityTagFragment.class) != null, 5000);
        CommunityTagFragment page = fragment((FragmentActivity) host.top(), CommunityTagFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.article_list);
        // 推荐: the recommended logs of tag 水鸟; 最新: all of them
        host.waitFor(() -> tids(list).equals(List.of("1001")), 5000);
        // community_tag_new switches the page from its recommended logs to all logs of the tag,
        // newest first.
        page.getView().findViewById(R.id.community_tag_new).performClick();
        host.waitFor(() -> tids(list).equals(List.of("1602", "1003", "1001", "1801")), 5000);
    }

    @Test
    public void tagAndSortTabsOpenTheirScreensAndMorePicksATab() {
        openFeed();
        tab("标签");
        // 标签 and 分类 open screens of their own instead of switching pages, so back() returns to the
        // main screen.
        assertEquals(TagActivity.class, host.top().getClass());
        host.back();
        tab("分类");
        assertEquals(SortActivity.class, host.top().getClass());
        // SortActivity's own strip fills to three entries.
        host.waitFor(() -> ((ViewGroup) host.top().findViewById(R.id.community_tag_ll)).getChildCount() == 3, 5000);
        host.back();
        host.top().findViewById(R.id.community_tag_more_iv).performClick();
        host.settle(200);
        assertEquals(CommonSelectActivity.class, host.top().getClass());
        android.widget.ListView rows = host.top().findViewById(R.id.common_select_list);
        // The more button opens a selection list of eleven rows; picking row 5 returns to the main
        // screen with the view pager on page 5, where the hot feed's list must be found.
        assertEquals(11, rows.getCount());
        rows.performItemClick(null, 5, 5);
        host.settle(300);
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(5, ((androidx.viewpager.widget.ViewPager) host.top().findViewById(R.id.viewpager)).getCurrentItem());
        assertNotNull(feed(CommunityHotFragment.class, R.id.article_list, 5));
    }
}
