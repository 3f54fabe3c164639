// Stand-in for the Baidu map SDK (not available here): gesture switches; values are only kept.
package com.baidu.mapapi.map;

public final class UiSettings {
    public boolean overlookingGesturesEnabled = true;
    public boolean rotateGesturesEnabled = true;

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
