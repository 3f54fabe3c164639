/*
 * Shows the community sections as two groups of tappable labels, sorts and groups, and returns the
 * tapped one to the caller as an activity result. onCreate binds the two flex layouts with
 * ButterKnife before requesting the section data, because updateDatas writes into those views. A
 * sort tap returns its id under extra_sort_id and a group tap returns it under extra_group_id,
 * both with the name as extra_text, and then the screen closes. Which key is present tells the
 * caller which kind was picked.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.FlexBoxLayout;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.CommunitySectionInfo;
import com.valbenex.lovebird.data.model.common.SectionPairInfo;

public class CommunitySectionActivity extends BaseActivity {

    @BindView(R.id.section_association_fbl)
    FlexBoxLayout associationFBL;
    @BindView(R.id.section_class_fbl)
    FlexBoxLayout classFBL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_section);
        setActivityTitle("社区");
        // Binding must come after setContentView, which creates the views, and before the request,
        // whose callback fills classFBL and associationFBL.
        ButterKnife.bind(this);
        setViewListener();
        getArticleList();
    }

    /**
     * Fetches both section lists. A failure only shows a toast and leaves both layouts as they
     * were.
     */
    private void getArticleList() {
        RetrofitUtil.hull(DataController.getNetworkService().getCommunitySection(), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<CommunitySectionInfo>() {
                    @Override
                    public void onResponse(CommunitySectionInfo communitySectionInfo) {
                        updateDatas(communitySectionInfo);
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        showMiddleToast(msg);
                    }
                });
    }

    /**
     * Padding is converted from 12 dp and 5 dp once and reused for every label. A null response
     * changes nothing, and a null sort or group list leaves that layout as it was; a present list
     * replaces all of its layout's children.
     */
    private void updateDatas(CommunitySectionInfo communitySectionInfo) {
        int horizonPadding = AppUtils.dpToPx(this, 12);
        int verticalPadding = AppUtils.dpToPx(this, 5);
        if (communitySectionInfo != null) {
            if (communitySectionInfo.sort != null) {
                classFBL.removeAllViews();
                classFBL.setHorizontalSpace(15);
                classFBL.setVerticalSpace(10);
                for (final SectionPairInfo pairInfo : communitySectionInfo.sort) {
                    TextView textView = new TextView(this);
                    textView.setTextColor(Color.parseColor("#7f7f7f"));
                    textView.setTextSize(13);
                    textView.setText(pairInfo.name);
                    textView.setPadding(horizonPadding, verticalPadding, horizonPadding, verticalPadding);
                    textView.setBackgroundResource(R.drawable.bg_community_section);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.putExtra("extra_sort_id", pairInfo.id);
                            intent.putExtra("extra_text", pairInfo.name);
                            // The result is set before finish, so the caller receives RESULT_OK
                            // with the extras; leaving by back sets no result here.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    classFBL.addView(textView);
                }
            }
            if (communitySectionInfo.group != null) {
                associationFBL.removeAllViews();
                associationFBL.setHorizontalSpace(10);
                associationFBL.setVerticalSpace(10);
                for (final SectionPairInfo pairInfo : communitySectionInfo.group) {
                    TextView textView = new TextView(this);
                    textView.setTextColor(Color.parseColor("#7f7f7f"));
                    textView.setTextSize(13);
                    textView.setText(pairInfo.name);
                    // Only group labels carry their id as a view tag; the click handler reads
                    // pairInfo directly and does not use it.
                    textView.setTag(pairInfo.id);
                    textView.setPadding(horizonPadding, verticalPadding, horizonPadding, verticalPadding);
                    textView.setBackgroundResource(R.drawable.bg_community_section);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.putExtra("extra_group_id", pairInfo.id);
                            intent.putExtra("extra_text", pairInfo.name);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    associationFBL.addView(textView);
                }
            }

        }
    }

    private void setViewListener() {

    }
}
