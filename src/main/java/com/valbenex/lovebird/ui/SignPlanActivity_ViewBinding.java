/*
 * Connects SignPlanActivity's two view fields to views found by id under a root view, and clears
 * them again on unbind.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class SignPlanActivity_ViewBinding implements Unbinder {
    private SignPlanActivity target;

    @UiThread
    public SignPlanActivity_ViewBinding(SignPlanActivity target) {
        // The one-argument form uses the window's decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignPlanActivity_ViewBinding(SignPlanActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent, and the message names the field.
        target.signPlanIV = Utils.findRequiredViewAsType(source, R.id.sign_plan_iv, "field 'signPlanIV'", ImageView.class);
        target.signPlanPreviewBtn = Utils.findRequiredView(source, R.id.sign_plan_preview_btn, "field 'signPlanPreviewBtn'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SignPlanActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.signPlanIV = null;
        target.signPlanPreviewBtn = null;
    }
}
