/*
 * Drives the bird-log and news-article detail screens, covering body blocks, likers, comments,
 * likes, collects, follows and sharing, and checks each against both the views and the server
 * store. The static open lets other test classes use the same start path, and it builds a Host
 * only when none exists. The private open also waits for the title, so a test begins once loading
 * has finished. stored and likers count from the store rather than using fixed numbers, because
 * other tests may add comments or likes, and the waits compare the views to those counts. Tests
 * that depend on a like, collect or follow state remove the relevant entry first, so the expected
 * state holds whatever ran before.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.widget.CommentTemplateView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.ui.ArticleBirdDetailActivity;
import com.valbenex.lovebird.ui.ArticleDetailActivity;
import com.valbenex.lovebird.ui.BirdDetailActivity;
import com.valbenex.lovebird.ui.PhotoBrowseActivity;
import com.valbenex.lovebird.ui.UpUserListActivity;
import com.valbenex.lovebird.ui.h5.H5Activity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;

import stub.device.Host;
import stub.server.Store;

/** The log and article detail pages, their bottom bar and comments. */
public class ArticleJobTest extends JobTest {

    /**
     * Static, so other test classes can open a detail screen with their own JobTest. agreed() and
     * a new Host happen only when the test has no Host yet, so later calls push onto the same
     * stack. A null id is passed through as a null article_id extra.
     */
    static Activity open(JobTest test, Class<? extends Activity> cls, String id) {
        if (test.host == null) {
            test.agreed();
            test.host = new Host();
        }
        return test.host.start(cls, new Intent().putExtra("article_id", id));
    }

    private Activity open(Class<? extends Activity> cls, String id) {
        Activity activity = open(this, cls, id);
        // The title text becomes non-empty once the detail has loaded. Callers of the static open,
        // such as the missing-id test, skip this wait.
        host.waitFor(() -> !text(R.id.article_title).isEmpty(), 5000);
        return activity;
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    private ViewGroup group(int id) {
        return host.top().findViewById(id);
    }

    private void click(int id) {
        host.top().findViewById(id).performClick();
        host.settle(200);
    }

    private void publish(String comment) {
        ((EditText) host.top().findViewById(R.id.comment_input)).setText(comment);
        click(R.id.comment_publish);
    }

    /** Comments on a target in the server's store (other tests may add some). */
    private long stored(String target) {
        // Counts the seed comments whose target equals the article id, including any that other
        // tests added.
        return server.store().seed.comments.stream().filter(c -> c.target.equals(target)).count();
    }

    private int likers(String target) {
        // The size of the store's liker set for this target in ups.
        return server.store().set(server.store().ups, target).size();
    }

    private TextView commentRow(int index, int id) {
        // The index counts rows from the top of the comment list, and the id picks one view inside
        // that row.
        return group(R.id.article_detail_comment_list).getChildAt(index).findViewById(id);
    }

    @Test
    public void birdLogShowsBodyLikersCommentsAndRelatedLogsAndOpensItsPhotosAndBirds() {
        loggedIn("2");
        open(ArticleBirdDetailActivity.class, "1001");
        // Waits for three things: comment rows equal to the stored count, the liker strip with one
        // child per liker plus one more, and the related-log list with more than one item.
        host.waitFor(() -> group(R.id.article_detail_comment_list).getChildCount() == stored("1001")
                && group(R.id.article_detail_up_user_container).getChildCount() == likers("1001") + 1
                && ((RecyclerView) group(R.id.article_list)).getAdapter().getItemCount() > 1, 5000);
        assertEquals("奥森公园的白鹭", text(R.id.article_title));
        // The seed comment sits in the last row. New comments appear at row 0, as the reply test
        // shows, so rows added by other tests do not move it.
        assertEquals("拍得真清楚！", commentRow((int) stored("1001") - 1, R.id.article_comment_content).getText().toString());
        // body: the text, a picture with its bird tag below it, a second picture
        ViewGroup body = group(R.id.article_detail_main);
        assertEquals(4, body.getChildCount());
        // Child 3 is the second picture. The photo browser opens on it, showing 2/2.
        body.getChildAt(3).performClick();
        host.settle(200);
        assertEquals(PhotoBrowseActivity.class, host.top().getClass());
        assertEquals("2/2", text(R.id.photo_index));
        host.back();
        // Child 2 is the bird tag under the first picture, and it opens that bird's detail with
        // code B001.
        body.getChildAt(2).performClick();
        host.settle(200);
        assertEquals(BirdDetailActivity.class, host.top().getClass());
        assertEquals("B001", host.top().getIntent().getStringExtra("bird_code"));
    }

    @Test
    public void detailWithoutIdClosesAndAMissingLogShowsTheServersAnswer() {
        // A null id closes the page at once with the generic error toast and leaves the stack
        // empty. That is why the static open, with no title wait, is used.
        open(this, ArticleBirdDetailActivity.class, null);
        assertEquals("出了点问题，请稍后再试～", Host.toast());
        assertTrue("the page closed", host.stack.isEmpty());
        // An unknown id reaches the server, and the server's not-found message shows as a toast.
        open(this, ArticleBirdDetailActivity.class, "999999");
        host.waitFor(() -> "日志不存在或已删除".equals(Host.toast()), 5000);
    }

    @Test
    public void newsArticleShowsItsBodyAndItsLinkOpensALogAndTheEditorsPage() {
        loggedIn("4");
        open(ArticleDetailActivity.class, "2001");
        host.waitFor(() -> group(R.id.article_detail_comment_list).getChildCount() == stored("2001"), 5000);
        assertEquals("湿地保护专题", text(R.id.article_title));
        // The body has three children: the related-log link at index 2 and a photo at index 1.
        assertEquals(3, group(R.id.article_detail_main).getChildCount());
        TextView link = (TextView) group(R.id.article_detail_main).getChildAt(2);
        assertEquals("查看相关日志", link.getText().toString());
        link.performClick();
        host.settle(200);
        assertEquals(ArticleBirdDetailActivity.class, host.top().getClass());
        assertEquals("1005", host.top().getIntent().getStringExtra("article_id"));
        host.back();
        // a like on one of its photos likes the article
        server.store().set(server.store().ups, "2001").remove("4");
        group(R.id.article_detail_main).getChildAt(1).performClick();
        host.settle(200);
        // The like is tapped inside the photo browser, yet it is stored against article 2001.
        click(R.id.photo_like);
        host.waitFor(() -> server.store().set(server.store().ups, "2001").contains("4"), 5000);
        host.back();
        // the editor's 操作 opens the article's edit page
        click(R.id.txt_action);
        assertEquals(H5Activity.class, host.top().getClass());
        assertTrue(host.top().getIntent().getBundleExtra("extras").getString("url").endsWith("/web/article_edit_2001.html"));
    }

    @Test
    public void likeCountsOnceAndCollectFlipsBothWays() {
        Store store = server.store();
        // Removing user 3 from 1002's likers and 1002 from user 3's collects fixes the start
        // state: like count 1, not collected.
        store.set(store.ups, "1002").remove("3");
        store.set(store.collects, "3").remove("1002");
        loggedIn("3");
        open(ArticleBirdDetailActivity.class, "1002");
        host.waitFor(() -> "1".equals(text(R.id.article_like)), 5000);
        click(R.id.article_like_fl);
        // The like's first child becomes selected once the server has accepted it, and the count
        // goes from 1 to 2.
        host.waitFor(() -> group(R.id.article_like_fl).getChildAt(0).isSelected(), 5000);
        assertEquals("2", text(R.id.article_like));
        assertTrue(store.set(store.ups, "1002").contains("3"));
        // a second tap sends nothing (the server would take the like back)
        click(R.id.article_like_fl);
        host.settle(300);
        assertTrue(store.set(store.ups, "1002").contains("3"));

        // Collect toggles both ways. After each tap, both the label and the store's collect set
        // for user 3 are checked.
        click(R.id.article_collect_fl);
        host.waitFor(() -> "已收藏".equals(text(R.id.article_collect)), 5000);
        assertTrue(store.set(store.collects, "3").contains("1002"));
        click(R.id.article_collect_fl);
        host.waitFor(() -> "收藏".equals(text(R.id.article_collect)), 5000);
        assertFalse(store.set(store.collects, "3").contains("1002"));
    }

    @Test
    public void likeWithoutASessionShowsTheServersRefusal() {
        // No loggedIn call, so there is no session. The server's refusal comes back as a toast,
        // and the like stays unselected.
        open(ArticleBirdDetailActivity.class, "1002");
        click(R.id.article_like_fl);
        host.waitFor(() -> "登录已失效，请重新登录".equals(Host.toast()), 5000);
        assertFalse(group(R.id.article_like_fl).getChildAt(0).isSelected());
    }

    @Test
    public void forwardSharesTheLogsWebPage() {
        open(ArticleBirdDetailActivity.class, "1002");
        // The share count is read before the tap, so shares made by earlier tests do not affect
        // the +1 check.
        int shares = ShareAction.getShareCount();
        click(R.id.article_forward_fl);
        assertEquals(shares + 1, ShareAction.getShareCount());
        // The shared media is a web link to this log's page, titled with the log's subject.
        UMWeb web = (UMWeb) ShareAction.getLastMedia();
        assertTrue(web.toUrl().endsWith("/web/log_1002.html"));
        assertEquals("翠鸟捕鱼瞬间", web.getTitle());
    }

    @Test
    public void commentReplyEditTemplateAndTheEmptyCheck() {
        // A comment by user 3 is added to the seed, so the page opens with exactly one row to
        // reply to.
        Store.Comment other = new Store.Comment();
        other.id = server.store().newId();
        other.target = "1003";
        other.uid = "3";
        other.content = "好多蓝鹊";
        other.dateline = 1750000100;
        server.store().seed.comments.add(other);
        loggedIn("2");
        open(ArticleBirdDetailActivity.class, "1003");
        host.waitFor(() -> group(R.id.article_detail_comment_list).getChildCount() == 1, 5000);

        // Input of whitespace alone counts as empty and is refused on the client.
        publish("   ");
        assertEquals("评论内容不能为空", Host.toast());

        // Replying to another user's comment sets the input hint to @ followed by that author's
        // name.
        commentRow(0, R.id.article_comment_comment).performClick();
        assertEquals("@湿地守望者", ((EditText) host.top().findViewById(R.id.comment_input)).getHint().toString());
        publish("在哪个公园？");
        host.waitFor(() -> group(R.id.article_detail_comment_list).getChildCount() == 2, 5000);
        assertEquals("评论成功", Host.toast());
        // The reply lands in row 0 and quotes the original author and text, joined by a full-width
        // colon.
        assertEquals("湿地守望者：好多蓝鹊", commentRow(0, R.id.article_comment_quota).getText().toString());

        // my own comment is edited in place
        assertEquals("编辑", commentRow(0, R.id.article_comment_comment).getText().toString());
        // Editing loads the comment's text into the input. Publishing replaces row 0's content in
        // place, so the row count stays 2.
        commentRow(0, R.id.article_comment_comment).performClick();
        assertEquals("在哪个公园？", ((EditText) host.top().findViewById(R.id.comment_input)).getText().toString());
        publish("在翠湖公园吗？");
        host.waitFor(() -> "在翠湖公园吗？".equals(commentRow(0, R.id.article_comment_content).getText().toString()), 5000);
        assertEquals(2, group(R.id.article_detail_comment_list).getChildCount());

        // a new comment from a template goes out as it is
        click(R.id.article_comment_fl);
        CommentTemplateView templates = host.top().findViewById(R.id.comment_template_view);
        ViewGroup chips = templates.findViewById(R.id.comment_template_fbl);
        // Tapping a template chip publishes at once. The count reaching 3 confirms the new comment
        // arrived.
        chips.getChildAt(0).performClick();
        host.waitFor(() -> group(R.id.article_detail_comment_list).getChildCount() == 3, 5000);
        // comments of the same second keep no fixed order
        assertTrue("拍得真好！".equals(commentRow(0, R.id.article_comment_content).getText().toString())
                || "拍得真好！".equals(commentRow(1, R.id.article_comment_content).getText().toString()));

        // no further page
        click(R.id.article_detail_comment_load_more);
        // With every comment on one page, load-more shows the no-more-data view.
        host.waitFor(() -> host.top().findViewById(R.id.article_detail_comment_no_more_data).getVisibility() == View.VISIBLE, 5000);
    }

    /**
     * Collects the fan_name texts of the rows the ListView has laid out as children, skipping rows
     * without that view.
     */
    private static java.util.List<String> names(ListView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.fan_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void likersOfALogAnArticleAndAPlaceWithFollowToggles() {
        // Follow keys are built as follower id, then '>', then followed id. Removing 1>3 makes
        // user 3's row start unfollowed for user 1.
        server.store().follows.remove("1>3");
        loggedIn("1");
        open(ArticleBirdDetailActivity.class, "1001");
        host.waitFor(() -> group(R.id.article_detail_up_user_container).getChildCount() == likers("1001") + 1, 5000);
        click(R.id.article_detail_up_more);
        assertEquals(UpUserListActivity.class, host.top().getClass());
        ListView list = host.top().findViewById(R.id.fan_list);
        host.waitFor(() -> names(list).size() == likers("1001"), 5000);
        // the newest liker first
        int row = names(list).indexOf("湿地守望者");
        // In the list, 湿地守望者 comes directly before 观鸟达人.
        assertEquals("观鸟达人", names(list).get(row + 1));
        View follow = list.getChildAt(row).findViewById(R.id.fan_follow_ll);
        assertFalse(follow.isSelected());
        follow.performClick();
        // The row's view is looked up again on each poll rather than reusing follow.
        host.waitFor(() -> list.getChildAt(row).findViewById(R.id.fan_follow_ll).isSelected(), 5000);
        assertTrue(server.store().follows.contains("1>3"));

        // Each pair gives the EXTRA_TYPE value and the target id: 200 with article 2001 and 300
        // with 3001. Each list must show one name per stored liker of that target.
        String[][] kinds = {{"200", "2001"}, {"300", "3001"}};
        for (String[] kind : kinds) {
            host.start(UpUserListActivity.class, new Intent().putExtra(UpUserListActivity.EXTRA_TYPE, Integer.parseInt(kind[0]))
                    .putExtra("article_id", kind[1]));
            ListView kindList = host.top().findViewById(R.id.fan_list);
            host.waitFor(() -> names(kindList).size() == likers(kind[1]), 5000);
        }
    }

    @Test
    public void followTheAuthorFromTheLogAndBack() {
        // With no 3>2 key, the author's button reads +关注 at first. Each tap then flips both the
        // label and the key in the store.
        server.store().follows.remove("3>2");
        loggedIn("3");
        open(ArticleBirdDetailActivity.class, "1005");
        host.waitFor(() -> "+关注".equals(text(R.id.user_follow_tv)), 5000);
        click(R.id.user_follow_tv);
        host.waitFor(() -> "已关注".equals(text(R.id.user_follow_tv)), 5000);
        assertTrue(server.store().follows.contains("3>2"));
        click(R.id.user_follow_tv);
        host.waitFor(() -> "+关注".equals(text(R.id.user_follow_tv)), 5000);
        assertFalse(server.store().follows.contains("3>2"));
    }

    @Test
    public void newsArticleWithAVideoOfUnknownSizeShowsItsUnfollowedEditor() {
        // A video block with width 0 has no known size. The body must still show one view per
        // block, and the block is removed from the shared article in finally.
        Store.Block video = new Store.Block();
        video.videoUrl = "/files/v5005.mp4";
        video.imgUrl = "/files/v5005.png";
        video.imgWidth = 0;
        Store.Article article = server.store().article("2001");
        article.body.add(video);
        try {
            // Dropping 1>4 means user 1 does not follow the editor, so the button reads +关注.
            server.store().follows.remove("1>4");
            loggedIn("1");
            open(ArticleDetailActivity.class, "2001");
            host.waitFor(() -> group(R.id.article_detail_comment_list).getChildCount() == stored("2001"), 5000);
            assertEquals(article.body.size(), group(R.id.article_detail_main).getChildCount());
            assertEquals("+关注", text(R.id.user_follow_tv));
        } finally {
            article.body.remove(video);
        }
    }
}
