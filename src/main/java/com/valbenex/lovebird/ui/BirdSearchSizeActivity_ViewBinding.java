/*
 * Binds the four size images, five dots, four lines and the next button of the size activity to
 * views found by id under a root, and nulls every field in unbind. Images and the button are
 * looked up with a type check. Dots and lines are plain View lookups, so any view type is accepted
 * for them. Every lookup is required and throws if the id is absent. If a field is added to the
 * activity, it needs matching lines in both the constructor and unbind.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class BirdSearchSizeActivity_ViewBinding implements Unbinder {
  private BirdSearchSizeActivity target;

  @UiThread
  public BirdSearchSizeActivity_ViewBinding(BirdSearchSizeActivity target) {
    // Looks up ids under the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BirdSearchSizeActivity_ViewBinding(BirdSearchSizeActivity target, View source) {
    this.target = target;

    target.img1 = Utils.findRequiredViewAsType(source, R.id.bird_size_1_iv, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.bird_size_2_iv, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.bird_size_3_iv, "field 'img3'", ImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.bird_size_4_iv, "field 'img4'", ImageView.class);
    // findRequiredView does no type check, which matches the activity declaring the dot and line
    // fields as View.
    target.dot0 = Utils.findRequiredView(source, R.id.bird_size_0_dot, "field 'dot0'");
    target.dot1 = Utils.findRequiredView(source, R.id.bird_size_1_dot, "field 'dot1'");
    target.dot2 = Utils.findRequiredView(source, R.id.bird_size_2_dot, "field 'dot2'");
    target.dot3 = Utils.findRequiredView(source, R.id.bird_size_3_dot, "field 'dot3'");
    target.dot4 = Utils.findRequiredView(source, R.id.bird_size_4_dot, "field 'dot4'");
    target.line1 = Utils.findRequiredView(source, R.id.bird_size_1_line, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.bird_size_2_line, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.bird_size_3_line, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.bird_size_4_line, "field 'line4'");
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next, "field 'nextBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirdSearchSizeActivity target = this.target;
    // Guards against unbinding twice; the stored target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the destroyed activity's views be garbage-collected.
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.dot0 = null;
    target.dot1 = null;
    target.dot2 = null;
    target.dot3 = null;
    target.dot4 = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.nextBtn = null;
  }
}
