/*
 * Drives the account screens end to end through a Host that starts activities and keeps their
 * stack, then checks toasts, the UserInfo session and the server store's user records. The private
 * helpers are the tests' only way to act on the UI: type focuses a field before setting its text,
 * tap clicks and settles, and openLogin reaches the login screen through the main screen's profile
 * tab. Tests that change a stored password read the store's user object first and write the old
 * value back in a finally block. The Weibo test clears its system property the same way, so later
 * tests find the shared store and JVM properties unchanged.
 */
package com.valbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabHost;

import com.valbenex.common.util.Md5Utils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.ui.h5.H5Activity;
import com.valbenex.lovebird.ui.me.ChangeLoginPasswordActivity;
import com.valbenex.lovebird.ui.me.LoginActivity;
import com.valbenex.lovebird.ui.me.PhoneVerifyActivity;
import com.valbenex.lovebird.ui.me.RegisterActivity;
import com.valbenex.lovebird.ui.me.RetrievePasswordActivity;
import com.valbenex.lovebird.ui.me.RetrievePasswordStepOneActivity;
import com.valbenex.lovebird.ui.me.RetrievePasswordStepTwoActivity;

import org.junit.Test;

import stub.device.Host;
import stub.server.Store;

/** Log in, register, reset and change the password, third-party sign-in, agreement pages. */
public class AccountJobTest extends JobTest {

    /** Types into a field as a user does: the field takes focus first. */
    private void type(int id, String text) {
        EditText field = host.top().findViewById(id);
        field.requestFocus();
        // The activity's reported focus is set through its shadow as well, so code that asks the
        // activity for its focused view sees this field. The no-focus tests below clear this same
        // value to null.
        shadowOf(host.top()).setCurrentFocus(field);
        field.setText(text);
    }

    /**
     * Clicks the view with this id on the top activity, then settles the host for 200 so the
     * click's effects show before the next assertion reads a toast or the stack.
     */
    private void tap(int id) {
        host.top().findViewById(id).performClick();
        host.settle(200);
    }

    /**
     * Calls agreed() before building the Host, then starts MainActivity and clicks the profile
     * tab. The assertion checks that this tab lands on LoginActivity, which is returned as the top
     * screen.
     */
    private Activity openLogin() {
        agreed();
        // A new Host on each call replaces any Host the field held before.
        host = new Host();
        host.start(MainActivity.class, null);
        host.settle(300);
        ((TabHost) host.top().findViewById(android.R.id.tabhost)).getTabWidget()
                .getChildTabViewAt(MainActivity.TAB_PROFILE).performClick();
        host.settle(200);
        assertEquals(LoginActivity.class, host.top().getClass());
        return host.top();
    }

    /**
     * Polls until the host's latest toast equals text, for up to 5000. It is used where the toast
     * follows a server round trip rather than the click itself, so an immediate read would still
     * see the older toast.
     */
    private void waitForToast(String text) {
        host.waitFor(() -> text.equals(Host.toast()), 5000);
    }

    @Test
    public void loginChecksThenWrongAndRightPassword() {
        openLogin();
        type(R.id.edt_phone, "13800000001");
        tap(R.id.btn_login);
        // The checks run in a fixed order. With a phone but no agreement tick and no password, the
        // agreement toast is shown, so the checkbox is checked before the password.
        assertEquals("请先阅读并同意《服务协议》和《隐私政策》", Host.toast());
        tap(R.id.login_protocol_cb);
        tap(R.id.btn_login);
        // Once the box is ticked, the missing password is the first failure.
        assertEquals("请输入登录密码", Host.toast());
        type(R.id.edt_phone, "");
        tap(R.id.btn_login);
        // Clearing the phone as well gives the username/phone toast, so the phone is checked
        // before the password.
        assertEquals("请输入用户名/手机号", Host.toast());

        EditText pwd = host.top().findViewById(R.id.edt_pwd);
        tap(R.id.login_password_switch);
        // The switch shows the password in plain text, which the field's transformation method
        // reflects.
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        type(R.id.edt_phone, "13800000001");
        type(R.id.edt_pwd, "654321");
        // 654321 is the wrong password for this account. The error toast comes back from the
        // server, so it is awaited, and the session must stay logged out.
        tap(R.id.btn_login);
        waitForToast("用户名或密码错误");
        assertFalse(UserInfo.isLogin());

        // 123456 signs in as user id 1. The page returns to MainActivity with the success toast.
        type(R.id.edt_pwd, "123456");
        tap(R.id.btn_login);
        host.waitFor(() -> host.top() instanceof MainActivity, 5000);
        assertEquals("1", UserInfo.getUserId());
        assertEquals("登录成功", Host.toast());

        // The last account is filled in on the next visit.
        host.start(LoginActivity.class, null);
        // Reopening LoginActivity finds the phone of the last login already filled in.
        assertEquals("13800000001", ((EditText) host.top().findViewById(R.id.edt_phone)).getText().toString());
    }

    @Test
    public void loginTappedWithNoFieldFocusedChecksTheFields() {
        openLogin();
        // The user has not touched a field yet, so none holds focus.
        shadowOf(host.top()).setCurrentFocus(null);
        // With the box ticked and no field focused, the empty phone is still caught first. This
        // shows that the field checks do not depend on a focused view.
        tap(R.id.login_protocol_cb);
        tap(R.id.btn_login);
        assertEquals("请输入用户名/手机号", Host.toast());
    }

    @Test
    public void weiboSignInAsksForPhoneThenRegistersAndSignsInAgain() {
        // This system property sets the third-party account the Weibo sign-in yields, which ends
        // up stored as weibo-test@sina. It is cleared in finally so other tests run without it.
        System.setProperty("lovebird.oauth.user", "weibo-test");
        try {
            openLogin();
            tap(R.id.login_protocol_cb);
            tap(R.id.login_weibo);
            // An account with no bound phone lands on PhoneVerifyActivity with the not-bound
            // toast.
            host.waitFor(() -> host.top() instanceof PhoneVerifyActivity, 5000);
            assertEquals("该账号未绑定手机号", Host.toast());

            type(R.id.edt_register_phone, "");
            tap(R.id.btn_register);
            assertEquals("请输入手机号", Host.toast());
            type(R.id.edt_register_phone, "13900000021");
            // Requesting a code makes the server record one for this phone. The wait polls
            // lastSmsCode until it is non-null, and that recorded code is typed back in below.
            tap(R.id.tv_get_register_verify_code);
            host.waitFor(() -> server.lastSmsCode("13900000021") != null, 5000);
            // Tapping register before a code is typed gives the code-required toast, after the
            // empty phone was refused above.
            tap(R.id.btn_register);
            assertEquals("请输入验证码", Host.toast());
            type(R.id.edt_register_verify_code, server.lastSmsCode("13900000021"));
            tap(R.id.btn_register);
            host.waitFor(() -> host.top() instanceof MainActivity, 5000);
            assertTrue(UserInfo.isLogin());
            String uid = UserInfo.getUserId();
            // The new user's weibo field holds the property value with @sina appended, which shows
            // the binding was stored against this uid.
            assertEquals("weibo-test@sina", server.store().user(uid).weibo);

            // The bound account signs in directly next time.
            UserInfo.logout();
            host.start(LoginActivity.class, null);
            tap(R.id.login_protocol_cb);
            tap(R.id.login_weibo);
            // The wait is on the session rather than the screen. The same uid proves that the
            // bound user was reused and no second user was registered.
            host.waitFor(UserInfo::isLogin, 5000);
            assertEquals(uid, UserInfo.getUserId());
        } finally {
            System.clearProperty("lovebird.oauth.user");
        }
    }

    @Test
    public void registerChecksAndWrongThenRightCode() {
        openLogin();
        tap(R.id.tv_register);
        assertEquals(RegisterActivity.class, host.top().getClass());
        type(R.id.edt_register_phone, "13900000022");
        type(R.id.edt_register_verify_code, "1");
        type(R.id.edt_register_pwd, "12345");
        type(R.id.edt_nick_name, "新鸟友");
        tap(R.id.btn_register);
        // The agreement check again fails first, before the 5-character password is judged.
        assertEquals("请先阅读并同意《服务协议》和《隐私政策》", Host.toast());
        tap(R.id.login_protocol_cb);
        tap(R.id.btn_register);
        // "12345" has 5 characters and is refused. "123456" has 6 and gets past the client checks
        // to the server.
        assertEquals("密码长度需大于6位", Host.toast());
        type(R.id.edt_register_pwd, "123456");
        tap(R.id.btn_register);
        // Code "1" was never sent to this phone, so the server rejects it.
        waitForToast("验证码错误");

        tap(R.id.tv_get_register_verify_code);
        host.waitFor(() -> server.lastSmsCode("13900000022") != null, 5000);
        type(R.id.edt_register_verify_code, server.lastSmsCode("13900000022"));
        tap(R.id.btn_register);
        host.waitFor(() -> host.top() instanceof MainActivity, 5000);
        // The stored user keeps the nickname and the MD5 of the password, not the plain password.
        Store.User user = server.store().user(UserInfo.getUserId());
        assertEquals("新鸟友", user.userName);
        assertEquals(Md5Utils.md5("123456"), user.password);
    }

    @Test
    public void registerTappedWithNoFieldFocusedChecksTheFields() {
        openLogin();
        tap(R.id.tv_register);
        // The user has not touched a field yet, so none holds focus.
        shadowOf(host.top()).setCurrentFocus(null);
        tap(R.id.login_protocol_cb);
        // With no focused field and the box ticked, the empty phone is the first check to fail on
        // the register screen.
        tap(R.id.btn_register);
        assertEquals("请输入手机号", Host.toast());
    }

    @Test
    public void retrievePasswordChecksThenResets() {
        // The reset writes into this shared user object in the store, so its old password is kept
        // and written back in finally.
        Store.User user = server.store().user("3");
        String before = user.password;
        try {
            openLogin();
            tap(R.id.tv_forget_pwd);
            assertEquals(RetrievePasswordActivity.class, host.top().getClass());
            // Asking for a code with no phone fails on the client before any request goes out.
            tap(R.id.tv_get_retrieve_password_verify_code);
            assertEquals("请输入手机号", Host.toast());
            type(R.id.edt_retrieve_password_phone, "13800000003");
            tap(R.id.tv_get_retrieve_password_verify_code);
            host.waitFor(() -> server.lastSmsCode("13800000003") != null, 5000);
            type(R.id.edt_retrieve_password_verify_code, server.lastSmsCode("13800000003"));
            type(R.id.edt_retrieve_password_pwd, "newpass1");
            type(R.id.edt_retrieve_password_pwd_confirm, "newpass2");
            // newpass1 against newpass2 is caught on the client with the mismatch toast.
            tap(R.id.btn_retrieve_password_next);
            assertEquals("两次输入的密码不一致，请重新输入", Host.toast());
            type(R.id.edt_retrieve_password_pwd_confirm, "newpass1");
            tap(R.id.btn_retrieve_password_next);
            // On success the page returns to LoginActivity, and the stored password becomes the
            // MD5 of newpass1.
            host.waitFor(() -> host.top() instanceof LoginActivity, 5000);
            assertEquals("密码找回成功，请重新登录", Host.toast());
            assertEquals(Md5Utils.md5("newpass1"), user.password);
        } finally {
            user.password = before;
        }
    }

    @Test
    public void twoStepRetrievalHandsTheCodeOnToStepTwo() {
        Store.User user = server.store().user("4");
        String before = user.password;
        try {
            // Step one is started directly on a new Host, without going through login.
            host = new Host();
            host.start(RetrievePasswordStepOneActivity.class, null);
            type(R.id.edt_retrieve_password_phone, "13800000004");
            // Next with a phone but no code is refused.
            tap(R.id.btn_retrieve_password_next);
            assertEquals("请输入验证码", Host.toast());
            tap(R.id.tv_get_retrieve_password_verify_code);
            host.waitFor(() -> server.lastSmsCode("13800000004") != null, 5000);
            type(R.id.edt_retrieve_password_verify_code, server.lastSmsCode("13800000004"));
            tap(R.id.btn_retrieve_password_next);
            assertEquals(RetrievePasswordStepTwoActivity.class, host.top().getClass());
            // Step two is given the phone and both passwords but no code. Finishing succeeds only
            // if the code from step one was carried over.
            type(R.id.edt_retrieve_password_phone, "13800000004");
            type(R.id.edt_retrieve_password_pwd, "654321");
            type(R.id.edt_retrieve_password_pwd_confirm, "654321");
            tap(R.id.btn_retrieve_password_finish);
            host.waitFor(() -> host.top() instanceof LoginActivity, 5000);
            assertEquals(Md5Utils.md5("654321"), user.password);
        } finally {
            user.password = before;
        }
    }

    @Test
    public void changePasswordChecksThenLogsOutToLogin() {
        Store.User user = server.store().user("2");
        String before = user.password;
        try {
            // The change carries the session in the login's cookie: log in for real.
            openLogin();
            type(R.id.edt_phone, "13800000002");
            type(R.id.edt_pwd, "123456");
            tap(R.id.login_protocol_cb);
            tap(R.id.btn_login);
            host.waitFor(UserInfo::isLogin, 5000);
            // The change screen is started over the logged-in stack.
            host.start(ChangeLoginPasswordActivity.class, null);
            type(R.id.change_login_password_old_password_et, "123456");
            // "abc" has 3 characters, below the 6–16 length rule.
            type(R.id.change_login_password_new_password_et, "abc");
            type(R.id.change_login_password_new_password_confirm_et, "abc");
            tap(R.id.change_login_password_ok_btn);
            assertEquals("新密码必须为长度为6-16位数字、字母组合", Host.toast());
            // "abcdef" passes the length rule, but the confirmation still reads abc, so the
            // mismatch toast follows.
            type(R.id.change_login_password_new_password_et, "abcdef");
            tap(R.id.change_login_password_ok_btn);
            assertEquals("两次密码不一致,请重新输入", Host.toast());
            type(R.id.change_login_password_new_password_confirm_et, "abcdef");
            tap(R.id.change_login_password_ok_btn);
            // After a successful change the session is cleared and the stack ends on
            // LoginActivity.
            host.waitFor(() -> host.top() instanceof LoginActivity, 5000);
            assertFalse(UserInfo.isLogin());
            assertEquals(Md5Utils.md5("abcdef"), user.password);
            // the passwords go in the request's body, out of its address
            assertFalse(server.lastUri("my/change_password").contains(Md5Utils.md5("abcdef")));
            // The last screen on the stack was started with the jump_main extra set to true.
            assertTrue(host.stack.get(host.stack.size() - 1).intent.getBooleanExtra("jump_main", false));
        } finally {
            user.password = before;
        }
    }

    @Test
    public void agreementLinksOpenTheirPagesInTheWebView() {
        openLogin();
        View protocol = host.top().findViewById(R.id.login_protocol);
        android.text.Spanned text = (android.text.Spanned) ((android.widget.TextView) protocol).getText();
        // The protocol text's clickable spans come back in text order. The last one is clicked and
        // must open the privacy page.
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        links[links.length - 1].onClick(protocol);
        host.settle(300);
        assertEquals(H5Activity.class, host.top().getClass());
        // find searches the H5 window's views for a WebView. Its shadow reports the last URL
        // loaded, which must end in privacy.php.
        WebView web = find(host.top().getWindow().getDecorView(), WebView.class);
        assertNotNull(web);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("privacy.php"));
    }
}
