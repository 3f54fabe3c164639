/*
 * Fills and clears the two flex layout fields of CommunitySectionActivity for ButterKnife. The
 * one-argument constructor looks the views up under the window's decor view. unbind nulls both
 * fields and works only once.
 */
package com.valbenex.lovebird.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.FlexBoxLayout;
import com.valbenex.lovebird.R;

public class CommunitySectionActivity_ViewBinding implements Unbinder {
  private CommunitySectionActivity target;

  @UiThread
  public CommunitySectionActivity_ViewBinding(CommunitySectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunitySectionActivity_ViewBinding(CommunitySectionActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the view is missing or of the wrong type.
    target.associationFBL = Utils.findRequiredViewAsType(source, R.id.section_association_fbl, "field 'associationFBL'", FlexBoxLayout.class);
    target.classFBL = Utils.findRequiredViewAsType(source, R.id.section_class_fbl, "field 'classFBL'", FlexBoxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunitySectionActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.associationFBL = null;
    target.classFBL = null;
  }
}
