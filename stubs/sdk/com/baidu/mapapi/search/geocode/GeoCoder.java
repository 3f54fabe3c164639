// Stand-in for the Baidu search SDK (not available here): a reverse geocode answers, on the main
// looper, with the address of the settings lovebird.province / lovebird.city / lovebird.district /
// lovebird.street (see com.baidu.location.BDLocation) for whatever point is asked.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        BDLocation here = new BDLocation(option.location.latitude, option.location.longitude);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        ReverseGeoCodeResult.AddressComponent component = new ReverseGeoCodeResult.AddressComponent();
        // The country is always "中国" and the street number always empty in this stub, while the
        // Baidu SDK fills both from its geocoding service's answer for the point asked.
        component.countryName = "中国";
        component.province = here.getProvince();
        component.city = here.getCity();
        component.district = here.getDistrict();
        component.street = here.getStreet();
        component.streetNumber = "";
        result.addressDetail = component;
        result.address = here.getAddrStr();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
