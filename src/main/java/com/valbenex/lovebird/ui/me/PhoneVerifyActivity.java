/*
 * Screen that asks for a phone number and SMS code to finish a sign-up for a third-party account
 * whose details arrive as a serialized ThirdInfo extra. onCreate binds the views, wires the
 * clicks, then reads that extra; without it the activity finishes, otherwise it builds a 60-second
 * countdown for the code button. Requesting a code calls sendSms and starts the countdown on
 * success. Registering sends the phone, the code and the ThirdInfo fields, then saves the returned
 * user, posts event 101 and opens MainActivity.
 */
package com.valbenex.lovebird.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.MainActivity;
import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.CaptchaCountDownTimer;
import com.valbenex.common.util.NavigationUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.LoginResponse;
import com.valbenex.lovebird.data.model.ThirdInfo;
import com.valbenex.lovebird.data.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

import com.valbenex.ids.MessageEvent;

public class PhoneVerifyActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.login_protocol)
	TextView protocolTV;

	@BindView(R.id.btn_register)
	TextView registerBtn;

	@BindView(R.id.edt_register_phone)
	EditText phoneEdt;

	@BindView(R.id.edt_register_verify_code)
	EditText verifyEdt;

	@BindView(R.id.tv_get_register_verify_code)
	TextView verifyTv;

	/**
	 * Created only in initData when the extra is present, so it can be null.
	 */
	private CaptchaCountDownTimer countDownTimer;

	private ThirdInfo thirdInfo;

	@Override
	public void onBackPressed() {
		countDownTimer.cancel();
		super.onBackPressed();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks so they do not keep firing after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_verify);
		setActivityTitle("手机验证");
		// Binding must come before protocolTV is used and before the listeners are set up below.
		ButterKnife.bind(this);
		protocolTV.setText(Html.fromHtml(getString(R.string.login_protocol)));
		initListener();
		initData();
	}

	private void initData() {
		thirdInfo = (ThirdInfo) getIntent().getSerializableExtra("extras");
		if (thirdInfo == null) {
			finish();
		} else {
			// Ticks once a second for 60 seconds; at 45,500 ms left the label shows 45, because
			// integer division drops the fraction.
			countDownTimer = new CaptchaCountDownTimer(60 * 1000L, 1000L) {

				@Override
				public void onTick(long millisUntilFinished) {
					if (!isFinishing()) {
						verifyTv.setEnabled(false);
						verifyTv.setText(getString(R.string.verify_count_down, millisUntilFinished / 1000));
					}
				}

				@Override
				public void onFinish() {
					if (!isFinishing()) {
						verifyTv.setEnabled(true);
						verifyTv.setText("获取验证码");
					}
				}
			};
		}
	}

	private void initListener() {
		verifyTv.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		protocolTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_get_register_verify_code:
				getCaptcha();
				break;
			case R.id.login_protocol:
				NavigationUtils.startH5Page(this, "http://www.app-host.example/app/protocol.php");
				break;
			case R.id.btn_register:
				register();
				break;
			case R.id.img_back:
				onBackPressed();
				break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCaptcha() {
		String phone = phoneEdt.getText().toString().trim();
		// Disabled before the request so repeated taps cannot send several SMS requests; failure
		// re-enables it, and success leaves it to the countdown.
		verifyTv.setEnabled(false);
		RetrofitUtil.hull(DataController.getNetworkService().sendSms(phone, 0)).subscribe(new RetrofitUtil.CustomSubscriber<Object>() {
			@Override
			public void onFailure(int code, String msg) {
				showDialog(msg);
				countDownTimer.cancel();
				verifyTv.setEnabled(true);
			}

			@Override
			public void onResponse(Object data) {
				// Cancel then start restarts the countdown from a full 60 seconds.
				countDownTimer.cancel();
				countDownTimer.start();
			}
		});
	}

	/**
	 * 注册
	 */
	private void register() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View focusView = getCurrentFocus();
		if (focusView != null) {
			// Hides the soft keyboard from whichever view has focus; skipped when no view has
			// focus.
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
		String phone = phoneEdt.getText().toString().trim();
		String verifyCode = verifyEdt.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
			return;
		}
		if (TextUtils.isEmpty(verifyCode)) {
			showToast("请输入验证码");
			return;
		}
		showLoadDialog();
		// The second and third arguments are sent as null; the remaining ones identify the
		// third-party account from the intent extra.
		RetrofitUtil.hull(DataController.getNetworkService().register(phone, null, null, verifyCode, thirdInfo.nickName, thirdInfo.openid, thirdInfo.tpHead, thirdInfo.type, thirdInfo.unionid))
				.subscribe(new RetrofitUtil.CustomSubscriber<LoginResponse>() {
					@Override
					public void onFailure(int code, String msg) {
						hideLoadDialog();
						showToast(msg);
					}

					@Override
					public void onResponse(LoginResponse data) {
						hideLoadDialog();
						// A null body only hides the dialog and leaves the user on this screen.
						if (data != null) {
							showToast(data.showMessage);
							UserInfo.saveUser(data.userInfo);
							EventBus.getDefault().post(new MessageEvent(101));
							startActivity(new Intent(getApplicationContext(), MainActivity.class));
							finish();
						}
					}
				});
	}
}
