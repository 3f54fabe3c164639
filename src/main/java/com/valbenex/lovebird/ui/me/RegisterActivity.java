/*
 * Runs the sign-up screen: binds its views with ButterKnife, routes the captcha and register
 * buttons to onClick, and turns the agreement text into two tappable links. Tapping for a code
 * sends an SMS request and, on success, restarts a 60-second countdown that keeps the code button
 * disabled. The shared countDownTimer is built in initData and cancelled on back and on destroy.
 * Registering needs the agreement box ticked, then checks the fields in order, sends the MD5 of
 * the password, saves the returned user, posts an event and opens the main screen.
 */
package com.valbenex.lovebird.ui.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.MainActivity;
import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.CaptchaCountDownTimer;
import com.valbenex.common.util.Md5Utils;
import com.valbenex.common.util.NavigationUtils;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.LoginResponse;
import com.valbenex.lovebird.data.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Created once in initData; onBackPressed and onDestroy call cancel on it, so initData must
     * run in onCreate before either can fire.
     */
    private CaptchaCountDownTimer countDownTimer;

    @BindView(R.id.login_protocol)
    TextView protocolTV;
    @BindView(R.id.login_protocol_cb)
    CheckBox protocolCB;
    @BindView(R.id.btn_register)
    TextView registerBtn;
    @BindView(R.id.edt_register_phone)
    EditText phoneEdt;
    @BindView(R.id.edt_register_pwd)
    EditText pwdEdt;
    @BindView(R.id.edt_register_verify_code)
    EditText verifyEdt;
    @BindView(R.id.edt_nick_name)
    EditText nickNameEdt;
    @BindView(R.id.tv_get_register_verify_code)
    TextView verifyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        setActivityTitle("注册");

        // Binding must come before initListener and initData, which touch the bound views; until
        // it runs every @BindView field is null.
        ButterKnife.bind(this);
        initListener();
        initData();

        // Offsets 7 to 13 and 14 to the end index into the login_protocol string, so changing that
        // resource's text means updating these numbers; a range past the string's length makes
        // setSpan throw.
        SpannableString spannableStr = new SpannableString(getString(R.string.login_protocol));
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#7faf41")), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#7faf41")), 14, spannableStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The clickable span covers the same range as the coloured span, and it turns the
        // underline off so only the colour marks the link.
        spannableStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NavigationUtils.startH5Page(RegisterActivity.this, "http://www.site.example/app/protocol.php");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NavigationUtils.startH5Page(RegisterActivity.this, "https://docs.site.example/app/privacy.php");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 14, spannableStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolTV.setText(spannableStr);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        protocolTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onBackPressed() {
        // Stops pending ticks before the screen leaves; the slide animation is set after super so
        // it replaces the default exit transition.
        countDownTimer.cancel();
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Dispatches by view id; registration is blocked until hasAgreeProtocol returns true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.tv_get_register_verify_code:
                getCaptcha();
                break;
            case R.id.btn_register:
                if(!hasAgreeProtocol()) {
                    return;
                }

                register();
                break;
        }
    }

    /**
     * Returns true when the agreement box is ticked; otherwise it shows a toast asking the user to
     * accept both documents and returns false.
     */
    private boolean hasAgreeProtocol() {
        if(protocolCB.isChecked()) {
            return true;
        }

        showToast("请先阅读并同意《服务协议》和《隐私政策》");
        return false;
    }

    private void initListener() {
        verifyTv.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
    }

    /**
     * 60000 ms in total with 1000 ms steps; the label shows millisUntilFinished / 1000, which
     * truncates, so 59500 ms displays 59.
     */
    private void initData() {
        countDownTimer = new CaptchaCountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks can still arrive while the activity is closing, so view updates are
                // skipped once it is finishing.
                if(!isFinishing()) {
                    verifyTv.setEnabled(false);
                    verifyTv.setText(getString(R.string.verify_count_down, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                if(!isFinishing()) {
                    verifyTv.setEnabled(true);
                    verifyTv.setText("获取验证码");
                }
            }
        };
    }

    /**
     * The button is disabled before the request so a second tap cannot fire while it is pending;
     * only onFailure or the countdown's onFinish re-enables it.
     */
    private void getCaptcha() {
        String mobile = phoneEdt.getText().toString().trim();
        verifyTv.setEnabled(false);
        RetrofitUtil.hull(DataController.getNetworkService().sendSms(mobile, 1))
                .subscribe(new RetrofitUtil.CustomSubscriber<Object>(){

                    @Override
                    public void onResponse(Object data) {
                        // Calling cancel before start resets any running countdown, so the label
                        // restarts from the full 60 seconds.
                        countDownTimer.cancel();
                        countDownTimer.start();
                    }

                    @Override
                    public void onFailure(int resultCode, String msg) {
                        // On failure the server message appears in a dialog, the countdown is
                        // stopped and the button is enabled again straight away.
                        showDialog(msg);
                        countDownTimer.cancel();
                        verifyTv.setEnabled(true);
                    }
                });
    }

    private void register() {
        // Hides the keyboard from whichever view has focus; getCurrentFocus returns null when
        // nothing is focused, hence the check.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if(focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        final String mobile = phoneEdt.getText().toString().trim();
        final String captcha = verifyEdt.getText().toString().trim();
        final String password = pwdEdt.getText().toString().trim();
        final String realName = nickNameEdt.getText().toString().trim();
        // Checks run in this order and stop at the first failure: phone, password, password
        // length, nickname, captcha. A five-character password such as abcde is rejected, and six
        // characters pass.
        if(TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }

        if(TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }

        if(password.length() < 6) {
            showToast("密码长度需大于6位");
            return;
        }

        if(TextUtils.isEmpty(realName)) {
            showToast("请输入昵称");
            return;
        }

        if(TextUtils.isEmpty(captcha)) {
            showToast("请输入验证码");
            return;
        }

        showLoadDialog("注册中...");
        // Only the MD5 digest of the trimmed password is sent; the five trailing nulls fill the
        // remaining register parameters.
        RetrofitUtil.hull(DataController.getNetworkService().register(mobile, Md5Utils.md5(password), realName, captcha, null, null, null, null, null))
                .subscribe(new RetrofitUtil.CustomSubscriber<LoginResponse>(){

                    @Override
                    public void onResponse(LoginResponse data) {
                        hideLoadDialog();
                        // A null body closes the dialog but leaves the user on this screen with
                        // nothing saved.
                        if(data != null) {
                            showToast(data.showMessage);
                            // The user is saved before the event is posted and MainActivity opens,
                            // so both can read the new account; finish then removes this screen
                            // from the back stack.
                            UserInfo.saveUser(data.userInfo);
                            // 101: login event
                            EventBus.getDefault().post(new MessageEvent(101));
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int resultCode, String msg) {
                        hideLoadDialog();
                        showToast(msg);
                    }
                });


    }
}
