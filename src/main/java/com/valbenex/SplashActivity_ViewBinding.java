/*
 * Binds SplashActivity's ad image, skip and jump views by id, taken from the window's decor view
 * unless a source view is passed. Each lookup is required, so a missing or wrongly typed view
 * throws during binding. unbind clears the three fields and drops the target.
 */
package com.valbenex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.adIV = Utils.findRequiredViewAsType(source, R.id.splash_ad_iv, "field 'adIV'", ImageView.class);
    target.skipTV = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'skipTV'", TextView.class);
    target.jumpTV = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'jumpTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adIV = null;
    target.skipTV = null;
    target.jumpTV = null;
  }
}
