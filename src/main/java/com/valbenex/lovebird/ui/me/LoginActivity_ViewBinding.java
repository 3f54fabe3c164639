/*
 * Looks up nine views of a LoginActivity layout by resource id and stores each into the activity's
 * fields, then clears them again on unbind. The one-argument constructor searches the window's
 * decor view, while the two-argument one takes any root view. Each lookup is required, so a
 * missing id or a view of another class stops construction with an exception naming the field.
 */
package com.valbenex.lovebird.ui.me;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // These fields must not be private in LoginActivity, because this separate class assigns them
    // directly.
    target.protocolTV = Utils.findRequiredViewAsType(source, R.id.login_protocol, "field 'protocolTV'", TextView.class);
    target.protocolCB = Utils.findRequiredViewAsType(source, R.id.login_protocol_cb, "field 'protocolCB'", CheckBox.class);
    target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'phoneEdt'", EditText.class);
    target.pwdEdt = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'pwdEdt'", EditText.class);
    target.topLL = Utils.findRequiredViewAsType(source, R.id.login_top_ll, "field 'topLL'", LinearLayout.class);
    target.passwordSwitch = Utils.findRequiredViewAsType(source, R.id.login_password_switch, "field 'passwordSwitch'", ImageView.class);
    target.wxBtn = Utils.findRequiredViewAsType(source, R.id.login_wx, "field 'wxBtn'", ImageView.class);
    target.qqBtn = Utils.findRequiredViewAsType(source, R.id.login_qq, "field 'qqBtn'", ImageView.class);
    target.weiboBtn = Utils.findRequiredViewAsType(source, R.id.login_weibo, "field 'weiboBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here rather than nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.protocolTV = null;
    target.protocolCB = null;
    target.phoneEdt = null;
    target.pwdEdt = null;
    target.topLL = null;
    target.passwordSwitch = null;
    target.wxBtn = null;
    target.qqBtn = null;
    target.weiboBtn = null;
  }
}
