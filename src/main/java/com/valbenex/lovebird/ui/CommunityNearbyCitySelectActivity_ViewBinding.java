/*
 * Generated ButterKnife binding for CommunityNearbyCitySelectActivity. It finds the grid and the
 * current-city text by id and stores them in the activity's fields; unbind nulls them and may run
 * only once.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class CommunityNearbyCitySelectActivity_ViewBinding implements Unbinder {
    private CommunityNearbyCitySelectActivity target;

    @UiThread
    public CommunityNearbyCitySelectActivity_ViewBinding(CommunityNearbyCitySelectActivity target) {
        // The one-argument form searches the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommunityNearbyCitySelectActivity_ViewBinding(CommunityNearbyCitySelectActivity target, View source) {
        this.target = target;

        // Throws, naming the field, if a required id is missing or has the wrong type.
        target.groupGV = Utils.findRequiredViewAsType(source, R.id.group_gv, "field 'groupGV'", GridView.class);
        target.curCityNameTV = Utils.findRequiredViewAsType(source, R.id.header_community_nearby_city_select_name, "field 'curCityNameTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunityNearbyCitySelectActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.groupGV = null;
        target.curCityNameTV = null;
    }
}
