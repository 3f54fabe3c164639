/*
 * Binds the five views PhoneVerifyActivity reads into its fields by resource id and nulls them on
 * unbind. Each lookup is required, so a missing or wrongly typed view throws during construction.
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

public class PhoneVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private PhoneVerifyActivity target;

  @UiThread
  public PhoneVerifyActivity_ViewBinding(PhoneVerifyActivity target) {
    // Defaults the search root to the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneVerifyActivity_ViewBinding(PhoneVerifyActivity target, View source) {
    this.target = target;

    target.protocolTV = Utils.findRequiredViewAsType(source, R.id.login_protocol, "field 'protocolTV'", TextView.class);
    target.registerBtn = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'registerBtn'", TextView.class);
    target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.edt_register_phone, "field 'phoneEdt'", EditText.class);
    target.verifyEdt = Utils.findRequiredViewAsType(source, R.id.edt_register_verify_code, "field 'verifyEdt'", EditText.class);
    target.verifyTv = Utils.findRequiredViewAsType(source, R.id.tv_get_register_verify_code, "field 'verifyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneVerifyActivity target = this.target;
    // Guards against unbinding twice; the target reference is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.protocolTV = null;
    target.registerBtn = null;
    target.phoneEdt = null;
    target.verifyEdt = null;
    target.verifyTv = null;
  }
}
