/*
 * Binds four views of RetrievePasswordStepOneActivity by id: the verify-code TextView, the
 * next-step TextView kept in registerBtn, and the phone and verify-code EditTexts. unbind sets all
 * four back to null. The binding holds a reference to the activity until unbind, and unbind may
 * run only once; a second call throws IllegalStateException because target is already cleared.
 */
package com.valbenex.lovebird.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class RetrievePasswordStepOneActivity_ViewBinding implements Unbinder {
    private RetrievePasswordStepOneActivity target;

    @UiThread
    public RetrievePasswordStepOneActivity_ViewBinding(RetrievePasswordStepOneActivity target) {
        // This form searches the activity's whole window, so the content view must already be set
        // when it runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RetrievePasswordStepOneActivity_ViewBinding(RetrievePasswordStepOneActivity target, View source) {
        this.target = target;

        target.verifyTv = Utils.findRequiredViewAsType(source, R.id.tv_get_retrieve_password_verify_code, "field 'verifyTv'", TextView.class);
        target.registerBtn = Utils.findRequiredViewAsType(source, R.id.btn_retrieve_password_next, "field 'registerBtn'", TextView.class);
        target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.edt_retrieve_password_phone, "field 'phoneEdt'", EditText.class);
        target.verifyEdt = Utils.findRequiredViewAsType(source, R.id.edt_retrieve_password_verify_code, "field 'verifyEdt'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RetrievePasswordStepOneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.verifyTv = null;
        target.registerBtn = null;
        target.phoneEdt = null;
        target.verifyEdt = null;
    }
}
