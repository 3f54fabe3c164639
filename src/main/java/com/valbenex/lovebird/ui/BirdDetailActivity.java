/*
 * Bird detail screen with two pager tabs, detail and record. Both fragments receive the bird code
 * from the "bird_code" extra under "extra_csp_code". EXTRA_TAB chooses the starting tab, and tab
 * clicks and PageTabsListener keep the tab views and the pager in step. The share button and the
 * post-article popup use the info loaded by the detail fragment and do nothing until it is
 * non-null. Posting requires login, and logged-out users are sent to LoginActivity instead. Video
 * lifecycle handling comes from BaseVideoActivity, and this screen also passes results to the
 * Umeng share API and releases it.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.ShareUtils;
import com.valbenex.common.widget.AddMenuPopupWindow;
import com.valbenex.common.widget.CommonTabItemView;
import com.valbenex.common.widget.PageTabsListener;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.BirdDetailInfo;
import com.valbenex.lovebird.ui.me.LoginActivity;
import com.valbenex.lovebird.ui.me.adapter.InfoAdapter;
import com.umeng.socialize.UMShareAPI;

/**
 * 鸟类详情
 */
public class BirdDetailActivity extends BaseVideoActivity implements View.OnClickListener{

    public static final String EXTRA_BIRD_CODE ="bird_code";
    public static final String EXTRA_TAB = "extra_tab";
    /**
     * Pager indexes of the fragments; they match the order of the addFragment calls below.
     */
    public static final int TAB_BIRD = 0;
    public static final int TAB_RECORD = 1;

    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.title_bar)
    FrameLayout titleFL;
    @BindView(R.id.bird_detail_detail_ll)
    CommonTabItemView detailTab;
    @BindView(R.id.bird_detail_record_ll)
    CommonTabItemView recordTab;
    @BindView(R.id.forward_btn)
    ImageView forwardBtn;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.bird_detail_submit_article)
    View submitArticleBtn;

    private String birdCode; //鸟类编码
    private InfoAdapter adapter;
    private BirdDetailFragment birdDetailFragment;
    private BirdRecordFragment birdRecordFragment;

    private void setViewListener() {
        backBtn.setOnClickListener(this);
        detailTab.setOnClickListener(this);
        recordTab.setOnClickListener(this);
        forwardBtn.setOnClickListener(this);
        submitArticleBtn.setOnClickListener(this);
    }

    private void setupViewPager() {
        adapter = new InfoAdapter(getSupportFragmentManager());
        birdDetailFragment = new BirdDetailFragment();
        Bundle detailArgs = new Bundle();
        detailArgs.putString("extra_csp_code",birdCode);
        birdDetailFragment.setArguments(detailArgs);

        birdRecordFragment = new BirdRecordFragment();
        Bundle recordArgs = new Bundle();
        recordArgs.putString("extra_csp_code",birdCode);
        birdRecordFragment .setArguments(recordArgs);
        adapter.addFragment(birdDetailFragment, "详情");
        adapter.addFragment(birdRecordFragment, "记录");
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageTabsListener(detailTab, recordTab));
        // Any value other than TAB_RECORD, including a missing extra, leaves the pager on index 0
        // with the detail tab selected.
        int tab = getIntent().getIntExtra(EXTRA_TAB,TAB_BIRD);
        if (tab == TAB_RECORD){
            viewPager.setCurrentItem(tab);
            recordTab.setSelected(true);
        }else {
            detailTab.setSelected(true);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_detail);
        hideTitleBar();
        ButterKnife.bind(this);

        // From KitKat on, the title bar grows by the status-bar height and pads its content down
        // by the same amount. For example, a 48px bar with a 24px status bar becomes 72px tall
        // with 24px of top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AppUtils.getStatusBarHeight(this);
            // The cast requires the title bar's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleFL.getLayoutParams();
            params.height += statusBarHeight;
            titleFL.setLayoutParams(params);
            titleFL.setPadding(0, statusBarHeight, 0, 0);
        }

        birdCode = getIntent().getStringExtra(EXTRA_BIRD_CODE);
        // An empty code closes the screen before the pager is built.
        if (TextUtils.isEmpty(birdCode)) {
            showMiddleToast("出了点问题，请稍后再试～");
            finish();
            return;
        }
        setupViewPager();
        setViewListener();
    }


    @Override
    protected void onDestroy() {
        // The share API is released before super.onDestroy, which then runs BaseVideoActivity's
        // player teardown.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.bird_detail_detail_ll:
                // Both tab states are set explicitly, so exactly one tab appears selected after a
                // click.
                detailTab.setSelected(true);
                recordTab.setSelected(false);
                viewPager.setCurrentItem(TAB_BIRD);
                break;
            case R.id.bird_detail_record_ll:
                recordTab.setSelected(true);
                detailTab.setSelected(false);
                viewPager.setCurrentItem(TAB_RECORD);
                break;
            case R.id.forward_btn:
                // The info stays null until the detail fragment has loaded, and until then a tap
                // does nothing.
                BirdDetailInfo info = birdDetailFragment.getDetailInfo();
                if (info != null){
                    ShareUtils.shareWebPage(this,info.shareUrl,info.shareImg,info.shareTitle,info.shareSummary);
                }
                break;
            case R.id.bird_detail_submit_article:
                // Logged-out users go to the login screen instead of seeing the popup.
                if(UserInfo.isLogin()) {
                    new AddMenuPopupWindow(this, new AddMenuPopupWindow.OnPopWindowClickListener() {
                        @Override
                        public void onPopWindowClickListener(View view) {
                            // The info is read when the popup item is tapped, not when the popup
                            // opens, so a load that finishes in between is used.
                            BirdDetailInfo detailInfo = birdDetailFragment.getDetailInfo();
                            if (detailInfo != null) {
                                switch (view.getId()) {
                                    case R.id.iv_push_photo:
                                        // The photo and video editors both receive the bird code
                                        // and the bird's name.
                                        startActivity(new Intent(BirdDetailActivity.this, ArticleEditPicActivity.class).putExtra("extra_csp_code", birdCode).putExtra("extra_name", detailInfo.name));
                                        break;
                                    case R.id.iv_push_resale:
                                        startActivity(new Intent(BirdDetailActivity.this, ArticleEditVideoActivity.class).putExtra("extra_csp_code", birdCode).putExtra("extra_name", detailInfo.name));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }, false).show();
                }else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }



}
