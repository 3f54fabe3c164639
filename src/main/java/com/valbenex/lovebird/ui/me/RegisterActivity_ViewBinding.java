/*
 * Connects the register screen's eight bound fields to their views and clears them again. The
 * one-argument constructor looks views up under the window's decor view, and the two-argument one
 * takes any root. unbind nulls the stored target first, so a second call throws
 * IllegalStateException.
 */
package com.valbenex.lovebird.ui.me;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if an id is missing from the layout or the
    // view has another class, so layout changes must keep these ids and widget types.
    target.protocolTV = Utils.findRequiredViewAsType(source, R.id.login_protocol, "field 'protocolTV'", TextView.class);
    target.protocolCB = Utils.findRequiredViewAsType(source, R.id.login_protocol_cb, "field 'protocolCB'", CheckBox.class);
    target.registerBtn = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'registerBtn'", TextView.class);
    target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.edt_register_phone, "field 'phoneEdt'", EditText.class);
    target.pwdEdt = Utils.findRequiredViewAsType(source, R.id.edt_register_pwd, "field 'pwdEdt'", EditText.class);
    target.verifyEdt = Utils.findRequiredViewAsType(source, R.id.edt_register_verify_code, "field 'verifyEdt'", EditText.class);
    target.nickNameEdt = Utils.findRequiredViewAsType(source, R.id.edt_nick_name, "field 'nickNameEdt'", EditText.class);
    target.verifyTv = Utils.findRequiredViewAsType(source, R.id.tv_get_register_verify_code, "field 'verifyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as spent, which the null check above
    // detects.
    this.target = null;

    target.protocolTV = null;
    target.protocolCB = null;
    target.registerBtn = null;
    target.phoneEdt = null;
    target.pwdEdt = null;
    target.verifyEdt = null;
    target.nickNameEdt = null;
    target.verifyTv = null;
  }
}
