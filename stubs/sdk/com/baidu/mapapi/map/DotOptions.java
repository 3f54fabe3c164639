// Stand-in for the Baidu map SDK (not available here): options of a dot.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class DotOptions extends OverlayOptions {
    int color;
    int radius;
    LatLng center;

    public DotOptions color(int color) {
        this.color = color;
        return this;
    }

    public DotOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public DotOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public DotOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public int getColor() {
        return color;
    }

    @Override
    Overlay createOverlay() {
        return new Overlay(this);
    }
}
