/*
 * Finds the grid and the next button that BirdSearchShapeActivity marks with @BindView, assigns
 * them to its fields, and clears them on unbind. The one-argument constructor searches the decor
 * view.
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

public class BirdSearchShapeActivity_ViewBinding implements Unbinder {
  private BirdSearchShapeActivity target;

  @UiThread
  public BirdSearchShapeActivity_ViewBinding(BirdSearchShapeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BirdSearchShapeActivity_ViewBinding(BirdSearchShapeActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent or the view has a different type.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.bird_shape_gv, "field 'gridView'", GridView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next, "field 'nextBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirdSearchShapeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind throws instead of clearing twice.
    this.target = null;

    target.gridView = null;
    target.nextBtn = null;
  }
}
