/*
 * Binds OrganizationActivity's gridView to the GridView with id gridview, found under the given
 * root, and unbind sets it back to null. The binding holds the activity until unbind, and a second
 * unbind throws IllegalStateException because target is already cleared.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class OrganizationActivity_ViewBinding implements Unbinder {
    private OrganizationActivity target;

    @UiThread
    public OrganizationActivity_ViewBinding(OrganizationActivity target) {
        // This form searches the activity's whole window, so the content view must already be set
        // when it runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrganizationActivity_ViewBinding(OrganizationActivity target, View source) {
        this.target = target;

        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrganizationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;
    }
}
