// Stand-in for the Baidu map SDK (not available here): a marker; clicks on its view on the
// MapView go to BaiduMap's OnMarkerClickListener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;

    Marker(MarkerOptions options) {
        super(options);
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (map != null) {
            map.overlaysChanged();
        }
    }

    public BitmapDescriptor getIcon() {
        return ((MarkerOptions) options).icon;
    }
}
