/*
 * Looks up the detail activity's views under a root view and stores each one in a field of the
 * target activity, then clears those fields again on unbind. The one-argument constructor uses the
 * window's decor view as that root. Each lookup is required, so a missing view makes binding fail,
 * and the quoted field name identifies it in the error.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.CommonTabItemView;
import com.valbenex.lovebird.R;

public class BirdDetailActivity_ViewBinding implements Unbinder {

    private BirdDetailActivity target;

    @UiThread
    public BirdDetailActivity_ViewBinding(BirdDetailActivity target) {
        // Delegates with the whole window as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BirdDetailActivity_ViewBinding(BirdDetailActivity target, View source) {
        this.target = target;
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
        target.forwardBtn = Utils.findRequiredViewAsType(source, R.id.forward_btn, "field 'forwardBtn'", ImageView.class);
        target.titleFL = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleFL'", FrameLayout.class);
        target.detailTab = Utils.findRequiredViewAsType(source, R.id.bird_detail_detail_ll, "field 'detailTab'", CommonTabItemView.class);
        target.recordTab = Utils.findRequiredViewAsType(source, R.id.bird_detail_record_ll, "field 'recordTab'", CommonTabItemView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        // Bound as a plain View, with no type check, because the field is not given a more
        // specific class here.
        target.submitArticleBtn = Utils.findRequiredView(source, R.id.bird_detail_submit_article, "field 'submitArticleBtn'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BirdDetailActivity target = this.target;
        // A binding may be cleared only once; a second unbind throws rather than silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding's own reference is dropped first, so the activity is no longer held by it
        // even while its fields are being cleared.
        this.target = null;

        target.backBtn = null;
        target.forwardBtn = null;
        target.titleFL = null;
        target.detailTab = null;
        target.recordTab = null;
        target.viewPager = null;
        target.submitArticleBtn = null;
    }
}
