package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** Job J43: the stand-alone comment lists of an article and of a log. */
public class CommentListJobTest extends JobTest {

    private List<String> comments() {
        ListAdapter rows = ((ListView) host.top().findViewById(R.id.comment_list)).getAdapter();
        if (rows instanceof HeaderViewListAdapter) rows = ((HeaderViewListAdapter) rows).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.getCount(); i++) out.add(((CommentInfo) rows.getItem(i)).content);
        return out;
    }

    private long stored(String target) {
        return server.store().seed.comments.stream().filter(c -> c.target.equals(target)).count();
    }

    private void publish(String comment) {
        ((EditText) host.top().findViewById(R.id.comment_input)).setText(comment);
        host.top().findViewById(R.id.comment_publish).performClick();
        host.settle(200);
    }

    private void pullToRefresh() throws Exception {
        PtrFrameLayout ptr = host.top().findViewById(R.id.pull_to_refresh);
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
    }

    @Test
    public void articleAndLogCommentListsShowTheirCommentsAndTakeANewOne() throws Exception {
        loggedIn("1");
        agreed();
        host = new Host();
        host.start(ArticleCommentListActivity.class, new Intent().putExtra("article_id", "2001"));
        host.waitFor(() -> comments().size() == stored("2001"), 5000);
        assertTrue(comments().contains("支持湿地保护"));
        publish(" ");
        assertEquals("评论内容不能为空", Host.toast());
        publish("湿地要保护好");
        host.waitFor(() -> "评论成功".equals(Host.toast()), 5000);
        pullToRefresh();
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

    @Test
    public void commentListWithoutAnIdCloses() {
        agreed();
        host = new Host();
        host.start(BirdArticleCommentListActivity.class, new Intent());
        assertEquals("出了点问题，请稍后再试～", Host.toast());
        assertTrue(host.stack.isEmpty());
    }
}
