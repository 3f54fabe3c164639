/*
 * Notice screen activity whose onCreate runs the base setup and constructs a Gson instance, adding
 * no views here.
 */
package com.valbenex.lovebird.ui.bird;

import android.os.Bundle;

import com.valbenex.common.base.BaseActivity;
import com.google.gson.Gson;

/**
 * 通知界面
 */
public class NoticeActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson=new Gson();
    }
}
