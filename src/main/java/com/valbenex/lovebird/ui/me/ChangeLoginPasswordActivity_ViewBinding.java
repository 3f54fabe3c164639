/*
 * Connects the activity's three password fields and its OK button to views found under a root
 * view, and sends button clicks to commit. unbind undoes this once, nulling the fields and
 * removing the click listener.
 */
package com.valbenex.lovebird.ui.me;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class ChangeLoginPasswordActivity_ViewBinding implements Unbinder {
  private ChangeLoginPasswordActivity target;

  private View okBtn;

  @UiThread
  public ChangeLoginPasswordActivity_ViewBinding(ChangeLoginPasswordActivity target) {
    // The one-argument form uses the window's decor view as the root, so all four views must be in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeLoginPasswordActivity_ViewBinding(final ChangeLoginPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.mOldPasswordET = Utils.findRequiredViewAsType(source, R.id.change_login_password_old_password_et, "field 'mOldPasswordET'", EditText.class);
    target.mNewPasswordET = Utils.findRequiredViewAsType(source, R.id.change_login_password_new_password_et, "field 'mNewPasswordET'", EditText.class);
    target.mNewPasswordConfirmET = Utils.findRequiredViewAsType(source, R.id.change_login_password_new_password_confirm_et, "field 'mNewPasswordConfirmET'", EditText.class);
    // findRequiredView fails if the id is missing; the button is kept in okBtn so unbind can
    // detach its listener later.
    view = Utils.findRequiredView(source, R.id.change_login_password_ok_btn, "method 'commit'");
    okBtn = view;
    // The debouncing listener drops a repeat click that arrives before the current one is handled,
    // which limits double submissions from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeLoginPasswordActivity target = this.target;
    // Binding can be cleared only once; a second unbind throws instead of acting on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOldPasswordET = null;
    target.mNewPasswordET = null;
    target.mNewPasswordConfirmET = null;

    okBtn.setOnClickListener(null);
    okBtn = null;
  }
}
