/*
 * Fills the nine view fields of the travel detail screen from a view tree and sets all of them
 * back to null on unbind. Each lookup fails with the quoted field name when the id is absent or
 * its view has another type.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class TravelDetailActivity_ViewBinding implements Unbinder {
  private TravelDetailActivity target;

  @UiThread
  public TravelDetailActivity_ViewBinding(TravelDetailActivity target) {
    // Binds against the window's decor view, so it can only find the views once the content view
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelDetailActivity_ViewBinding(TravelDetailActivity target, View source) {
    this.target = target;

    target.coverIV = Utils.findRequiredViewAsType(source, R.id.travel_img, "field 'coverIV'", ImageView.class);
    target.leaderHeadIV = Utils.findRequiredViewAsType(source, R.id.travel_head, "field 'leaderHeadIV'", ImageView.class);
    target.leaderNameTV = Utils.findRequiredViewAsType(source, R.id.travel_name, "field 'leaderNameTV'", TextView.class);
    target.leaderIcon = Utils.findRequiredViewAsType(source, R.id.travel_icon, "field 'leaderIcon'", ImageView.class);
    target.followTV = Utils.findRequiredViewAsType(source, R.id.travel_follow, "field 'followTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.travel_title, "field 'titleTV'", TextView.class);
    target.priceTV = Utils.findRequiredViewAsType(source, R.id.travel_price, "field 'priceTV'", TextView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.travel_date, "field 'dateTV'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.travel_webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelDetailActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every view field of the activity is null, and any later use of one throws
    // NullPointerException.
    target.coverIV = null;
    target.leaderHeadIV = null;
    target.leaderNameTV = null;
    target.leaderIcon = null;
    target.followTV = null;
    target.titleTV = null;
    target.priceTV = null;
    target.dateTV = null;
    target.webView = null;
  }
}
