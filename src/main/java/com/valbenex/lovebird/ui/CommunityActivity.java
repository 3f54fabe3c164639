/*
 * Community screen with three swipeable tabs (latest, following, nearby) and a filter button that
 * applies only to the latest tab. Tab selection and pager stay in sync both ways: onClick moves
 * the pager and sets the tabs, and the page listener does the same after a swipe. onCreate also
 * starts a location client that reports every 1000 ms. Each fix is reverse-geocoded until a
 * province is known, and the client is then stopped. When the filter screen returns, its group and
 * sort ids go to the latest fragment together with whatever province and city have been resolved
 * so far. If location setup throws, the screen shows a toast and finishes before the geocoder is
 * created.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.ui.me.adapter.InfoAdapter;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.umeng.socialize.UMShareAPI;

public class CommunityActivity extends BaseVideoActivity implements View.OnClickListener {

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * The latest and nearby tabs use the same fragment class with empty argument bundles; only the
     * latest one is ever filtered.
     */
    private CommunityRecommendFragment newFragment;
    private CommunityFriendsFragment followFragment;
    private CommunityRecommendFragment nearbyFragment;

    @BindView(R.id.community_tab_new)
    TextView newTabTV;

    @BindView(R.id.community_tab_follow)
    TextView followTabTV;

    @BindView(R.id.community_tab_nearby)
    TextView nearbyTabTV;

    @BindView(R.id.community_back)
    ImageView backBtn;


    @BindView(R.id.community_title)
    FrameLayout titleFL;

    @BindView(R.id.community_filter_btn)
    ImageView filterBtn;

    private InfoAdapter adapter;


    private void setViewListener() {
        newTabTV.setOnClickListener(this);
        followTabTV.setOnClickListener(this);
        nearbyTabTV.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
    }


    private void setupViewPager(ViewPager viewPager) {
        newFragment = new CommunityRecommendFragment();
        Bundle newArgs = new Bundle();
        newFragment.setArguments(newArgs);

        followFragment = new CommunityFriendsFragment();
        Bundle followArgs = new Bundle();
        followFragment.setArguments(followArgs);


        nearbyFragment = new CommunityRecommendFragment();
        Bundle nearbyArgs = new Bundle();
        nearbyFragment.setArguments(nearbyArgs);

        adapter = new InfoAdapter(getSupportFragmentManager());
        adapter.addFragment(newFragment, "最新");
        adapter.addFragment(followFragment, "关注");
        adapter.addFragment(nearbyFragment, "附近");
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive, so switching tabs never recreates
        // a fragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                newTabTV.setSelected(position == 0);
                followTabTV.setSelected(position == 1);
                nearbyTabTV.setSelected(position == 2);
                // Mirrors onClick: the filter button shows only on page 0.
                filterBtn.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share API first, then to this screen's own filter handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);


        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ID) {
            String groupId = data.getStringExtra("extra_group_id");
            String sortId = data.getStringExtra("extra_sort_id");
            // Province and city can still be null here if no reverse geocode has succeeded yet.
            newFragment.filter(groupId, sortId, province, city);
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.community_tab_new: {
                viewPager.setCurrentItem(0);
                newTabTV.setSelected(true);
                followTabTV.setSelected(false);
                nearbyTabTV.setSelected(false);
                filterBtn.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.community_tab_follow: {
                viewPager.setCurrentItem(1);
                followTabTV.setSelected(true);
                newTabTV.setSelected(false);
                nearbyTabTV.setSelected(false);
                filterBtn.setVisibility(View.GONE);
                break;
            }
            case R.id.community_tab_nearby: {
                viewPager.setCurrentItem(2);
                nearbyTabTV.setSelected(true);
                newTabTV.setSelected(false);
                followTabTV.setSelected(false);
                filterBtn.setVisibility(View.GONE);
                break;
            }
            case R.id.community_back: {
                finish();
                break;
            }
            case R.id.community_filter_btn: {
                // REQUEST_CODE_ID (101) is what onActivityResult checks to recognise the filter
                // result.
                startActivityForResult(new Intent(this, CommunitySectionActivity.class), REQUEST_CODE_ID);
                break;
            }


        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        ButterKnife.bind(this);
        hideTitleBar();


        int statusBarHeight = AppUtils.getStatusBarHeight(this);

        // The title bar grows by the status bar height and is padded by the same amount, so its
        // background reaches under the status bar while its content keeps its height; e.g. 48 + 24
        // = 72 with 24 of padding leaves 48.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleFL.getLayoutParams();
        layoutParams.height += statusBarHeight;
        titleFL.setLayoutParams(layoutParams);
        titleFL.setPadding(0, statusBarHeight, 0, 0);

        setupViewPager(viewPager);
        setViewListener();
        newTabTV.setSelected(true);




        try {
            // Privacy consent is set before the client is constructed.
            LocationClient.setAgreePrivacy(true);
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(myListener);
            LocationClientOption options = new LocationClientOption();
            options.setOpenGps(true);//打开GPS
            options.setCoorType("bd09ll");//设置坐标类型
            // A 1000 ms span makes the client report repeatedly until MyLocationListener stops it.
            options.setScanSpan(1000);//定时定位时间间隔,ms
            mLocClient.setLocOption(options);
            mLocClient.start();
        } catch (Exception ignored) {
            Toast.makeText(this, "地图初始化失败,请重试", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoCoderResultListener);
    }

    private static final int REQUEST_CODE_ID = 101;

    @Override
    protected void onDestroy() {
        // Either object may be missing because onCreate can return before creating them.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    private String province;
    private String city;

    /**
     * 定位SDK监听函数
     */
    private MyLocationListener myListener = new MyLocationListener();

    private LocationClient mLocClient;

    private GeoCoder geoCoder = null;

    private OnGetGeoCoderResultListener geoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            // Forward geocoding results are only checked and then ignored.
            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            // Once a province is set, later results are dropped, so the first successful address
            // wins even when several requests overlap because fixes arrive every second.
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR || !TextUtils.isEmpty(province)) {
                return;
            }

            ReverseGeoCodeResult.AddressComponent component = reverseGeoCodeResult.getAddressDetail();

            if (component == null) {
                return;
            }
            province = component.province;
            city = component.city;
        }
    };

    /**
     * While no province is known, each fix starts a reverse geocode. The first fix after a
     * province is set unregisters this listener and stops the client, so at least one extra fix
     * arrives after resolution.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            if (TextUtils.isEmpty(province)) {
                LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
            } else {
                mLocClient.unRegisterLocationListener(myListener);
                mLocClient.stop();
            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }

    }
}
