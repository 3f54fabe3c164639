/*
 * Lets the user write a text message to another user, whose id arrives in the intent under
 * "extra_uid", and send it from the title bar's right button. sendMessage rejects empty input,
 * shows a loading dialog during the request and hides it on both outcomes; on success it shows a
 * toast and closes the page after a delay.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class SendMessageActivity extends BaseActivity {

    @BindView(R.id.text_input_et)
    EditText editText;
    /**
     * Recipient id from the launching intent; it stays null if the extra is absent and is passed
     * to the request as is.
     */
    private String taid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_input);
        ButterKnife.bind(this);
        setActivityTitle("写信");
        setRightTxt("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        taid = getIntent().getStringExtra("extra_uid");
    }

    private void sendMessage() {
        String text = editText.getText().toString();
        // Only a null or zero-length text is rejected; whitespace-only input is still sent.
        if (TextUtils.isEmpty(text)) {
            showToast("输入内容不能为空");
            return;
        }
        showLoadDialog();
        RetrofitUtil.hull(DataController.getNetworkService().sendMessage(text, taid), this).subscribe(new RetrofitUtil.CustomSubscriber<Object>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                hideLoadDialog();
                showToast(msg);
            }

            @Override
            public void onResponse(Object data) {
                hideLoadDialog();
                showToast("发送成功");
                // close the page one second after a successful send
                Observable.just(1).delay(1L, TimeUnit.SECONDS).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        finish();
                    }
                });
            }
        });
    }
}
