/*
 * Tests of the settings screen, reached as a user would reach it: log in, open the profile tab,
 * tap its setting button. From there they check the push switches saved on the store user, cache
 * clearing, the H5 pages loaded for each row, logout, the QR code, third-party bindings and the
 * sign plan preview. Other tests check the update offer at startup and the web page's
 * WebViewClient and WebChromeClient callbacks. Recursive helpers search the window's view tree for
 * a visible view by id or for a piece of text. Tests that change store fields restore them in
 * finally.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valbenex.common.util.jsbridge.WVJBWebView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.ui.ArticleDetailActivity;
import com.valbenex.lovebird.ui.QrCodeActivity;
import com.valbenex.lovebird.ui.SettingActivity;
import com.valbenex.lovebird.ui.SignPlanActivity;
import com.valbenex.lovebird.ui.ThirdBindActivity;
import com.valbenex.lovebird.ui.h5.H5Activity;
import com.valbenex.lovebird.ui.me.LoginActivity;
import com.valbenex.lovebird.ui.me.PhotoEditActivity;
import com.valbenex.lovebird.ui.me.QRCodeInviteActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import stub.device.Host;
import stub.server.Store;

/** Settings, cache, web pages, logout, QR codes, bindings, sign plan, update check, in-app web. */
public class SettingsJobTest extends JobTest {

    /**
     * Clicks the view with this id on the top activity, then lets 300 ms of posted work run so the
     * next screen or dialog is on top before the next check.
     */
    private void tap(int id) {
        host.top().findViewById(id).performClick();
        host.settle(300);
    }

    /** The settings screen as the profile tab's setting button opens it. */
    private Activity openSettings() {
        // Every settings test starts logged in as user 1 with the agreement accepted.
        loggedIn("1");
        agreed();
        host = new Host();
        host.start(MainActivity.class, null);
        host.settle(300);
        ((TabHost) host.top().findViewById(android.R.id.tabhost)).getTabWidget()
                .getChildTabViewAt(MainActivity.TAB_PROFILE).performClick();
        host.waitFor(() -> host.top().findViewById(R.id.mine_setting) != null, 5000);
        // The tap sits inside the polled condition, so it repeats until SettingActivity is on top,
        // which covers a first tap that did not open it.
        host.waitFor(() -> {
            tap(R.id.mine_setting);
            return host.top() instanceof SettingActivity;
        }, 5000);
        return host.top();
    }

    @Test
    public void pushSwitchesSendAllThreeFlagsAndCacheIsCleared() {
        openSettings();
        Store.User user = server.store().user("1");
        try {
            ((CompoundButton) host.top().findViewById(R.id.setting_comment_push_switch)).setChecked(false);
            host.waitFor(() -> user.pushComment == 0, 5000);
            assertEquals(1, user.pushSystem);
            assertEquals(1, user.pushFollow);

            tap(R.id.setting_cache_size);
            assertNotNull(host.dialog());
            // Confirms the clear-cache dialog with its ok button. The toast that follows shows the
            // clearing finished.
            host.dialog().findViewById(R.id.base_dialog_ok).performClick();
            host.waitFor(() -> "清理完成".equals(Host.toast()), 5000);
        } finally {
            // Turns comment pushes back on for user 1 whatever the assertions did.
            user.pushComment = 1;
        }
    }

    @Test
    public void theWholeClearCacheRowAsksToClear() {
        openSettings();
        // Clicking the row itself, not only its size text, must also bring up the dialog.
        tap(R.id.setting_clear_cache);
        assertNotNull(host.dialog());
    }

    @Test
    public void settingPagesOpenTheirAddresses() {
        openSettings();
        // rows and pages are parallel arrays: index i pairs a settings row with the file name its
        // page must load.
        int[] rows = {R.id.setting_about_us, R.id.setting_help, R.id.setting_feedback};
        String[] pages = {"about.html", "help.html", "feedback.html"};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            assertEquals(H5Activity.class, host.top().getClass());
            // Only the end of the last loaded URL is compared, so the host part of the address is
            // not fixed by the test.
            assertTrue(shadowOf(find(host.window(), WebView.class)).getLastLoadedUrl().endsWith(pages[i]));
            // Going back returns to the settings screen before the next row is tapped.
            host.back();
        }
    }

    @Test
    public void logoutClearsTheSessionAndOpensTheFirstTab() {
        openSettings();
        tap(R.id.setting_logout);
        assertFalse(UserInfo.isLogin());
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(0, ((TabHost) host.top().findViewById(android.R.id.tabhost)).getCurrentTab());
        // After logout the push alias of type "uid" must no longer be "1".
        assertFalse("1".equals(PushAgent.getInstance(host.top()).getAlias("uid")));
    }

    @Test
    public void qrCodeSharedBindingsShownAndSignPlanPreviewed() {
        openSettings();
        tap(R.id.setting_qr_code);
        assertEquals(QrCodeActivity.class, host.top().getClass());
        // The QR code must be drawn into the ImageView as a bitmap.
        assertTrue(((ImageView) host.top().findViewById(R.id.qr_code_iv)).getDrawable() instanceof BitmapDrawable);
        tap(R.id.share_wx);
        // ShareAction records the last platform used, here WeChat chosen from the QR screen.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastPlatform());
        host.back();

        tap(R.id.setting_third_bind);
        assertEquals(ThirdBindActivity.class, host.top().getClass());
        // The bound WeChat name from the store must appear in some text view of the bindings
        // screen.
        assertTrue(textShown(host.window(), server.store().user("1").wechat));
        host.back();

        tap(R.id.setting_sign_plan);
        assertEquals(SignPlanActivity.class, host.top().getClass());
        // The preview button is tapped again until ArticleDetailActivity is on top.
        host.waitFor(() -> {
            tap(R.id.sign_plan_preview_btn);
            return host.top() instanceof ArticleDetailActivity;
        }, 5000);
        host.waitFor(() -> textShown(host.window(), "签约摄影师计划"), 5000);
    }

    /** The shown view with this id (the page's own title bar, not the screen's hidden one). */
    private static View shown(View view, int id) {
        // An invisible view ends the search of its whole subtree, so a hidden title bar's children
        // never match. The tree is walked depth first and the first match is returned.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean textShown(View view, String text) {
        // Matches any TextView, buttons included, whose text contains the string rather than
        // equals it.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (textShown(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void inviteCodeAndPhotoEditOpenWithStart() {
        host = new Host();
        // A QR URL in the extras makes the screen load and draw a bitmap, and the wait allows up
        // to 5000 ms for that.
        host.start(QRCodeInviteActivity.class, new Intent().putExtra(QRCodeInviteActivity.QRCODE_URL, server.baseUrl() + "web/invite.html"));
        ImageView code = host.top().findViewById(R.id.img_qrcode);
        host.waitFor(() -> code.getDrawable() instanceof BitmapDrawable, 5000);
        // With no extras the screen only shows the "no QR link" toast.
        host.start(QRCodeInviteActivity.class, null);
        assertEquals("暂无二维码链接", Host.toast());

        host.start(PhotoEditActivity.class, new Intent().putExtra("extra_url", server.baseUrl() + "files/p1.png"));
        assertEquals("美化", ((TextView) host.top().findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedToTheInstaller() {
        String before = server.store().seed.version.versionCode;
        // Serving versionCode "2" makes the startup check offer an update; before is kept for the
        // restore in finally.
        server.store().seed.version.versionCode = "2";
        try {
            agreed();
            host = new Host();
            host.start(MainActivity.class, null);
            host.waitFor(() -> host.dialog() instanceof AlertDialog, 5000);
            AlertDialog offer = (AlertDialog) host.dialog();
            // The offer's message must be the served summary lines joined with newlines.
            assertEquals(String.join("\n", server.store().seed.version.summary),
                    shadowOf(offer).getMessage().toString());
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // host.external collects intents sent outside the app. The last one must be a VIEW
            // intent with the APK MIME type, which hands the download to the installer.
            host.waitFor(() -> !host.external.isEmpty(), 5000);
            Intent install = host.external.get(host.external.size() - 1);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            server.store().seed.version.versionCode = before;
        }
    }

    @Test
    public void upToDateAppShowsNoOffer() {
        agreed();
        host = new Host();
        host.start(MainActivity.class, null);
        // With the seeded version, 1500 ms of startup must not bring up any AlertDialog.
        host.settle(1500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void webPageLinksLoginHistoryShareAndBridge() throws Exception {
        openSettings();
        tap(R.id.setting_about_us);
        WebView web = find(host.window(), WebView.class);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

        // A tel: link returns true, so the page does not load it, and the app sends a VIEW intent
        // with the same data.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        host.settle(100);
        assertEquals(Intent.ACTION_VIEW, host.external.get(host.external.size() - 1).getAction());
        assertEquals("tel:10086", host.external.get(host.external.size() - 1).getDataString());

        // A page that needs a session: log in, then the pending page loads.
        String pending = server.baseUrl() + "web/mine.html";
        // fromUrl is URL-encoded. Finishing the login screen with RESULT_OK must make the web view
        // load that pending address.
        client.shouldOverrideUrlLoading(web, "valbenex://login?fromUrl=" + java.net.URLEncoder.encode(pending, "utf-8"));
        host.settle(200);
        assertEquals(LoginActivity.class, host.top().getClass());
        host.top().setResult(Activity.RESULT_OK);
        host.top().finish();
        host.settle(200);
        assertEquals(pending, shadowOf(web).getLastLoadedUrl());

        // The title bar's back walks the page history before it closes the page.
        shadowOf(web).pushEntryToHistory(server.baseUrl() + "web/about.html");
        shadowOf(web).pushEntryToHistory(pending);
        shown(host.window(), R.id.img_back).performClick();
        host.settle(200);
        assertEquals(H5Activity.class, host.top().getClass());
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // The visible action button shares the page as a UMWeb.
        shown(host.window(), R.id.img_action).performClick();
        host.settle(200);
        assertTrue(ShareAction.getLastMedia() instanceof com.umeng.socialize.media.UMWeb);

        // The page's bridge message sets the title.
        Method handle = WVJBWebView.class.getDeclaredMethod("handleQueue", String.class);
        handle.setAccessible(true);
        handle.invoke(web, "[{\"handlerName\":\"setViewPageTitle\",\"data\":\"观鸟活动\"}]");
        assertTrue(textShown(host.window(), "观鸟活动"));

        // A file input opens the system chooser for any openable file.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, null);
        host.settle(100);
        Intent chooser = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A link that opens a new window opens in a new page.
        WebView.WebViewTransport transport = web.new WebViewTransport();
        android.os.Message message = android.os.Message.obtain(new android.os.Handler(android.os.Looper.getMainLooper()));
        message.obj = transport;
        shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, message);
        WebView window = transport.getWebView();
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, server.baseUrl() + "web/help.html");
        host.settle(200);
        assertEquals(2, host.stack.stream().filter(s -> s.controller.get() instanceof H5Activity).count());
    }

    @Test
    public void webPageShowsProgressOfEachLoadAndKeepsLoginLinkOutOfThePage() throws Exception {
        openSettings();
        tap(R.id.setting_about_us);
        WebView web = find(host.window(), WebView.class);
        android.webkit.WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Progress reaches 100 first, so the lower value that follows stands for a second load
        // rather than the first.
        chrome.onProgressChanged(web, 100);
        // The next page's load shows its progress again.
        chrome.onProgressChanged(web, 30);
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.progress).getVisibility());

        // The app takes its login link; the page does not try to load it.
        String link = "valbenex://login?fromUrl=" + java.net.URLEncoder.encode(server.baseUrl() + "web/mine.html", "utf-8");
        // Returning true means the WebView itself does not load the login link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
    }
}
