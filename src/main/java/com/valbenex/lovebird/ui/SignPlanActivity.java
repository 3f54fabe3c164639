/*
 * Shows a plan image loaded from the network and, when the preview button is tapped, opens
 * ArticleDetailActivity for the plan's linked article. onCreate binds the views, attaches the
 * click listener and starts the request. onResponse stores the SignPlanInfo, and onClick reads it
 * later.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.ImageOptions;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.SignPlanInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SignPlanActivity  extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.sign_plan_iv)
    ImageView signPlanIV;
    @BindView(R.id.sign_plan_preview_btn)
    View signPlanPreviewBtn;

    /**
     * Null until a response arrives, and set back to null if the response data is null; in either
     * case onClick ignores the button.
     */
    private SignPlanInfo signPlanInfo;

    /**
     * 获取签约计划信息
     */
    private void getSignPlanInfo() {
        // The request is handed to RetrofitUtil.hull together with this activity.
        RetrofitUtil.hull(DataController.getNetworkService().getSignPlanInfo(""), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<SignPlanInfo>() {


            @Override
            public void onResponse(SignPlanInfo data) {
                signPlanInfo = data;
                if (data != null) {
                    // Guarded because reading data.imgUrl would throw on null data.
                    ImageLoader.getInstance().displayImage(data.imgUrl, signPlanIV, ImageOptions.displayOptions);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void setViewListener() {
        signPlanPreviewBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_plan_preview_btn:
                // The plan's linkid is passed under the key article_id.
                if (signPlanInfo != null)
                    startActivity(new Intent(this, ArticleDetailActivity.class).putExtra("article_id", signPlanInfo.linkid));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_plan);
        setActivityTitle("签约摄影师计划");

        // Binding must run before setViewListener, which uses signPlanPreviewBtn directly.
        ButterKnife.bind(this);
        setViewListener();
        getSignPlanInfo();
    }
}
