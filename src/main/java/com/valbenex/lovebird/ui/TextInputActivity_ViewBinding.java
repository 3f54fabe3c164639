/*
 * Binds TextInputActivity's editText to the view with id text_input_et and clears it on unbind.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class TextInputActivity_ViewBinding implements Unbinder {
    private TextInputActivity target;

    @UiThread
    public TextInputActivity_ViewBinding(TextInputActivity target) {
        // Looks the view up under the window decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TextInputActivity_ViewBinding(TextInputActivity target, View source) {
        this.target = target;

        // Throws, naming the field, if the id is missing or the view is not an EditText.
        target.editText = Utils.findRequiredViewAsType(source, R.id.text_input_et, "field 'editText'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TextInputActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
    }
}
