/*
 * First screen of password retrieval: the user enters a phone number, requests an SMS verification
 * code, types the code in and moves on. Requesting a code disables the button and calls sendSms.
 * On success a 60-second countdown keeps the button disabled and shows the seconds left; on
 * failure the error is shown and the button is enabled again. Next checks that both fields are
 * filled and opens step two, passing only the code as the extra_captcha extra.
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
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;

public class RetrievePasswordStepOneActivity extends BaseActivity implements View.OnClickListener{

	@BindView(R.id.tv_get_retrieve_password_verify_code)
	TextView verifyTv;
	@BindView(R.id.btn_retrieve_password_next)
	TextView registerBtn;
	@BindView(R.id.edt_retrieve_password_phone)
	EditText phoneEdt;
	@BindView(R.id.edt_retrieve_password_verify_code)
	EditText verifyEdt;
	/**
	 * Created in initData during onCreate; it is null only before that, which onDestroy guards
	 * against.
	 */
	CaptchaCountDownTimer countDownTimer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password_step_one);
		setActivityTitle("找回密码");
		// Must follow setContentView so that the annotated views exist to be found.
		ButterKnife.bind(this);
		initListener();
		initData();
	}


	private void initListener() {
		verifyTv.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
	}

	private void initData() {
			// Runs 60000 ms in total, with a tick every 1000 ms.
			countDownTimer = new CaptchaCountDownTimer(60000,1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// UI updates are skipped once the activity is finishing.
					if(!RetrievePasswordStepOneActivity.this.isFinishing()) {
						verifyTv.setEnabled(false);
						// Integer division truncates, so 59400 ms left shows as 59.
						verifyTv.setText(getString(R.string.verify_count_down,millisUntilFinished / 1000));
					}
				}

				@Override
				public void onFinish() {
					if(!RetrievePasswordStepOneActivity.this.isFinishing()){
						verifyTv.setEnabled(true);
						verifyTv.setText("获取验证码");
					}
				}
			};
	}

	private void getCaptcha() {
		final String phone = phoneEdt.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
		} else {
			// Disabled before the request so that further taps cannot send more SMS requests while
			// this one is pending.
			verifyTv.setEnabled(false);
			RetrofitUtil.hull(DataController.getNetworkService()
					.sendSms(phone, 0))
					.subscribe(new RetrofitUtil.CustomSubscriber<Object>() {
						@Override
						public void onResponse(Object obj) {
							// Cancelling first restarts a countdown that may still be running.
							countDownTimer.cancel();
							countDownTimer.start();
						}
						@Override
						public void onFailure(int errorCode, String msg) {
							showDialog(msg);
							countDownTimer.cancel();
							// Re-enabled here because no countdown will run to do it.
							verifyTv.setEnabled(true);
						}
					});
		}
	}

	private void next() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = getCurrentFocus();
		if (focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
		final String phone = phoneEdt.getText().toString().trim();
		String verifyCode = verifyEdt.getText().toString().trim();

		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
			return;
		} else if (TextUtils.isEmpty(verifyCode)) {
			showToast("请输入验证码");
			return;
		}
		// The phone number is not passed on; step two has its own phone field.
		startActivity(new android.content.Intent(this, RetrievePasswordStepTwoActivity.class).putExtra("extra_captcha", verifyCode));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_get_retrieve_password_verify_code:
				getCaptcha();
				break;
			case R.id.btn_retrieve_password_next:
				next();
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
		// Stops the countdown before the screen closes, so no more ticks update it.
		countDownTimer.cancel();
		super.onBackPressed();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
