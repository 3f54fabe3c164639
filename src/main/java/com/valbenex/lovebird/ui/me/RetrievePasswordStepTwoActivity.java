/*
 * Second screen of password retrieval: it collects a phone number and the new password twice,
 * validates them, and submits them with the code carried over from step one. The request goes
 * through findPwd with both passwords passed through Md5Utils.md5. A loading dialog is shown while
 * it runs. Success sends the user to LoginActivity, and failure shows the server message.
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
import com.valbenex.common.util.Md5Utils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;

public class RetrievePasswordStepTwoActivity extends BaseActivity implements View.OnClickListener{

	@BindView(R.id.btn_retrieve_password_finish)
	TextView registerBtn;
	@BindView(R.id.edt_retrieve_password_phone)
	EditText phoneEdt;
	@BindView(R.id.edt_retrieve_password_pwd)
	EditText pwdEdt;
	@BindView(R.id.edt_retrieve_password_pwd_confirm)
	EditText pwdConfirmEdt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password_step_two);
		setActivityTitle("找回密码");
		ButterKnife.bind(this);
		initListener();
	}


	private void initListener() {
		registerBtn.setOnClickListener(this);
	}



	private void retrievePassword() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = getCurrentFocus();
		if (focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
		final String phone = phoneEdt.getText().toString().trim();
		String pwd = pwdEdt.getText().toString().trim();
		String pwdConfirm = pwdConfirmEdt.getText().toString().trim();
		// Checks run in order and stop at the first failure: phone present, password present, at
		// least 6 characters, confirmation present, confirmation equal to the password; a
		// 5-character password is rejected and a 6-character one passes.
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
			return;
		} else if (TextUtils.isEmpty(pwd)) {
			showToast("请输入密码");
			return;
		}
		else if (pwd.length() < 6) {
			showToast("密码长度需大于6位");
			return;
		}

		else if (TextUtils.isEmpty(pwdConfirm)) {
			showToast("请再次输入密码");
			return;
		}else if (!pwd.equals(pwdConfirm)) {
			showToast("两次输入的密码不一样，请重新输入");
			return;
		}
		// Shown only after validation passes; both callbacks below hide it.
		showLoadDialog();
		// The code comes from the extra_captcha extra set by step one, and getStringExtra returns
		// null if the screen was started without it.
		RetrofitUtil.hull(DataController.getNetworkService()
				.findPwd(phone,Md5Utils.md5(pwd),Md5Utils.md5(pwdConfirm),getIntent().getStringExtra("extra_captcha")))
				.subscribe(new RetrofitUtil.CustomSubscriber<Object>() {
					@Override
					public void onResponse(Object obj) {
						hideLoadDialog();
						showToast("请重新登录");
						startActivity(LoginActivity.class);
					}
					@Override
					public void onFailure(int errorCode, String msg) {
						hideLoadDialog();
						showToast(msg);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_retrieve_password_finish:
				// This toast appears on every tap, before validation runs.
				showToast("找回密码");
				retrievePassword();
				break;
			case R.id.img_back:
				onBackPressed();
				break;
			default:
				break;
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
