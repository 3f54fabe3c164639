/*
 * Lets a signed-in user change the login password. The OK button checks the three text fields in
 * order, then sends the old and new passwords MD5-hashed to the server. On success a second
 * request logs out, clears the local user, posts an event and restarts at the login screen in a
 * fresh task. The load dialog is shown after the first request is subscribed and is hidden in
 * either of its callbacks.
 */
package com.valbenex.lovebird.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.Md5Utils;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class ChangeLoginPasswordActivity extends BaseActivity {

    @BindView(R.id.change_login_password_old_password_et)
    EditText mOldPasswordET;
    @BindView(R.id.change_login_password_new_password_et)
    EditText mNewPasswordET;
    @BindView(R.id.change_login_password_new_password_confirm_et)
    EditText mNewPasswordConfirmET;


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_password);
        ButterKnife.bind(this);
        setActivityTitle("修改登录密码");
        // Focus starts on the old-password field so typing begins there without a tap.
        mOldPasswordET.setFocusableInTouchMode(true);
        mOldPasswordET.requestFocus();
    }

    @OnClick(R.id.change_login_password_ok_btn)
    public void commit( View source){
        changePassword();
    }

    private void changePassword() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); // 隐藏软键盘
        String oldPassword = mOldPasswordET.getText().toString();
        String newPassword = mNewPasswordET.getText().toString();
        String newPasswordConfirm = mNewPasswordConfirmET.getText().toString();


        // The checks run in a fixed order and stop at the first failure, so only one toast
        // appears; an empty old password with a mismatched confirmation shows only the first
        // message.
        if (TextUtils.isEmpty(oldPassword)) {
            showMiddleToast("请输入原登录密码");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            showMiddleToast("请输入新的登录密码");
            return;
        }
        // Only the length is checked, with both bounds inclusive: 5 characters are rejected, 6 and
        // 16 are accepted, 17 is rejected.
        if(newPassword.length()<6||newPassword.length()>16){
            showMiddleToast("新密码必须为长度为6-16位数字、字母组合");
            return;
        }
        if (TextUtils.isEmpty(newPasswordConfirm)) {
            showMiddleToast("请再次输入新的登录密码");
            return;
        } else if (!newPassword.equals(newPasswordConfirm)) {
            showMiddleToast("两次密码不一致,请重新输入");
            return;
        }
        // Both passwords are hashed with Md5Utils before the call, so the request carries only
        // digests.
        RetrofitUtil.hull(DataController.getNetworkService().changeLoginPassword(Md5Utils.md5(oldPassword),Md5Utils.md5(newPassword)),this).subscribe(new RetrofitUtil.CustomSubscriber<Object>() {
            @Override
            public void onFailure(int errCode,  String errMsg) {
                hideLoadDialog();
                showMiddleToast(errMsg);
            }

            @Override
            public void onResponse( Object data) {
                hideLoadDialog();
                showMiddleToast("密码修改成功，请重新登录");
                // The logout call starts only after the change succeeds; if it fails, only the
                // error toast appears and the user stays on this screen.
                RetrofitUtil.hull(DataController.getNetworkService().logout()).subscribe(new RetrofitUtil.CustomSubscriber<Object>() {
                    @Override
                    public void onFailure(int errCode,  String errMsg) {
                        showMiddleToast(errMsg);
                    }

                    @Override
                    public void onResponse( Object data) {
                        // The local session is cleared before event 103 is posted, so subscribers
                        // that react to it already see the logged-out state.
                        UserInfo.logout();

                        EventBus.getDefault().post(new MessageEvent(103));
                        Intent intent = new Intent(ChangeLoginPasswordActivity.this, LoginActivity.class);
                        intent.putExtra("jump_main", true);
                        // NEW_TASK together with CLEAR_TASK drops every existing activity in the
                        // task, so Back cannot return to signed-in screens; LoginActivity also
                        // gets jump_main set to true.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });

            }
        });
        // The dialog is shown right after subscribing; each callback of this request hides it.
        showLoadDialog();
    }
}
