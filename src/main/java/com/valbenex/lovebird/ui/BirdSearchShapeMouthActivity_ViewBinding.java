/*
 * Binds the grid and next-button fields of the mouth activity to views looked up by id, and nulls
 * them again in unbind. Each lookup throws if the view is missing or has another type.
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

public class BirdSearchShapeMouthActivity_ViewBinding implements Unbinder {
  private BirdSearchShapeMouthActivity target;

  @UiThread
  public BirdSearchShapeMouthActivity_ViewBinding(BirdSearchShapeMouthActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BirdSearchShapeMouthActivity_ViewBinding(BirdSearchShapeMouthActivity target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.bird_shape_mouth_gv, "field 'gridView'", GridView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next, "field 'nextBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirdSearchShapeMouthActivity target = this.target;
    // A binding can be cleared once; a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.nextBtn = null;
  }
}
