/*
 * Looks up RankActivity's eight bound views by id, casts each to its field's type and stores it,
 * and nulls them again on unbind. The one-argument constructor roots the lookup at the window's
 * decor view, so setContentView must run first. RankActivity.onCreate does this before
 * ButterKnife.bind. A missing id or a mismatched type throws while binding, and a second unbind
 * throws IllegalStateException.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.StringScrollPicker;
import com.valbenex.lovebird.R;

public class RankActivity_ViewBinding implements Unbinder {
  private RankActivity target;

  @UiThread
  public RankActivity_ViewBinding(RankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankActivity_ViewBinding(RankActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.birdTV = Utils.findRequiredViewAsType(source, R.id.rank_tab_bird, "field 'birdTV'", TextView.class);
    target.blogTV = Utils.findRequiredViewAsType(source, R.id.rank_tab_blog, "field 'blogTV'", TextView.class);
    target.creditTV = Utils.findRequiredViewAsType(source, R.id.rank_tab_credit, "field 'creditTV'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.rank_back, "field 'backBtn'", ImageView.class);
    // titleFL is typed FrameLayout here. RankActivity casts its layout params to LinearLayout
    // params, which works only if its parent in the layout is a LinearLayout.
    target.titleFL = Utils.findRequiredViewAsType(source, R.id.rank_title, "field 'titleFL'", FrameLayout.class);
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.rank_toggle, "field 'toggleButton'", ToggleButton.class);
    target.yearSelector = Utils.findRequiredViewAsType(source, R.id.rank_year_select, "field 'yearSelector'", StringScrollPicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means unbind can succeed only once.
    this.target = null;

    target.viewPager = null;
    target.birdTV = null;
    target.blogTV = null;
    target.creditTV = null;
    target.backBtn = null;
    target.titleFL = null;
    target.toggleButton = null;
    target.yearSelector = null;
  }
}
