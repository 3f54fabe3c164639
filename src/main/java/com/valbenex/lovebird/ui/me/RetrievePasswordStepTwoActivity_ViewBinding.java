/*
 * Binds four views of RetrievePasswordStepTwoActivity by id: the finish TextView kept in
 * registerBtn, the phone EditText, and the password and password-confirm EditTexts. unbind sets
 * all four back to null. The binding holds a reference to the activity until unbind, and unbind
 * may run only once; a second call throws IllegalStateException because target is already cleared.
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

public class RetrievePasswordStepTwoActivity_ViewBinding implements Unbinder {
    private RetrievePasswordStepTwoActivity target;

    @UiThread
    public RetrievePasswordStepTwoActivity_ViewBinding(RetrievePasswordStepTwoActivity target) {
        // This form searches the activity's whole window, so the content view must already be set
        // when it runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RetrievePasswordStepTwoActivity_ViewBinding(RetrievePasswordStepTwoActivity target, View source) {
        this.target = target;

        target.registerBtn = Utils.findRequiredViewAsType(source, R.id.btn_retrieve_password_finish, "field 'registerBtn'", TextView.class);
        target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.edt_retrieve_password_phone, "field 'phoneEdt'", EditText.class);
        target.pwdEdt = Utils.findRequiredViewAsType(source, R.id.edt_retrieve_password_pwd, "field 'pwdEdt'", EditText.class);
        target.pwdConfirmEdt = Utils.findRequiredViewAsType(source, R.id.edt_retrieve_password_pwd_confirm, "field 'pwdConfirmEdt'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RetrievePasswordStepTwoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.registerBtn = null;
        target.phoneEdt = null;
        target.pwdEdt = null;
        target.pwdConfirmEdt = null;
    }
}
