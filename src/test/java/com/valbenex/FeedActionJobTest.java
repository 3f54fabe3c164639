/*
 * Drives the app from the main screen's 推荐 feed and checks both the views and the server's store
 * after taps on feed cards, suggested-user cards, the search screen, the bird-song list and the
 * nearby map. Each test reaches its feed through openFeed, which starts MainActivity on a new
 * Host; feed then waits until the CommunityRecommendFragment list is filled. keepStore and
 * restoreStore bracket every test: follows are reset to the seeded follows before it, and follows,
 * ups and collects get back their prior contents after it. Taps go through tap, which clicks and
 * then lets the host settle before any assertion reads views or the store.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.ui.ArticleBirdDetailActivity;
import com.valbenex.lovebird.ui.BaseDetailActivity;
import com.valbenex.lovebird.ui.BirdDetailActivity;
import com.valbenex.lovebird.ui.BirdSongListActivity;
import com.valbenex.lovebird.ui.CommunityRecommendFragment;
import com.valbenex.lovebird.ui.MasterActivity;
import com.valbenex.lovebird.ui.NearByActivity;
import com.valbenex.lovebird.ui.SearchActivity;
import com.valbenex.lovebird.ui.TagActivity;
import com.valbenex.lovebird.ui.TopicDetailActivity;
import com.valbenex.lovebird.ui.UserActivity;
import com.valbenex.lovebird.ui.me.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stub.device.Host;

/** Acting on the community feed: cards, suggested users, search, bird songs, nearby. */
public class FeedActionJobTest extends JobTest {

    /** The 推荐 feed of the main screen: header, 1002, 1001, the suggested users. */
    private RecyclerView openFeed() {
        // A new Host replaces the field on each call, so host.top() afterwards reports the freshly
        // started main screen, not one a previous call left.
        agreed();
        host = new Host();
        host.start(MainActivity.class, null);
        return feed();
    }

    /**
     * Polls for up to 5000 ms until FeedJobTest.fragment finds the recommend page through the
     * nested fragment managers and its article_list adapter reports at least four items, the
     * header, 1002, 1001 and the suggested users that the tests read as rows 0 to 3. It then
     * repeats the lookup and returns the list, which assumes the wait succeeded.
     */
    private RecyclerView feed() {
        host.waitFor(() -> {
            CommunityRecommendFragment f = FeedJobTest.fragment((FragmentActivity) host.top(), CommunityRecommendFragment.class);
            RecyclerView list = f == null ? null : f.getView().findViewById(R.id.article_list);
            return list != null && list.getAdapter().getItemCount() >= 4;
        }, 5000);
        return FeedJobTest.fragment((FragmentActivity) host.top(), CommunityRecommendFragment.class).getView().findViewById(R.id.article_list);
    }

    /**
     * Snapshots of the server store taken in keepStore and written back in restoreStore. ups is
     * keyed by log (ups.get("1002") holds the ids of users who liked it), while collects is read
     * per user through store().set(collects, "3").
     */
    private java.util.Set<String> follows;
    private java.util.Map<String, java.util.LinkedHashSet<String>> ups, collects;

    /** The server outlives a test: a test starts from the seeded follows, and what it follows, likes and collects is undone after it. */
    @Before
    public void keepStore() {
        // Copies are taken instead of references because the store's own collections are cleared
        // and refilled below and in restoreStore; a reference would be emptied along with them.
        follows = new java.util.LinkedHashSet<>(server.store().follows);
        ups = copy(server.store().ups);
        collects = copy(server.store().collects);
        // Only follows are reset to the seed here; ups and collects start from whatever the store
        // holds and are only put back afterwards.
        server.store().follows.clear();
        server.store().follows.addAll(server.store().seed.follows);
    }

    @After
    public void restoreStore() {
        // Clearing before refilling drops entries the test added, such as 3>2, instead of merging
        // them into the snapshot.
        server.store().follows.clear();
        server.store().follows.addAll(follows);
        server.store().ups.clear();
        server.store().ups.putAll(ups);
        server.store().collects.clear();
        server.store().collects.putAll(collects);
    }

    /**
     * Copies one level deep: each value set goes into a new LinkedHashSet, so later changes to the
     * store's sets cannot reach the snapshot. The outer map is a HashMap, so key order is not
     * kept, while each set keeps its element order.
     */
    private static java.util.Map<String, java.util.LinkedHashSet<String>> copy(java.util.Map<String, java.util.LinkedHashSet<String>> m) {
        java.util.Map<String, java.util.LinkedHashSet<String>> out = new java.util.HashMap<>();
        m.forEach((k, v) -> out.put(k, new java.util.LinkedHashSet<>(v)));
        return out;
    }

    /**
     * The click runs synchronously; the 300 ms settle gives server replies, toasts and row rebinds
     * time to land before the caller asserts.
     */
    private void tap(View view) {
        view.performClick();
        host.settle(300);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The intent of the newest entry in the host's stack, that is of the screen the tap just
     * started, used to check the extras that were passed.
     */
    private Intent sent() {
        return host.stack.get(host.stack.size() - 1).intent;
    }

    @Test
    public void cardLikeCollectFollowAndShare() {
        loggedIn("3");
        RecyclerView list = openFeed();
        View card = row(list, 1);  // 1002 by user 2, liked by user 1
        tap(card.findViewById(R.id.article_like));
        // The toast and the store are checked separately: the toast shows what the app reported,
        // and the ups set shows that the server recorded user 3.
        assertEquals("点赞成功", Host.toast());
        assertTrue(server.store().ups.get("1002").contains("3"));
        // The row is looked up again instead of reusing card, so the assertion reads whichever
        // view the list now binds at position 1. The count of 2 is the seeded like plus user 3's.
        assertEquals("2", text(row(list, 1), R.id.article_like));
        // liking is one-way: a second tap counts no second like
        tap(row(list, 1).findViewById(R.id.article_like));
        assertEquals("2", text(row(list, 1), R.id.article_like));
        assertTrue(row(list, 1).findViewById(R.id.article_like).isSelected());
        assertTrue(server.store().ups.get("1002").contains("3"));

        // Collect toggles, unlike like: the first tap selects the button, the second unselects it,
        // and 1002 then drops out of user 3's collect set.
        tap(row(list, 1).findViewById(R.id.article_collect));
        assertTrue(row(list, 1).findViewById(R.id.article_collect).isSelected());
        tap(row(list, 1).findViewById(R.id.article_collect));
        assertEquals("已取消收藏", Host.toast());
        assertTrue(!row(list, 1).findViewById(R.id.article_collect).isSelected());
        assertTrue(!server.store().set(server.store().collects, "3").contains("1002"));

        // A follow from the card is stored as the key 3>2, follower before followee.
        tap(row(list, 1).findViewById(R.id.article_follow));
        assertEquals("已关注", text(row(list, 1), R.id.article_follow));
        assertTrue(server.store().follows.contains("3>2"));

        // The share count is compared with its value before the tap and not with a fixed number,
        // because ShareAction's counter is static and earlier tests may have shared already.
        int shares = ShareAction.getShareCount();
        tap(row(list, 1).findViewById(R.id.article_forward));
        assertEquals(shares + 1, ShareAction.getShareCount());
        // The shared web page's URL ends with the log's id, here 1002.
        assertTrue(((UMWeb) ShareAction.getLastMedia()).toUrl().endsWith("/web/log_1002.html"));
    }

    @Test
    public void likeWithoutSessionAsksForLogin() {
        RecyclerView list = openFeed();
        // without a session the server refuses (4000) and the app asks for a login
        tap(row(list, 1).findViewById(R.id.article_like));
        host.waitFor(() -> host.top() instanceof LoginActivity, 5000);
        // The ups set of 1002 still holds only its one seeded like, so the refused request changed
        // nothing in the store.
        assertTrue(server.store().ups.get("1002").size() == 1);
    }

    @Test
    public void collectingAGoneLogShowsTheServerMessage() {
        loggedIn("3");
        RecyclerView list = openFeed();
        // Log 1002 is removed from the seed while the feed already shows it, so the collect
        // request names a log the server no longer finds. Its index is kept so that the finally
        // block reinserts it at the same place and later tests see the seed unchanged.
        stub.server.Store.Log gone = server.store().log("1002");
        int at = server.store().seed.logs.indexOf(gone);
        server.store().seed.logs.remove(gone);
        try {
            tap(row(list, 1).findViewById(R.id.article_collect));
            assertEquals("内容不存在", Host.toast());
            assertTrue(!row(list, 1).findViewById(R.id.article_collect).isSelected());
        } finally {
            server.store().seed.logs.add(at, gone);
        }
    }

    @Test
    public void cardOpensTheLogItsChipsAndAuthors() {
        loggedIn("1");
        RecyclerView list = openFeed();
        tap(row(list, 1));
        assertEquals(ArticleBirdDetailActivity.class, host.top().getClass());
        assertEquals("1002", sent().getStringExtra("article_id"));
        // Each back() returns to the main screen so that the next row(list, …) reads the same feed
        // list.
        host.back();
        tap(row(list, 1).findViewById(R.id.article_comment));
        assertTrue(sent().getBooleanExtra(BaseDetailActivity.EXTRA_INPUT_COMMENT, false));
        host.back();
        tap(row(list, 1).findViewById(R.id.article_head));
        assertEquals(UserActivity.class, host.top().getClass());
        assertEquals("2", sent().getStringExtra("extra_uid"));
        host.back();
        // my own log: the one main screen shows my profile tab; the user goes back to 首页
        tap(row(list, 2).findViewById(R.id.article_head));
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(4, host.top().getIntent().getIntExtra("startIdx", -1));
        // Tab 0 of the TabWidget returns to the first tab; feed() is called again because the list
        // read earlier belongs to the screen shown before the profile tab.
        tap(((android.widget.TabWidget) host.top().findViewById(android.R.id.tabs)).getChildTabViewAt(0));
        list = feed();
        // Row 2 is log 1001. Chip 0 of its label strip is a bird and opens its detail with code
        // B001; chip 1, 水鸟, is a tag, and its tap passes the tag's id 1 as extra_text, not the
        // tag's text.
        ViewGroup chips = row(list, 2).findViewById(R.id.article_label).findViewById(R.id.article_label_fbl);
        tap(chips.getChildAt(0));
        assertEquals(BirdDetailActivity.class, host.top().getClass());
        assertEquals("B001", sent().getStringExtra("bird_code"));
        host.back();
        assertEquals("水鸟", ((TextView) chips.getChildAt(1)).getText().toString());
        tap(chips.getChildAt(1));
        assertEquals(TagActivity.class, host.top().getClass());
        assertEquals("1", sent().getStringExtra("extra_text"));
        host.back();
        // Topic chips use the same flow-layout id inside article_topic, so the search is narrowed
        // to that container first to tell them apart from the label chips.
        ViewGroup topics = row(list, 2).findViewById(R.id.article_topic).findViewById(R.id.article_label_fbl);
        tap(topics.getChildAt(0));
        assertEquals(TopicDetailActivity.class, host.top().getClass());
        assertEquals("1", sent().getStringExtra("extra_topic_id"));
    }

    @Test
    public void suggestedUsersFollowOpenAndMore() {
        loggedIn("2");
        RecyclerView list = openFeed();
        View users = row(list, 3);
        ViewGroup cards = users.findViewById(R.id.interested_user_ll);
        host.waitFor(() -> cards.getChildCount() == 2, 5000);  // users 3 and 4; user 2 follows 1
        // Following from the first suggestion card stores 2>3, and the card's button text changes
        // to 已关注.
        tap(cards.getChildAt(0).findViewById(R.id.interested_user_follow_btn));
        assertEquals("已关注", text(cards.getChildAt(0), R.id.interested_user_follow_btn));
        assertTrue(server.store().follows.contains("2>3"));
        tap(cards.getChildAt(1));
        assertEquals(UserActivity.class, host.top().getClass());
        assertEquals("4", sent().getStringExtra("extra_uid"));
        host.back();
        // The more link on the suggestions row opens MasterActivity.
        tap(users.findViewById(R.id.interested_user_more));
        assertEquals(MasterActivity.class, host.top().getClass());
    }

    /**
     * Opens SearchActivity either through the header's bird-song button on row 0 or by tapping the
     * main screen's search field. The cast assumes the new screen is on top once tap's settle
     * ends.
     */
    private SearchActivity openSearch(boolean birdSong) {
        RecyclerView list = openFeed();
        if (birdSong) tap(row(list, 0).findViewById(R.id.btn_bird_song));
        else tap(host.top().findViewById(R.id.search_et));
        return (SearchActivity) host.top();
    }

    /**
     * Reads the size of the adapter's data set and not getItemCount, so only result items are
     * counted.
     */
    private static int size(RecyclerView list) {
        return ((com.valbenex.common.base.BaseRecyclerAdapter<?>) list.getAdapter()).getDataSet().size();
    }

    /**
     * Looks up the list on the current top screen and waits up to 5000 ms for at least min items;
     * min only bounds the wait, and callers assert the exact size themselves.
     */
    private RecyclerView results(int min) {
        RecyclerView list = host.top().findViewById(R.id.article_list);
        host.waitFor(() -> size(list) >= min, 5000);
        return list;
    }

    @Test
    public void searchBirdsLogsUsersAndArticles() {
        loggedIn("1");
        SearchActivity search = openSearch(false);
        assertEquals(7, size(results(7)));  // an empty keyword finds every bird
        ((EditText) search.findViewById(R.id.search_et)).setText("鹭");
        // results(1) is called inside the lambda, so the list is looked up again on each poll
        // until the filtered answer of two birds replaces the seven.
        host.waitFor(() -> size(results(1)) == 2, 5000);  // 白鹭, 黄嘴白鹭
        tap(row(results(1), 0));
        assertEquals(BirdDetailActivity.class, host.top().getClass());
        assertEquals("B001", sent().getStringExtra("bird_code"));
        host.back();

        ((EditText) search.findViewById(R.id.search_et)).setText("鸟");
        // The keyword 鸟 carries over when the user tab is picked. Because of the seeded follow
        // 1>2, the follow button on the second result unfollows, the toast confirms the cancel,
        // and 1>2 leaves the store.
        tap(search.findViewById(R.id.search_user_rb));
        RecyclerView users = results(2);
        assertEquals(2, size(users));  // 林间鸟友, 观鸟达人
        tap(row(users, 1).findViewById(R.id.follow));
        assertEquals("已取消关注", Host.toast());
        assertTrue(!server.store().follows.contains("1>2"));

        ((EditText) search.findViewById(R.id.search_et)).setText("翠鸟");
        tap(search.findViewById(R.id.search_blog_rb));
        // Blog results are compared by log id through FeedJobTest.tids; only 1002 matches 翠鸟.
        host.waitFor(() -> FeedJobTest.tids(results(1)).equals(java.util.List.of("1002")), 5000);
        // The equipment tab is picked before its keyword is typed; the wait expects exactly one
        // result for 湿地.
        tap(search.findViewById(R.id.search_equipment_rb));
        ((EditText) search.findViewById(R.id.search_et)).setText("湿地");
        host.waitFor(() -> size(results(1)) == 1, 5000);
    }

    @Test
    public void searchPagingStopsAtAnEmptyPage() {
        SearchActivity search = openSearch(false);
        RecyclerView list = results(7);
        // the second page is empty: the first stays and paging ends
        host.settle(100);
        try {
            // The handler is a private field of LoadMoreRecycleViewContainer, so reflection reads
            // it from the screen's load_more view and calls onLoadMore directly. A missing field
            // or an access failure becomes an AssertionError instead of a checked exception.
            java.lang.reflect.Field f = com.valbenex.common.widget.LoadMoreRecycleViewContainer.class
                    .getDeclaredField("mLoadMoreHandler");
            f.setAccessible(true);
            ((in.srain.cube.views.loadmore.LoadMoreHandler) f.get(search.findViewById(R.id.load_more))).onLoadMore(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        host.settle(500);
        // Still seven after the empty second page: nothing was appended and the first page was not
        // replaced.
        assertEquals(7, size(list));
    }

    @Test
    public void quickTypingShowsOnlyTheLastWordsFirstPage() {
        SearchActivity search = openSearch(false);
        results(7);
        // two first pages in flight at once: each replaces the list, none is appended
        ((EditText) search.findViewById(R.id.search_et)).setText("鹭");
        ((EditText) search.findViewById(R.id.search_et)).setText("白鹭");
        // Both setText calls start their first page before either answer is handled. Each keyword
        // finds the same two birds, so a list that appended instead of replacing would hold four
        // and fail the check for two.
        host.settle(1000);
        assertEquals(2, size(results(2)));  // 白鹭, 黄嘴白鹭
    }

    @Test
    public void birdSongSearchOpensTheSongsAndOneplays() {
        SearchActivity search = openSearch(true);
        // Entered through the bird-song button, the search screen hides search_ll but keeps the
        // keyword field shown.
        assertEquals(View.GONE, search.findViewById(R.id.search_ll).getVisibility());
        assertTrue(search.findViewById(R.id.search_et).isShown());
        ((EditText) search.findViewById(R.id.search_et)).setText("翠鸟");
        host.waitFor(() -> size(results(1)) == 1, 5000);
        tap(row(results(1), 0));
        assertEquals(BirdSongListActivity.class, host.top().getClass());
        // The song list receives the bird's code B002 as extra_csp_code.
        assertEquals("B002", sent().getStringExtra("extra_csp_code"));
        ListView songs = host.top().findViewById(R.id.bird_song_list);
        host.waitFor(() -> songs.getCount() == 2, 5000);
        // The short settle lets the ListView lay out its rows before getChildAt(1) is read.
        host.settle(100);
        tap(songs.getChildAt(1).findViewById(R.id.bird_song_play_icon));
        // After 1500 ms of playback the second row must show its progress row, and its current
        // time must have moved away from 00:00.
        host.settle(1500);
        View playing = songs.getChildAt(1);
        assertEquals(View.VISIBLE, playing.findViewById(R.id.bird_song_progress_ll).getVisibility());
        assertNotEquals("00:00", text(playing, R.id.bird_song_cur_time));
    }

    @Test
    public void nearbyAsksForLocationThenShowsPointsAndTheNewestLog() {
        RecyclerView list = openFeed();
        tap(row(list, 0).findViewById(R.id.btn_nearby));
        host.waitFor(() -> host.top() instanceof NearByActivity, 5000);
        MapView map = host.top().findViewById(R.id.bmapView);
        host.waitFor(() -> map.getMap().getMarkers().size() == 2, 5000);  // 1001 and 1004 near central Beijing
        View point = null;
        // The marker's view is found by scanning the map's children for one whose tag is a Marker;
        // if several match, the last one is used.
        for (int i = 0; i < map.getChildCount(); i++) if (map.getChildAt(i).getTag() instanceof Marker) point = map.getChildAt(i);
        tap(point);
        // Tapping the point opens a dialog whose bird list holds two entries.
        host.waitFor(() -> host.dialog() != null, 5000);
        assertEquals(2, ((ListView) host.dialog().findViewById(R.id.dialog_bird_list_listview)).getCount());
        // back() closes the dialog; the newest-log notice is then expected to turn visible and its
        // text to contain 记录了.
        host.back();
        host.waitFor(() -> host.top().findViewById(R.id.nearby_inform_new_fl).getVisibility() == View.VISIBLE, 5000);
        assertTrue(text(host.top().getWindow().getDecorView(), R.id.nearby_inform_text).contains("记录了"));
        // The nearby screen's search control opens SearchActivity.
        tap(host.top().findViewById(R.id.nearby_search));
        assertEquals(SearchActivity.class, host.top().getClass());
    }
}
