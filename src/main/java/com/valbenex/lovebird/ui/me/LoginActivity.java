/*
 * Signs a user in, either with account and password or through a social platform, once the
 * protocol checkbox is ticked. Password login sends the trimmed account with an MD5 hash of the
 * password. Social login receives the platform profile in authListener and asks the server through
 * checkUser whether that identity has an account. Both success paths save the returned user, post
 * a MessageEvent with code 101 and set RESULT_OK, then open MainActivity or go back depending on
 * the jump_main extra. The protocol text holds two clickable spans that open the two policy pages.
 */
package com.valbenex.lovebird.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.MainActivity;
import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.prefs.SharedPrefsStore;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.Md5Utils;
import com.valbenex.common.util.NavigationUtils;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.LoginResponse;
import com.valbenex.lovebird.data.model.ThirdInfo;
import com.valbenex.lovebird.data.model.UserInfo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Receives social authorization results; a non-empty profile map is copied into a ThirdInfo
     * and handed to checkUser, while a null or empty map does nothing.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
            ThirdInfo thirdInfo = new ThirdInfo();
            if (map != null && !map.isEmpty()) {
                thirdInfo.nickName = map.get("name");
                thirdInfo.openid = map.get("openid");
                thirdInfo.tpHead = map.get("iconurl");
                thirdInfo.type = AppUtils.getSharePlatformCode(share_media);
                thirdInfo.unionid = map.get("unionid");
                // For this platform the account id comes from the uid key instead of openid.
                if (share_media == SHARE_MEDIA.SINA) {
                    thirdInfo.openid = map.get("uid");
                }
                checkUser(thirdInfo);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable t) {
            showToast("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            showToast("授权取消");
        }
    };

    @BindView(R.id.login_password_switch)
    ImageView passwordSwitch;

    @BindView(R.id.edt_phone)
    EditText phoneEdt;

    @BindView(R.id.login_protocol_cb)
    CheckBox protocolCB;

    @BindView(R.id.login_protocol)
    TextView protocolTV;

    @BindView(R.id.edt_pwd)
    EditText pwdEdt;

    @BindView(R.id.login_qq)
    ImageView qqBtn;

    @BindView(R.id.login_top_ll)
    LinearLayout topLL;

    @BindView(R.id.login_weibo)
    ImageView weiboBtn;

    @BindView(R.id.login_wx)
    ImageView wxBtn;

    /**
     * Preferences key for the last account that signed in with a password; initView pre-fills the
     * phone field from it and login writes it on success.
     */
    final String USER_ACCOUNT_KEY = "last_login_user";

    /**
     * Set from the jump_main intent extra; when true, a successful login opens MainActivity
     * instead of going back.
     */
    private boolean jump_main = false;

    /**
     * Asks the server whether the social identity has an account. Error 1000 opens phone
     * verification carrying the ThirdInfo, and the error text is shown for every failure, that one
     * included.
     */
    private void checkUser(final ThirdInfo thirdInfo) {
        if (thirdInfo != null) {
            showLoadDialog();
            RetrofitUtil.hull(DataController.getNetworkService().checkUser(thirdInfo.openid, thirdInfo.type, thirdInfo.unionid)).subscribe(new RetrofitUtil.CustomSubscriber<LoginResponse>() {
                @Override
                public void onFailure(int errorNo, String error) {
                    hideLoadDialog();
                    if (errorNo == 1000) {
                        startActivity(new Intent(LoginActivity.this, PhoneVerifyActivity.class).putExtra("extras", thirdInfo));
                    }
                    showToast(error);
                }

                @Override
                public void onResponse(LoginResponse data) {
                    hideLoadDialog();
                    // A null body only hides the dialog.
                    if (data != null) {
                        showToast("登录成功");
                        UserInfo.saveUser(data.userInfo);
                        EventBus.getDefault().post(new MessageEvent(101));
                        setResult(RESULT_OK);
                        if (jump_main) {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        } else {
                            onBackPressed();
                        }
                    }
                }
            });
        }
    }

    /**
     * Guard before every login action; shows a reminder and returns false while the checkbox is
     * unticked.
     */
    private boolean hasAgreeProtocol() {
        if (this.protocolCB.isChecked()) {
            return true;
        }
        showToast("请先阅读并同意《服务协议》和《隐私政策》");
        return false;
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        this.passwordSwitch.setOnClickListener(this);
        this.wxBtn.setOnClickListener(this);
        this.weiboBtn.setOnClickListener(this);
        this.qqBtn.setOnClickListener(this);
        this.phoneEdt.setText(SharedPrefsStore.getInstance().getString(USER_ACCOUNT_KEY, ""));
    }

    /**
     * Hides the keyboard, then checks the account before the password, so only the first missing
     * field is reported.
     */
    private void login() {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        final String password = this.pwdEdt.getText().toString().trim();
        final String account = this.phoneEdt.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast("请输入用户名/手机号");
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入登录密码");
        } else {
            showLoadDialog("登录中...");
            // Only the MD5 of the trimmed password is sent. Unlike checkUser, success here also
            // stores the account for the next visit and shows the server's own message.
            RetrofitUtil.hull(DataController.getNetworkService().login(account, Md5Utils.md5(password))).subscribe(new RetrofitUtil.CustomSubscriber<LoginResponse>() {
                @Override
                public void onFailure(int errorNo, String error) {
                    hideLoadDialog();
                    showToast(error);
                }

                @Override
                public void onResponse(LoginResponse data) {
                    hideLoadDialog();
                    if (data != null) {
                        showToast(data.showMessage);
                        UserInfo.saveUser(data.userInfo);
                        SharedPrefsStore.getInstance().putString(USER_ACCOUNT_KEY, account);
                        SharedPrefsStore.getInstance().commit();
                        EventBus.getDefault().post(new MessageEvent(101));
                        setResult(RESULT_OK);
                        if (jump_main) {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        } else {
                            onBackPressed();
                        }
                    }
                }
            });
        }
    }

    /**
     * The switch's selected state means the password is visible; each tap flips it, swaps the
     * transformation method and moves the cursor to the end of the text.
     */
    private void updatePasswordStatus() {
        this.passwordSwitch.setSelected(!this.passwordSwitch.isSelected());
        if (this.passwordSwitch.isSelected()) {
            this.pwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.pwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        this.pwdEdt.setSelection(this.pwdEdt.length());
    }

    /**
     * Forwards activity results to the share API, which needs them to finish platform
     * authorization and reach authListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Every back navigation, including the one after a successful login, uses the
     * still/out-to-bottom exit animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.still, R.anim.out_to_bottom);
    }

    /**
     * The login button and each social button pass through hasAgreeProtocol first; back, password
     * toggle, forgot-password and register act without that check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                return;
            case R.id.btn_login:
                if (hasAgreeProtocol()) {
                    login();
                    return;
                }
                return;
            case R.id.login_password_switch:
                updatePasswordStatus();
                return;
            case R.id.login_qq:
                if (hasAgreeProtocol()) {
                    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.SINA, this.authListener);
                    return;
                }
                return;
            case R.id.login_weibo:
                if (hasAgreeProtocol()) {
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, this.authListener);
                    return;
                }
                return;
            case R.id.login_wx:
                if (hasAgreeProtocol()) {
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, this.authListener);
                    return;
                }
                return;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, RetrievePasswordActivity.class));
                return;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
        // On M and above the status bar is made transparent, and from Lollipop up to M it gets a
        // fixed dark translucent color; from Lollipop on, the top layout is padded by the status
        // bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#40000000"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.topLL.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        this.jump_main = getIntent().getBooleanExtra("jump_main", false);

        // Characters 7 to 13 and 14 to the end of the login_protocol string are colored and made
        // clickable, so these offsets must line up with that string's text.
        SpannableString spannableString = new SpannableString(getString(R.string.login_protocol));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7faf41")), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7faf41")), 14, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                NavigationUtils.startH5Page(LoginActivity.this, "http://www.app-host.example/app/protocol.php");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline so only the color span marks the link.
                ds.setUnderlineText(false);
            }

        }, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                NavigationUtils.startH5Page(LoginActivity.this, "https://m.app-host.example/app/privacy.php");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

        }, 14, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolTV.setText(spannableString);
        // LinkMovementMethod is what delivers taps on the text to the ClickableSpans.
        this.protocolTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Releases the share API held for this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
}
