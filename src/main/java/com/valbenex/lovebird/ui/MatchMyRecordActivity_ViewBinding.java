/*
 * Binds the views of MatchMyRecordActivity's layout to its annotated fields and clears them again.
 * The one-argument constructor uses the activity window's decor view as the root to search. The
 * two-argument constructor then does one lookup by layout id per field. unbind may run only once:
 * it drops the activity reference and sets every bound field to null.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MatchMyRecordActivity_ViewBinding implements Unbinder {
  private MatchMyRecordActivity target;

  @UiThread
  public MatchMyRecordActivity_ViewBinding(MatchMyRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchMyRecordActivity_ViewBinding(MatchMyRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view has
    // the wrong type, so removing one of these ids breaks the activity when it binds.
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.logLL = Utils.findRequiredViewAsType(source, R.id.user_log_ll, "field 'logLL'", LinearLayout.class);
    target.logTV = Utils.findRequiredViewAsType(source, R.id.mine_article_tv, "field 'logTV'", TextView.class);
    target.logCountTV = Utils.findRequiredViewAsType(source, R.id.user_log_count_tv, "field 'logCountTV'", TextView.class);
    target.birdLL = Utils.findRequiredViewAsType(source, R.id.user_bird_ll, "field 'birdLL'", LinearLayout.class);
    target.birdTV = Utils.findRequiredViewAsType(source, R.id.mine_bird_tv, "field 'birdTV'", TextView.class);
    target.birdCountTV = Utils.findRequiredViewAsType(source, R.id.user_bird_count_tv, "field 'birdCountTV'", TextView.class);
    target.pictureLL = Utils.findRequiredViewAsType(source, R.id.user_picture_ll, "field 'pictureLL'", LinearLayout.class);
    target.pictureTV = Utils.findRequiredViewAsType(source, R.id.mine_picture_tv, "field 'pictureTV'", TextView.class);
    target.pictureCountTV = Utils.findRequiredViewAsType(source, R.id.user_picture_count_tv, "field 'pictureCountTV'", TextView.class);
    // The three underline views are bound as plain View, so no type check applies to them.
    target.logSelectView = Utils.findRequiredView(source, R.id.user_log_select_view, "field 'logSelectView'");
    target.birdSelectView = Utils.findRequiredView(source, R.id.user_bird_select_view, "field 'birdSelectView'");
    target.pictureSelectView = Utils.findRequiredView(source, R.id.user_picture_select_view, "field 'pictureSelectView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchMyRecordActivity target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later use of them throws
    // NullPointerException.
    target.ptrFrameLayout = null;
    target.viewPager = null;
    target.logLL = null;
    target.logTV = null;
    target.logCountTV = null;
    target.birdLL = null;
    target.birdTV = null;
    target.birdCountTV = null;
    target.pictureLL = null;
    target.pictureTV = null;
    target.pictureCountTV = null;
    target.logSelectView = null;
    target.birdSelectView = null;
    target.pictureSelectView = null;
  }
}
