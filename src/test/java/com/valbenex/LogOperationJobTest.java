/*
 * Tests the 操作 menu on a log's detail screen, driven through ArticleJobTest.open and the stub
 * server's store. openLog waits for the menu trigger, and operate opens the menu and taps one
 * action, asserting first that the action is visible. newLog appends a fresh log to the shared
 * seed list and returns the live row, so tests can read the fields the server changes. The tests
 * cover the author's delete, edit and competition-submit actions, their absence for other users,
 * and reporting with configured reasons and with none.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.valbenex.lovebird.R;
import com.valbenex.lovebird.ui.ArticleBirdDetailActivity;
import com.valbenex.lovebird.ui.ArticleEditPicActivity;
import com.valbenex.lovebird.ui.ArticleEditVideoActivity;
import com.valbenex.lovebird.ui.SelectMatchActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stub.device.Host;
import stub.server.Store;

/** The "操作" menu of a log for its author and for others. */
public class LogOperationJobTest extends JobTest {

    /**
     * The 操作 trigger is not visible until the log has loaded, so callers must go through this wait
     * before operate.
     */
    private void openLog(String tid) {
        ArticleJobTest.open(this, ArticleBirdDetailActivity.class, tid);
        host.waitFor(() -> host.top().findViewById(R.id.txt_action).getVisibility() == View.VISIBLE, 5000);
    }

    /** Opens the 操作 menu and taps one of its actions. */
    private void operate(int action) {
        // operate asserts the action is shown before clicking it, so asking for an action hidden
        // from the current user fails here rather than silently doing nothing.
        host.top().findViewById(R.id.txt_action).performClick();
        host.settle(100);
        Dialog menu = host.dialog();
        assertTrue(menu.findViewById(action).isShown());
        menu.findViewById(action).performClick();
        host.settle(200);
    }

    /**
     * The returned object is the same row the server serves and edits, so a change such as a
     * competition entry shows up directly in its fields.
     */
    private Store.Log newLog(String uid) {
        Store.Log log = new Store.Log();
        // newId gives the log an id distinct from the seeded ones, so store().log can find it
        // later and the delete test can check it is gone.
        log.tid = server.store().newId();
        log.uid = uid;
        log.title = "删除测试";
        log.province = "北京市";
        log.city = "北京市";
        // dateline is a fixed timestamp in seconds, keeping the row independent of the current
        // clock.
        log.dateline = 1700000000;
        Store.Block text = new Store.Block();
        text.message = "将被删除";
        log.body.add(text);
        server.store().seed.logs.add(log);
        return log;
    }

    @Test
    public void authorDeletesAfterConfirming() {
        Store.Log log = newLog("1");
        loggedIn("1");
        openLog(log.tid);
        operate(R.id.article_delete);
        // Delete first shows a confirmation dialog; only its OK button sends the request.
        assertEquals("确定要删除吗？", ((android.widget.TextView) host.dialog().findViewById(R.id.base_dialog_content)).getText().toString());
        host.dialog().findViewById(R.id.base_dialog_ok).performClick();
        // After a successful delete the detail screen finishes, and with nothing under it the
        // stack empties.
        host.waitFor(() -> host.stack.isEmpty(), 5000);
        assertEquals("删除成功", Host.toast());
        // The store no longer returns the log, confirming the server side removed it and not only
        // the screen.
        assertNull(server.store().log(log.tid));
    }

    @Test
    public void authorEditsInThePictureOrVideoEditorAndOthersGetNoAuthorActions() {
        loggedIn("1");
        // Log 1001 opens the picture editor with its id passed as article_id, while 1004 opens the
        // video editor.
        openLog("1001");
        operate(R.id.article_edit);
        assertEquals(ArticleEditPicActivity.class, host.top().getClass());
        assertEquals("1001", host.top().getIntent().getStringExtra("article_id"));
        openLog("1004");
        operate(R.id.article_edit);
        assertEquals(ArticleEditVideoActivity.class, host.top().getClass());

        // 1002 is another user's log, so the menu must hide delete and edit and keep only report.
        openLog("1002");
        host.top().findViewById(R.id.txt_action).performClick();
        host.settle(100);
        Dialog menu = host.dialog();
        assertFalse(menu.findViewById(R.id.article_delete).isShown());
        assertFalse(menu.findViewById(R.id.article_edit).isShown());
        assertTrue(menu.findViewById(R.id.article_report).isShown());
    }

    /**
     * ListView child indexes count header rows and only laid-out rows, so the header count is
     * added to map a data row to its child view.
     */
    private View matchCheckbox(int row) {
        ListView list = host.top().findViewById(R.id.match_list);
        return list.getChildAt(row + list.getHeaderViewsCount()).findViewById(R.id.item_match_checkbox);
    }

    @Test
    public void authorJoinsAnOpenMatchButNotAClosedOneAndMustPickOne() {
        Store.Log log = newLog("1");
        loggedIn("1");
        openLog(log.tid);
        operate(R.id.article_submit);
        assertEquals(SelectMatchActivity.class, host.top().getClass());
        // Waits for three rows in the competition list before any checkbox is touched.
        host.waitFor(() -> ((ListView) host.top().findViewById(R.id.match_list)).getChildCount() == 3, 5000);
        // Confirming with nothing picked only shows a toast and leaves the select screen open.
        host.top().findViewById(R.id.txt_action).performClick();
        assertEquals("请选择一个大赛", Host.toast());

        // Row 1 is a competition that has ended; the server refuses the entry and the select
        // screen closes back to the log.
        matchCheckbox(1).performClick();
        host.settle(100);
        host.top().findViewById(R.id.txt_action).performClick();
        host.settle(200);
        assertEquals(ArticleBirdDetailActivity.class, host.top().getClass());
        host.waitFor(() -> "比赛已结束".equals(Host.toast()), 5000);

        operate(R.id.article_submit);
        host.waitFor(() -> ((ListView) host.top().findViewById(R.id.match_list)).getChildCount() == 3, 5000);
        // Row 0 is the open competition "1"; on success the server sets matchid on the live seeded
        // row, which the assertion below reads.
        matchCheckbox(0).performClick();
        host.settle(100);
        host.top().findViewById(R.id.txt_action).performClick();
        host.waitFor(() -> "参赛成功".equals(Host.toast()), 5000);
        assertEquals("1", log.matchid);
        // take the log out again, so the other tests find the match's entries as seeded
        server.store().seed.logs.remove(log);
    }

    @Test
    public void otherUserReportsWithAConfiguredReason() {
        loggedIn("2");
        openLog("1001");
        operate(R.id.article_report);
        ListView reasons = host.dialog().findViewById(R.id.dialog_report_list_listview);
        // The report dialog lists exactly the reasons from the app's current config.
        assertEquals(BaseApplication.config.reportInfo.size(), reasons.getAdapter().getCount());
        // Clicking position 0 submits the first configured reason, whose text is checked in the
        // stored report.
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        host.waitFor(() -> "我们已经收到您的举报，会尽快处理".equals(Host.toast()), 5000);
        // reports keeps entries in arrival order, so the last one is the report just sent,
        // formatted as the reporter id, then tid and reason.
        String reported = server.store().reports.get(server.store().reports.size() - 1);
        assertTrue(reported, reported.startsWith("report by 2:") && reported.endsWith("tid=1001 reason=" + BaseApplication.config.reportInfo.get(0)));
    }

    @Test
    public void reportDoesNothingWithoutConfiguredReasons() {
        // BaseApplication.config is static and freshDevice does not reset it, so the reasons are
        // swapped for an empty list and restored in finally.
        List<String> reasons = BaseApplication.config.reportInfo;
        BaseApplication.config.reportInfo = new ArrayList<>();
        try {
            loggedIn("2");
            openLog("1001");
            operate(R.id.article_report);
            // With no reasons configured, no dialog is open at all after the tap, neither a report
            // list nor the menu.
            assertNull(host.dialog());
        } finally {
            BaseApplication.config.reportInfo = reasons;
        }
    }
}
