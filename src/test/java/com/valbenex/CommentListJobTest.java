/*
 * Drives the article and log comment-list screens on a stub host against a stub server store,
 * checking that the shown rows match the comments stored for the target id. The helpers read the
 * list adapter's rows, count stored comments per target, and type and publish a comment.
 * Pull-to-refresh and scroll-to-end are triggered by calling, through reflection, the private
 * listener objects the views hold. Tests that change the seeded comments undo it in a finally
 * block, so the store's comment list ends as it began.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.CommentInfo;
import com.valbenex.lovebird.ui.ArticleCommentListActivity;
import com.valbenex.lovebird.ui.BirdArticleCommentListActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stub.device.Host;
import stub.server.Store;

/** The stand-alone comment lists of an article and of a log. */
public class CommentListJobTest extends JobTest {

    /**
     * Reads the content of every row in the top activity's comment list. A list with header or
     * footer views has a HeaderViewListAdapter, whose count includes those extra rows, so its
     * wrapped adapter is read instead. A list with no adapter gives an empty result, and each item
     * must be a CommentInfo or the cast fails.
     */
    private List<String> comments() {
        ListAdapter rows = ((ListView) host.top().findViewById(R.id.comment_list)).getAdapter();
        if (rows instanceof HeaderViewListAdapter) rows = ((HeaderViewListAdapter) rows).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.getCount(); i++) out.add(((CommentInfo) rows.getItem(i)).content);
        return out;
    }

    /**
     * The number of comments the store holds for one target, which is what a fully loaded list
     * should show. Every stored comment needs a non-null target, since equals is called on it.
     */
    private long stored(String target) {
        return server.store().seed.comments.stream().filter(c -> c.target.equals(target)).count();
    }

    /**
     * Sets the input text and clicks publish on the top activity, then settles briefly so the
     * toast that follows can be read.
     */
    private void publish(String comment) {
        ((EditText) host.top().findViewById(R.id.comment_input)).setText(comment);
        host.top().findViewById(R.id.comment_publish).performClick();
        host.settle(200);
    }

    /**
     * Starts a refresh without a touch gesture by reading PtrFrameLayout's private mPtrHandler
     * field and calling its onRefreshBegin directly. It throws if that field is renamed.
     */
    private void pullToRefresh() throws Exception {
        PtrFrameLayout ptr = host.top().findViewById(R.id.pull_to_refresh);
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
    }

    /**
     * Logged in as user 1, it publishes first on the article list (2001) and then on the log list
     * (1001). A blank or space-only comment gets the empty-content toast and a real one the
     * success toast. After a refresh the new comment is row 0.
     */
    @Test
    public void articleAndLogCommentListsShowTheirCommentsAndTakeANewOne() throws Exception {
        loggedIn("1");
        agreed();
        host = new Host();
        host.start(ArticleCommentListActivity.class, new Intent().putExtra("article_id", "2001"));
        // Compares against the store rather than a fixed number, so the test holds however many
        // comments are seeded for 2001.
        host.waitFor(() -> comments().size() == stored("2001"), 5000);
        assertTrue(comments().contains("支持湿地保护"));
        publish(" ");
        assertEquals("评论内容不能为空", Host.toast());
        publish("湿地要保护好");
        host.waitFor(() -> "评论成功".equals(Host.toast()), 5000);
        pullToRefresh();
        // The count must match the store, which now includes the new comment, so the refresh
        // reloaded the list rather than appending to the old rows.
        host.waitFor(() -> comments().size() == stored("2001") && comments().get(0).equals("湿地要保护好"), 5000);

        host.start(BirdArticleCommentListActivity.class, new Intent().putExtra("article_id", "1001"));
        host.waitFor(() -> comments().size() == stored("1001") && comments().contains("是在南园吗？"), 5000);
        publish("");
        assertEquals("评论内容不能为空", Host.toast());
        publish("南园北园都有");
        host.waitFor(() -> "评论成功".equals(Host.toast()), 5000);
        pullToRefresh();
        host.waitFor(() -> comments().get(0).equals("南园北园都有"), 5000);
    }

    /** Scrolls the comment list to its end, as a fling does. */
    private void scrollToEnd() throws Exception {
        // Fetches the list's private scroll listener by reflection and throws if the field is
        // renamed or no listener is set.
        ListView list = host.top().findViewById(R.id.comment_list);
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) listener.get(list);
        // First visible 0 with a visible count equal to the total count makes the last row count
        // as visible, and the idle state change that follows ends the scroll.
        scroll.onScroll(list, 0, list.getCount(), list.getCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        host.settle(300);
    }

    /**
     * Appends count comments for target, with ids "99"+i, user 2 and datelines rising by one, and
     * returns them so the caller removes exactly these. For count 3 the ids are 990, 991 and 992.
     */
    private List<Store.Comment> addComments(String target, int count) {
        List<Store.Comment> added = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Store.Comment c = new Store.Comment();
            c.id = "99" + i;
            c.target = target;
            c.uid = "2";
            c.content = "第" + i + "条";
            c.dateline = 1700000000L + i;
            added.add(c);
        }
        server.store().seed.comments.addAll(added);
        return added;
    }

    @Test
    public void articleCommentsLoadPageAfterPageAsTheListScrolls() throws Exception {
        // With twenty extra comments plus those seeded for 2001, the list fills in pages. The
        // waits for 10 and then 20 rows expect pages of ten, and the second scroll loads the rest
        // up to the store's total.
        List<Store.Comment> added = addComments("2001", 20);
        try {
            agreed();
            host = new Host();
            host.start(ArticleCommentListActivity.class, new Intent().putExtra("article_id", "2001"));
            host.waitFor(() -> comments().size() == 10, 5000);
            scrollToEnd();
            host.waitFor(() -> comments().size() == 20, 5000);
            scrollToEnd();
            host.waitFor(() -> comments().size() == stored("2001"), 5000);
        } finally {
            server.store().seed.comments.removeAll(added);
        }
    }

    /**
     * Waits until the list shows every stored comment for target, deletes them all from the store,
     * refreshes, and expects the list to become empty rather than keep the old rows.
     */
    private void emptiesOnRefresh(String target) throws Exception {
        host.waitFor(() -> comments().size() == stored(target), 5000);
        server.store().seed.comments.removeIf(c -> c.target.equals(target));
        pullToRefresh();
        host.waitFor(() -> comments().isEmpty(), 5000);
    }

    @Test
    public void commentListsEmptyOnRefreshOnceTheirCommentsAreGone() throws Exception {
        // The whole list is copied because the helper deletes the comments of both targets. The
        // finally block clears the list and adds back the copy in its first order.
        List<Store.Comment> all = new ArrayList<>(server.store().seed.comments);
        try {
            agreed();
            host = new Host();
            host.start(ArticleCommentListActivity.class, new Intent().putExtra("article_id", "2001"));
            emptiesOnRefresh("2001");
            host.start(BirdArticleCommentListActivity.class, new Intent().putExtra("article_id", "1001"));
            emptiesOnRefresh("1001");
        } finally {
            server.store().seed.comments.clear();
            server.store().seed.comments.addAll(all);
        }
    }

    /**
     * Without an article_id the log comment list shows the error toast and finishes, leaving the
     * host's stack empty.
     */
    @Test
    public void commentListWithoutAnIdCloses() {
        agreed();
        host = new Host();
        host.start(BirdArticleCommentListActivity.class, new Intent());
        assertEquals("出了点问题，请稍后再试～", Host.toast());
        assertTrue(host.stack.isEmpty());
    }
}
