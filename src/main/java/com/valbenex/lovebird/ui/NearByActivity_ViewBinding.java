/*
 * Binds the map, search, city and notice views of NearByActivity's layout to the activity's fields
 * by layout id, and clears them on unbind. The one-argument constructor searches the whole window
 * from its decor view. unbind may run only once; it drops the activity reference and sets each
 * bound field to null.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;
import com.baidu.mapapi.map.MapView;

public class NearByActivity_ViewBinding implements Unbinder {
  private NearByActivity target;

  @UiThread
  public NearByActivity_ViewBinding(NearByActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearByActivity_ViewBinding(NearByActivity target, View source) {
    this.target = target;

    // Every lookup throws, naming the field, when the id is absent or the view is not of the
    // requested type, so these ids must stay in the activity's layout.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.keyWorldsView = Utils.findRequiredViewAsType(source, R.id.map_edittext, "field 'keyWorldsView'", AutoCompleteTextView.class);
    target.searchFL = Utils.findRequiredViewAsType(source, R.id.map_search_fl, "field 'searchFL'", FrameLayout.class);
    target.editTextFL = Utils.findRequiredViewAsType(source, R.id.map_edittext_fl, "field 'editTextFL'", FrameLayout.class);
    target.cityFL = Utils.findRequiredViewAsType(source, R.id.nearby_city_fl, "field 'cityFL'", FrameLayout.class);
    target.cityNameTV = Utils.findRequiredViewAsType(source, R.id.nearby_city_name, "field 'cityNameTV'", TextView.class);
    target.searchIV = Utils.findRequiredViewAsType(source, R.id.nearby_search, "field 'searchIV'", ImageView.class);
    target.informIV = Utils.findRequiredViewAsType(source, R.id.nearby_inform_iv, "field 'informIV'", ImageView.class);
    target.informNewFL = Utils.findRequiredViewAsType(source, R.id.nearby_inform_new_fl, "field 'informNewFL'", FrameLayout.class);
    target.informHead = Utils.findRequiredViewAsType(source, R.id.nearby_inform_head, "field 'informHead'", ImageView.class);
    target.informTV = Utils.findRequiredViewAsType(source, R.id.nearby_inform_text, "field 'informTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearByActivity target = this.target;
    // A repeated unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field references are cleared; this method does not call anything on the map view
    // itself.
    target.mMapView = null;
    target.keyWorldsView = null;
    target.searchFL = null;
    target.editTextFL = null;
    target.cityFL = null;
    target.cityNameTV = null;
    target.searchIV = null;
    target.informIV = null;
    target.informNewFL = null;
    target.informHead = null;
    target.informTV = null;
  }
}
