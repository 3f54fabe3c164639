/*
 * Shows account rows for wx, qq, weibo, phone and pfs, each a FrameLayout with a TextView for its
 * account. The rows are filled from a PersonInfo passed in the extra_person_info extra. onCreate
 * binds the views, reads the extra, makes this activity the click listener of all five rows, and
 * then writes wechat, qq, weibo and mobile into their text views.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.PersonInfo;

public class ThirdBindActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.third_bind_wx)
    FrameLayout wxFL;
    @BindView(R.id.third_bind_wx_account)
    TextView wxAccountTV;

    @BindView(R.id.third_bind_qq)
    FrameLayout qqFL;
    @BindView(R.id.third_bind_qq_account)
    TextView qqAccountTV;

    @BindView(R.id.third_bind_weibo)
    FrameLayout weiboFL;
    @BindView(R.id.third_bind_weibo_account)
    TextView weiboAccountTV;

    @BindView(R.id.third_bind_phone)
    FrameLayout phoneFL;
    @BindView(R.id.third_bind_phone_account)
    TextView phoneAccountTV;

    @BindView(R.id.third_bind_pfs)
    FrameLayout pfsFL;
    @BindView(R.id.third_bind_pfs_account)
    TextView pfsAccountTV;

    /**
     * Read once in onCreate. It is null when the extra is absent, and then setData leaves every
     * text view as laid out.
     */
    private PersonInfo personInfo;

    private void setViewListener() {
        wxFL.setOnClickListener(this);
        qqFL.setOnClickListener(this);
        weiboFL.setOnClickListener(this);
        phoneFL.setOnClickListener(this);
        pfsFL.setOnClickListener(this);
    }

    private void setData() {
        if (personInfo != null) {
            wxAccountTV.setText(personInfo.wechat);
            qqAccountTV.setText(personInfo.qq);
            weiboAccountTV.setText(personInfo.weibo);
            phoneAccountTV.setText(personInfo.mobile);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_bind);
        setActivityTitle("绑定第三方账号");

        // Binding must come before setViewListener and setData, because both use the bound fields
        // directly.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // The cast expects a PersonInfo, so any other Serializable stored under this key would
        // throw ClassCastException.
        personInfo = (PersonInfo) intent.getSerializableExtra("extra_person_info");
        setViewListener();
        setData();
    }
}
