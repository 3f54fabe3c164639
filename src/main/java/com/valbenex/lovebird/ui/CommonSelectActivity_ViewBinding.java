/*
 * Fills CommonSelectActivity's listView from a view tree and clears it again on unbind. The
 * one-argument constructor uses the window's decor view as the root, so it needs a content view
 * that is already set.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class CommonSelectActivity_ViewBinding implements Unbinder {
    private CommonSelectActivity target;

    @UiThread
    public CommonSelectActivity_ViewBinding(CommonSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonSelectActivity_ViewBinding(CommonSelectActivity target, View source) {
        this.target = target;

        // Looks up the id under the source view and casts it to ListView; the quoted field name is
        // used in the error message if the view is missing or of another type.
        target.listView = Utils.findRequiredViewAsType(source, R.id.common_select_list, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonSelectActivity target = this.target;
        // Unbinding works once: target is nulled first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
