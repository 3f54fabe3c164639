/*
 * Wires ThirdBindActivity's ten row and account views to views found by id under a root view, and
 * nulls them on unbind.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class ThirdBindActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and the first unbind, which clears it.
     */
    private ThirdBindActivity target;

    @UiThread
    public ThirdBindActivity_ViewBinding(ThirdBindActivity target) {
        // The single-argument form uses the window decor view, so setContentView must have run
        // first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThirdBindActivity_ViewBinding(ThirdBindActivity target, View source) {
        this.target = target;

        // Lookups run in pairs, a FrameLayout row and then its TextView account value, for wx, qq,
        // weibo, phone and pfs. Each lookup throws, naming the field, if its id is absent or the
        // view has another type.
        target.wxFL = Utils.findRequiredViewAsType(source, R.id.third_bind_wx, "field 'wxFL'", FrameLayout.class);
        target.wxAccountTV = Utils.findRequiredViewAsType(source, R.id.third_bind_wx_account, "field 'wxAccountTV'", TextView.class);
        target.qqFL = Utils.findRequiredViewAsType(source, R.id.third_bind_qq, "field 'qqFL'", FrameLayout.class);
        target.qqAccountTV = Utils.findRequiredViewAsType(source, R.id.third_bind_qq_account, "field 'qqAccountTV'", TextView.class);
        target.weiboFL = Utils.findRequiredViewAsType(source, R.id.third_bind_weibo, "field 'weiboFL'", FrameLayout.class);
        target.weiboAccountTV = Utils.findRequiredViewAsType(source, R.id.third_bind_weibo_account, "field 'weiboAccountTV'", TextView.class);
        target.phoneFL = Utils.findRequiredViewAsType(source, R.id.third_bind_phone, "field 'phoneFL'", FrameLayout.class);
        target.phoneAccountTV = Utils.findRequiredViewAsType(source, R.id.third_bind_phone_account, "field 'phoneAccountTV'", TextView.class);
        target.pfsFL = Utils.findRequiredViewAsType(source, R.id.third_bind_pfs, "field 'pfsFL'", FrameLayout.class);
        target.pfsAccountTV = Utils.findRequiredViewAsType(source, R.id.third_bind_pfs_account, "field 'pfsAccountTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThirdBindActivity target = this.target;
        // A second call finds target null and throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each of the ten fields assigned in the constructor is reset here, so both lists must
        // change together.
        target.wxFL = null;
        target.wxAccountTV = null;
        target.qqFL = null;
        target.qqAccountTV = null;
        target.weiboFL = null;
        target.weiboAccountTV = null;
        target.phoneFL = null;
        target.phoneAccountTV = null;
        target.pfsFL = null;
        target.pfsAccountTV = null;
    }
}
