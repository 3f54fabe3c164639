/*
 * Connects WorkActivity's six view fields (the refresh layout, the pager, two tab texts, the back
 * image and the title frame) to the views with the matching ids. Utils.findRequiredViewAsType
 * fails when a view is missing or has a different type. unbind() nulls all six fields and throws
 * if called a second time.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class WorkActivity_ViewBinding implements Unbinder {
  private WorkActivity target;

  @UiThread
  public WorkActivity_ViewBinding(WorkActivity target) {
    // Uses the window decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkActivity_ViewBinding(WorkActivity target, View source) {
    // Kept only so unbind() can clear the same activity's fields.
    this.target = target;

    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.goodTV = Utils.findRequiredViewAsType(source, R.id.work_tab_good, "field 'goodTV'", TextView.class);
    target.newTV = Utils.findRequiredViewAsType(source, R.id.work_tab_new, "field 'newTV'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.work_back, "field 'backBtn'", ImageView.class);
    target.titleFL = Utils.findRequiredViewAsType(source, R.id.work_title, "field 'titleFL'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkActivity target = this.target;
    // A second call finds target null and throws, so the fields are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.viewPager = null;
    target.goodTV = null;
    target.newTV = null;
    target.backBtn = null;
    target.titleFL = null;
  }
}
