/*
 * Runs the password-reset screen with the same structure as registration: bound views, a 60-second
 * captcha countdown created in initData and cancelled on back and on destroy, and a submit button.
 * Requesting a code needs a non-empty phone number. The reset checks the phone, the code, the
 * password length and that both password entries match, then sends MD5 digests of both entries and
 * closes the screen on success.
 */
package com.valbenex.lovebird.ui.me;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.CaptchaCountDownTimer;
import com.valbenex.common.util.Md5Utils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;

public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Created in initData during onCreate; onBackPressed and onDestroy assume it already exists.
     */
    private CaptchaCountDownTimer countDownTimer;

    @BindView(R.id.btn_retrieve_password_next)
    TextView registerBtn;
    @BindView(R.id.edt_retrieve_password_phone)
    EditText phoneEdt;
    @BindView(R.id.edt_retrieve_password_verify_code)
    EditText verifyEdt;
    @BindView(R.id.tv_get_retrieve_password_verify_code)
    TextView verifyTv;
    @BindView(R.id.edt_retrieve_password_pwd)
    EditText pwdEdt;
    @BindView(R.id.edt_retrieve_password_pwd_confirm)
    EditText pwdConfirmEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);

        setActivityTitle("找回密码");

        ButterKnife.bind(this);
        initListener();
        initData();

    }

    @Override
    public void onBackPressed() {
        countDownTimer.cancel();
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.tv_get_retrieve_password_verify_code:
                getCaptcha();
                break;
            case R.id.btn_retrieve_password_next:
                next();
                break;
        }
    }

    private void initListener() {
        verifyTv.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
    }

    private void initData() {
        // Ticks every second for 60 s; the label shows millisUntilFinished / 1000, so 45800 ms
        // displays 45.
        countDownTimer = new CaptchaCountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips view updates once the activity is finishing.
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

    private void getCaptcha() {
        String mobile = phoneEdt.getText().toString().trim();
        // An empty number stops here with a toast, before the button is disabled, so the user can
        // try again at once.
        if(TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }

        verifyTv.setEnabled(false);
        // The second sendSms argument is null here, unlike the value the register screen passes.
        RetrofitUtil.hull(DataController.getNetworkService().sendSms(mobile, null))
                .subscribe(new RetrofitUtil.CustomSubscriber<Object>(){

                    @Override
                    public void onResponse(Object data) {
                        countDownTimer.cancel();
                        countDownTimer.start();
                    }

                    @Override
                    public void onFailure(int resultCode, String msg) {
                        // Failure shows a toast and re-enables the button without cancelling the
                        // countdown.
                        showToast(msg);
                        verifyTv.setEnabled(true);
                    }
                });
    }

    private void next() {
        // Hides the keyboard from the focused view, if there is one, before validation toasts or
        // the load dialog appear.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        final String mobile = phoneEdt.getText().toString().trim();
        final String captcha = verifyEdt.getText().toString().trim();
        final String password = pwdEdt.getText().toString().trim();
        final String rePassword = pwdConfirmEdt.getText().toString().trim();

        // Validation order is phone, code, password, a length of at least six, confirmation
        // present, and an exact match. For example abc123 against abc124 fails the last check;
        // both entries were trimmed, so trailing spaces alone do not cause a mismatch.
        if(TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }

        if(TextUtils.isEmpty(captcha)) {
            showToast("请输入验证码");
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

        if(TextUtils.isEmpty(rePassword)) {
            showToast("请再次输入密码");
            return;
        }

        if(!password.equals(rePassword)) {
            showToast("两次输入的密码不一致，请重新输入");
            return;
        }

        showLoadDialog();
        // Both digests are sent; since the entries already matched, the two values are equal.
        RetrofitUtil.hull(DataController.getNetworkService().findPwd(mobile, Md5Utils.md5(password), Md5Utils.md5(rePassword), captcha))
                .subscribe(new RetrofitUtil.CustomSubscriber<Object>(){

                    @Override
                    public void onResponse(Object data) {
                        hideLoadDialog();
                        // On success the screen closes back to whatever opened it and asks the
                        // user to log in again.
                        showToast("密码找回成功，请重新登录");
                        finish();
                    }

                    @Override
                    public void onFailure(int resultCode, String msg) {
                        hideLoadDialog();
                        showToast(msg);
                    }
                });


    }
}
