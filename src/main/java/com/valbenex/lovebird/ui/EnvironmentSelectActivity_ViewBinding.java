/*
 * Binds the activity's single GridView field and clears it again. The one-argument form searches
 * the window's decor view, so it works only after setContentView.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class EnvironmentSelectActivity_ViewBinding implements Unbinder {
  private EnvironmentSelectActivity target;

  @UiThread
  public EnvironmentSelectActivity_ViewBinding(EnvironmentSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnvironmentSelectActivity_ViewBinding(EnvironmentSelectActivity target, View source) {
    this.target = target;

    target.environmentGV = Utils.findRequiredViewAsType(source, R.id.environment_gv, "field 'environmentGV'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnvironmentSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail with the exception above; nulling the field
    // drops the activity's hold on the grid.
    this.target = null;

    target.environmentGV = null;
  }
}
