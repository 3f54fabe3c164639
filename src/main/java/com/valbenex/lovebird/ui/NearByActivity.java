/*
 * Shows a map centred on the device's first location fix, marks the bird points reported around
 * it, and names the city under the fix. onCreate starts location updates. The listener keeps only
 * the first non-null fix, stops the client, moves the map, starts a reverse geocode and loads the
 * points; center being non-null is what shuts out later fixes. Tapping a marker fetches the birds
 * at that spot into a dialog. A newest-message banner loads alongside, independent of location,
 * and stays hidden unless it has content.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.ImageOptions;
import com.valbenex.common.widget.BirdListDialog;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.BirdInfo;
import com.valbenex.lovebird.data.model.common.BirdPointInfo;
import com.valbenex.lovebird.data.model.common.NearbyMessageInfo;

import java.util.List;

/**
 * Map of bird points around the device, with the newest nearby message on top. The search
 * button opens SearchActivity.
 */
public class NearByActivity extends BaseActivity {

    /**
     * This value is sent as the radius argument of getBirdPoint around center.
     */
    private static final double RADIUS = 50;

    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.map_edittext)
    AutoCompleteTextView keyWorldsView;
    @BindView(R.id.map_search_fl)
    FrameLayout searchFL;
    @BindView(R.id.map_edittext_fl)
    FrameLayout editTextFL;
    @BindView(R.id.nearby_city_fl)
    FrameLayout cityFL;
    @BindView(R.id.nearby_city_name)
    TextView cityNameTV;
    @BindView(R.id.nearby_search)
    ImageView searchIV;
    @BindView(R.id.nearby_inform_iv)
    ImageView informIV;
    @BindView(R.id.nearby_inform_new_fl)
    FrameLayout informNewFL;
    @BindView(R.id.nearby_inform_head)
    ImageView informHead;
    @BindView(R.id.nearby_inform_text)
    TextView informTV;

    private LocationClient locationClient;
    private GeoCoder geoCoder;
    /**
     * center is null until the first usable fix, then set once and never cleared, so getBirdPoints
     * always has a center.
     */
    private LatLng center;

    private final BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is skipped and the client keeps running. Once center is set, any later
            // fix is ignored, so the map, the city name and the markers are set up only once.
            if (location == null || center != null) {
                return;
            }
            center = new LatLng(location.getLatitude(), location.getLongitude());
            // Fixes are requested every 1000 ms, so the client is stopped as soon as one is
            // accepted.
            locationClient.stop();
            mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(center));
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(center));
            getBirdPoints();
        }
    };

    private final OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // The city label changes only on an error-free result that has address detail;
            // otherwise it keeps its previous text.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getAddressDetail() != null) {
                cityNameTV.setText(result.getAddressDetail().city);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        hideTitleBar();
        ButterKnife.bind(this);
        // The inline search box stays hidden; searching happens on SearchActivity, opened from
        // both the icon and the search frame.
        editTextFL.setVisibility(View.GONE);
        // The banner is hidden until getNewMessage returns a message with content.
        informNewFL.setVisibility(View.GONE);
        View.OnClickListener openSearch = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class);
            }
        };
        searchIV.setOnClickListener(openSearch);
        searchFL.setOnClickListener(openSearch);
        informNewFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the banner only dismisses it.
                informNewFL.setVisibility(View.GONE);
            }
        });
        mMapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The tapped marker's own position is used, so each marker looks up the birds at
                // its own point.
                getBirdList(marker.getPosition());
                return true;
            }
        });
        // The geocoder is created before location starts because the first fix calls
        // reverseGeoCode on it.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        // A failure here shows a toast and no fix arrives, so the map stays uncentred and no
        // points load. locationClient can then be null, which onDestroy allows for.
        try {
            LocationClient.setAgreePrivacy(true);
            locationClient = new LocationClient(this);
            locationClient.registerLocationListener(locationListener);
            LocationClientOption options = new LocationClientOption();
            options.setOpenGps(true);
            options.setCoorType("bd09ll");
            options.setScanSpan(1000);
            locationClient.setLocOption(options);
            locationClient.start();
        } catch (Exception e) {
            showToast("定位失败，请重试");
        }
        // This runs whether or not location setup worked.
        getNewMessage();
    }

    private void getBirdPoints() {
        // Called only from the location listener after center is set, and so only once; markers
        // are added without clearing earlier ones. Each returned point becomes one footprint
        // marker, a null list adds none, and a failure shows the message.
        RetrofitUtil.hull(DataController.getNetworkService().getBirdPoint(center.latitude, center.longitude, RADIUS), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<BirdPointInfo>>() {
                    @Override
                    public void onResponse(List<BirdPointInfo> data) {
                        if (data == null) {
                            return;
                        }
                        for (BirdPointInfo point : data) {
                            mMapView.getMap().addOverlay(new MarkerOptions().position(new LatLng(point.lat, point.lng))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_footprint_point)));
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                    }
                });
    }

    /** The birds seen at a point, in a dialog. */
    private void getBirdList(LatLng point) {
        // An empty or null list gives a toast instead of an empty dialog.
        RetrofitUtil.hull(DataController.getNetworkService().getBirdListByGps(point.latitude, point.longitude), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<BirdInfo>>() {
                    @Override
                    public void onResponse(List<BirdInfo> data) {
                        if (data == null || data.isEmpty()) {
                            showToast("暂无鸟种");
                            return;
                        }
                        new BirdListDialog.BirdListDialogBuilder().create(NearByActivity.this).setBirds(data).show();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                    }
                });
    }

    private void getNewMessage() {
        RetrofitUtil.hull(DataController.getNetworkService().getNewMessage(), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<NearbyMessageInfo>() {
                    @Override
                    public void onResponse(NearbyMessageInfo data) {
                        // A missing message or blank content leaves the banner hidden; a failure
                        // passes with no toast.
                        if (data == null || TextUtils.isEmpty(data.content)) {
                            return;
                        }
                        informNewFL.setVisibility(View.VISIBLE);
                        informTV.setText(data.content);
                        ImageLoader.getInstance().displayImage(data.head, informHead, ImageOptions.headOptions);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView is told of each lifecycle step, here and in onPause and onDestroy.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // locationClient is null when location setup failed.
        if (locationClient != null) {
            locationClient.stop();
        }
        // The geocoder and the map are released before super.onDestroy.
        geoCoder.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }
}
