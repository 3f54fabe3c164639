// Stand-in for the Baidu map SDK (not available here): the part of the world the map should show.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final LatLngBounds bounds;
    final LatLng center;
    final float zoom;

    MapStatusUpdate(LatLngBounds bounds, LatLng center, float zoom) {
        this.bounds = bounds;
        this.center = center;
        this.zoom = zoom;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public LatLng getCenter() {
        return center != null ? center : bounds != null ? bounds.getCenter() : null;
    }
}
