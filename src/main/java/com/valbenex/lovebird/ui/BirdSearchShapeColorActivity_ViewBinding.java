/*
 * Finds the color grid and the next button that BirdSearchShapeColorActivity marks with @BindView,
 * assigns them to its fields, and nulls them on unbind. The one-argument form looks them up from
 * the decor view.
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

public class BirdSearchShapeColorActivity_ViewBinding implements Unbinder {
  private BirdSearchShapeColorActivity target;

  @UiThread
  public BirdSearchShapeColorActivity_ViewBinding(BirdSearchShapeColorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BirdSearchShapeColorActivity_ViewBinding(BirdSearchShapeColorActivity target, View source) {
    this.target = target;

    // Throws with the field's name if the id is missing from the layout or the view is of another
    // type.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.bird_shape_color_gv, "field 'gridView'", GridView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next, "field 'nextBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirdSearchShapeColorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After the first unbind target is null, so a repeated call throws IllegalStateException.
    this.target = null;

    target.gridView = null;
    target.nextBtn = null;
  }
}
