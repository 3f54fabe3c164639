/*
 * Loads one travel by the id in the intent and shows its cover, leader, follow state, title,
 * price, date and an HTML body. onCreate binds the views, then setData either finishes at once on
 * a missing id or starts the detail request. A successful reply is kept in travelInfo and drawn by
 * updateUi. The follow button sends a follow request for the kept travel's leader and, on success,
 * marks it followed and disables itself.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.MainActivity;
import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.common.TravelInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 活动介绍
 */
public class TravelDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_TRAVEL_TID = "travel_tid";
    private String tid;
    /**
     * Null until a detail reply arrives, so an earlier tap on follow does nothing.
     */
    private TravelInfo travelInfo;

    @BindView(R.id.travel_img)
    ImageView coverIV;

    @BindView(R.id.travel_head)
    ImageView leaderHeadIV;
    @BindView(R.id.travel_name)
    TextView leaderNameTV;
    @BindView(R.id.travel_icon)
    ImageView leaderIcon;
    @BindView(R.id.travel_follow)
    TextView followTV;
    @BindView(R.id.travel_title)
    TextView titleTV;
    @BindView(R.id.travel_price)
    TextView priceTV;
    @BindView(R.id.travel_date)
    TextView dateTV;

    @BindView(R.id.travel_webview)
    WebView webView;

    private void follow(final TravelInfo info) {
        if (info == null) {
            return;
        }
        RetrofitUtil.hull(DataController.getNetworkService().follow(info.leaderid))
                .subscribe(new RetrofitUtil.CustomSubscriber<List<HintInfo>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onResponse(List<HintInfo> data) {
                        // The first hint's message is shown only when there is one and it is
                        // non-empty.
                        if (data != null && !data.isEmpty() && !TextUtils.isEmpty(data.get(0).showMessage)) {
                            showToast(data.get(0).showMessage);
                        }
                        // Matches how updateUi draws isFollow == 1: the followed label and a
                        // disabled button.
                        info.isFollow = 1;
                        followTV.setText("已关注");
                        followTV.setEnabled(false);

                    }
                });
    }

    private void getTravelDetail(String tid) {
        // The loading dialog is hidden on both the failure and the success path.
        showLoadDialog();
        RetrofitUtil.hull(DataController.getNetworkService().getTravelDetail(tid), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<TravelInfo>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        hideLoadDialog();
                        showMiddleToast(msg);
                    }

                    @Override
                    public void onResponse(TravelInfo data) {
                        hideLoadDialog();
                        travelInfo = data;
                        updateUi(data);
                    }
                });
    }

    private void setData() {
        tid = getIntent().getStringExtra(EXTRA_TRAVEL_TID);
        // A null or empty id shows an error toast and closes the screen without sending any
        // request.
        if (TextUtils.isEmpty(tid)) {
            showMiddleToast("出了点问题，请稍后再试～");
            finish();
        } else {
            getTravelDetail(tid);
        }
    }

    private void updateUi(TravelInfo travelInfo) {
        if (travelInfo == null) {
            return;
        }
        GlideImageLoader.getInstance().loadImage(this, travelInfo.imgUrl, coverIV);
        GlideImageLoader.getInstance().loadAvatarFromUrl(this, travelInfo.head, leaderHeadIV);
        ImageLoader.getInstance().displayImage(travelInfo.leaderGroupIcon, leaderIcon);
        leaderNameTV.setText(travelInfo.leader);
        // Only isFollow == 1 counts as followed; any other value shows the follow label with the
        // button enabled.
        followTV.setText(travelInfo.isFollow == 1 ? "已关注" : "关注");
        followTV.setEnabled(travelInfo.isFollow != 1);

        titleTV.setText(travelInfo.subject);
        // Concatenating with "" turns cost into text; an int passed straight to setText would be
        // read as a string resource id.
        priceTV.setText("" + travelInfo.cost);
        dateTV.setText("出团日期：" + travelInfo.travelDate);

        // Keeps the cover's aspect ratio at full screen width; e.g. a 600x400 image on a 1080 px
        // screen gets 400 * 1080 / 600 = 720 px. Multiplying before dividing limits integer
        // truncation, and the check skips zero or negative sizes.
        if (travelInfo.imgWidth > 0 && travelInfo.imgHeight > 0) {
            LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) coverIV.getLayoutParams();
            ivParams.height = travelInfo.imgHeight * AppUtils.getScreenWidth(this) / travelInfo.imgWidth;
            coverIV.setLayoutParams(ivParams);
        }

        // The server's markup is wrapped in html tags and loaded as UTF-8 text.
        String html = "<html>" + travelInfo.web_view + "</html>";
        webView.loadData(html, "text/html; charset=UTF-8", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_detail);
        setActivityTitle("鸟团游");
        ButterKnife.bind(this);
        setRightImg(R.drawable.nav_more_grey, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MainActivity.class);
            }
        });
        // The follow listener is set after the request starts, and clicks before a reply reach
        // follow with null.
        setData();
        followTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.travel_follow) {
            follow(travelInfo);
        }
    }
}
