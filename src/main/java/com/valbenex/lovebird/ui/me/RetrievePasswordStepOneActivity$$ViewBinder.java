/*
 * Binds the four view fields of RetrievePasswordStepOneActivity from its layout and clears them on
 * unbind. Each field is looked up by id with findRequiredView and then cast to the field's
 * declared type, and the quoted field name goes into any failure message.
 */
package com.valbenex.lovebird.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.valbenex.lovebird.R;

public class RetrievePasswordStepOneActivity$$ViewBinder<T extends com.valbenex.lovebird.ui.me.RetrievePasswordStepOneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain all four views.
    view = finder.findRequiredView(source, R.id.btn_retrieve_password_next, "field 'registerBtn'");
    target.registerBtn = finder.castView(view, R.id.btn_retrieve_password_next, "field 'registerBtn'");
    view = finder.findRequiredView(source, R.id.edt_retrieve_password_phone, "field 'phoneEdt'");
    target.phoneEdt = finder.castView(view, R.id.edt_retrieve_password_phone, "field 'phoneEdt'");
    view = finder.findRequiredView(source, R.id.edt_retrieve_password_verify_code, "field 'verifyEdt'");
    target.verifyEdt = finder.castView(view, R.id.edt_retrieve_password_verify_code, "field 'verifyEdt'");
    view = finder.findRequiredView(source, R.id.tv_get_retrieve_password_verify_code, "field 'verifyTv'");
    target.verifyTv = finder.castView(view, R.id.tv_get_retrieve_password_verify_code, "field 'verifyTv'");
  }

  @Override
  public void unbind(T target) {
    // Once unbound, the activity holds no references to these views.
    target.registerBtn = null;
    target.phoneEdt = null;
    target.verifyEdt = null;
    target.verifyTv = null;
  }
}
