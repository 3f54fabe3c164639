/*
 * Binds RetrievePasswordStepTwoActivity's finish button, its phone field and both password fields
 * from the layout, and clears all four on unbind.
 */
package com.valbenex.lovebird.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.valbenex.lovebird.R;

public class RetrievePasswordStepTwoActivity$$ViewBinder<T extends com.valbenex.lovebird.ui.me.RetrievePasswordStepTwoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found by id, failing if the id is absent, and then cast to the field's type;
    // the quoted field name appears in any failure message.
    view = finder.findRequiredView(source, R.id.btn_retrieve_password_finish, "field 'registerBtn'");
    target.registerBtn = finder.castView(view, R.id.btn_retrieve_password_finish, "field 'registerBtn'");
    view = finder.findRequiredView(source, R.id.edt_retrieve_password_phone, "field 'phoneEdt'");
    target.phoneEdt = finder.castView(view, R.id.edt_retrieve_password_phone, "field 'phoneEdt'");
    view = finder.findRequiredView(source, R.id.edt_retrieve_password_pwd, "field 'pwdEdt'");
    target.pwdEdt = finder.castView(view, R.id.edt_retrieve_password_pwd, "field 'pwdEdt'");
    view = finder.findRequiredView(source, R.id.edt_retrieve_password_pwd_confirm, "field 'pwdConfirmEdt'");
    target.pwdConfirmEdt = finder.castView(view, R.id.edt_retrieve_password_pwd_confirm, "field 'pwdConfirmEdt'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the activity holds no view references, so using these fields afterwards gives a
    // NullPointerException.
    target.registerBtn = null;
    target.phoneEdt = null;
    target.pwdEdt = null;
    target.pwdConfirmEdt = null;
  }
}
