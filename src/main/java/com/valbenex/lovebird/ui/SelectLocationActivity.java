/*
 * Centers a Baidu map on the device's first location fix and reverse-geocodes that point. It joins
 * the province, city, district and street into an editable address field. latLng is shared by both
 * listeners as a guard, so only one fix is used; a failed lookup clears it and restarts the
 * location client to try again. Until a lookup succeeds, the confirm button only shows a toast.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;

/**
 * Locates the device and shows its address in an editable field; the confirm button returns
 * extra_lat_lng, extra_address and extra_address_string (the field's text).
 */
public class SelectLocationActivity extends BaseActivity {

    private MapView mapView;
    private AutoCompleteTextView addressTV;
    private LocationClient locationClient;
    private GeoCoder geoCoder;
    private LatLng latLng;
    private ReverseGeoCodeResult.AddressComponent address;

    private final BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes keep arriving every second until stop; once latLng is set, later ones are
            // dropped so the map and address don't jump.
            if (location == null || latLng != null) {
                return;
            }
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            // Stopping after the first fix ends the periodic updates; only a failed reverse lookup
            // restarts them.
            locationClient.stop();
        }
    };

    private final OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAddressDetail() == null) {
                addressTV.setHint("无法获取地址");
                // Clearing latLng reopens the guard in locationListener, so the next fix after the
                // restart triggers a new lookup.
                latLng = null;
                locationClient.start();
                return;
            }
            address = result.getAddressDetail();
            addressTV.setText(join(address.province, address.city, address.district, address.street));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        setActivityTitle("选择位置");
        mapView = (MapView) findViewById(R.id.bmapView);
        addressTV = (AutoCompleteTextView) findViewById(R.id.map_edittext);
        addressTV.setHint("正在定位...");
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // address is set only by a successful reverse lookup, so passing this check also
                // means latLng holds the looked-up point.
                if (address == null) {
                    showToast("正在定位，请稍候");
                    return;
                }
                setResult(RESULT_OK, new Intent()
                        .putExtra("extra_lat_lng", latLng)
                        .putExtra("extra_address", address)
                        .putExtra("extra_address_string", addressTV.getText().toString().trim()));
                finish();
            }
        });
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        // Any exception while setting up the client shows a toast and closes the screen;
        // locationClient can then stay null, which onDestroy checks.
        try {
            LocationClient.setAgreePrivacy(true);
            locationClient = new LocationClient(this);
            locationClient.registerLocationListener(locationListener);
            LocationClientOption options = new LocationClientOption();
            options.setOpenGps(true);
            // Fixes come as bd09ll latitude/longitude, the coordinates the Baidu map uses, and
            // repeat every 1000 ms.
            options.setCoorType("bd09ll");
            options.setScanSpan(1000);
            locationClient.setLocOption(options);
            locationClient.start();
        } catch (Exception e) {
            showToast("定位失败，请重试");
            finish();
        }
    }

    /**
     * Concatenates the non-empty parts with no separator, skipping any part already contained in
     * the text so far; e.g. province "Beijing", city "Beijing", district "Haidian" gives
     * "BeijingHaidian". The check is a substring match, so a part found inside an earlier one is
     * dropped too.
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part) && sb.indexOf(part) < 0) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Null when setup failed in onCreate.
        if (locationClient != null) {
            locationClient.stop();
        }
        geoCoder.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }
}
