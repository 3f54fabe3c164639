/*
 * Fills the sixteen view fields of a SettingActivity from a root view and sets them back to null
 * on unbind. The one-argument constructor passes the window's decor view as that root, so every id
 * must exist somewhere in the activity's window. Each lookup throws if its view is missing or not
 * of the requested type, and the message names the field, such as 'logoutBtn'. The sign-plan and
 * account-off rows are not bound here; the activity looks them up itself.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.SwitchButton;
import com.valbenex.lovebird.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.userInfoFL = Utils.findRequiredViewAsType(source, R.id.setting_user_info, "field 'userInfoFL'", FrameLayout.class);
    target.headIV = Utils.findRequiredViewAsType(source, R.id.user_head_iv, "field 'headIV'", ImageView.class);
    target.userNameTV = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTV'", TextView.class);
    target.qrCodeFL = Utils.findRequiredViewAsType(source, R.id.setting_qr_code, "field 'qrCodeFL'", FrameLayout.class);
    target.thirdBindFL = Utils.findRequiredViewAsType(source, R.id.setting_third_bind, "field 'thirdBindFL'", FrameLayout.class);
    // The three push switches are cast to the app's SwitchButton type, so a plain view of another
    // type with these ids fails the lookup.
    target.systemPushSwitch = Utils.findRequiredViewAsType(source, R.id.setting_system_push_switch, "field 'systemPushSwitch'", SwitchButton.class);
    target.commentPushSwitch = Utils.findRequiredViewAsType(source, R.id.setting_comment_push_switch, "field 'commentPushSwitch'", SwitchButton.class);
    target.followPushSwitch = Utils.findRequiredViewAsType(source, R.id.setting_follow_push_switch, "field 'followPushSwitch'", SwitchButton.class);
    target.clearCacheFL = Utils.findRequiredViewAsType(source, R.id.setting_clear_cache, "field 'clearCacheFL'", FrameLayout.class);
    target.cacheSizeTV = Utils.findRequiredViewAsType(source, R.id.setting_cache_size, "field 'cacheSizeTV'", TextView.class);
    target.aboutUsFL = Utils.findRequiredViewAsType(source, R.id.setting_about_us, "field 'aboutUsFL'", FrameLayout.class);
    target.helpFL = Utils.findRequiredViewAsType(source, R.id.setting_help, "field 'helpFL'", FrameLayout.class);
    target.protocolFL = Utils.findRequiredViewAsType(source, R.id.setting_protocol, "field 'protocolFL'", FrameLayout.class);
    target.privacyFL = Utils.findRequiredViewAsType(source, R.id.setting_privacy, "field 'privacyFL'", FrameLayout.class);
    target.feedbackFL = Utils.findRequiredViewAsType(source, R.id.setting_feedback, "field 'feedbackFL'", FrameLayout.class);
    target.logoutBtn = Utils.findRequiredViewAsType(source, R.id.setting_logout, "field 'logoutBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking the target and nulling it before clearing the fields makes a second unbind throw
    // instead of silently repeating.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here; a field added there needs a matching
    // line here.
    target.userInfoFL = null;
    target.headIV = null;
    target.userNameTV = null;
    target.qrCodeFL = null;
    target.thirdBindFL = null;
    target.systemPushSwitch = null;
    target.commentPushSwitch = null;
    target.followPushSwitch = null;
    target.clearCacheFL = null;
    target.cacheSizeTV = null;
    target.aboutUsFL = null;
    target.helpFL = null;
    target.protocolFL = null;
    target.privacyFL = null;
    target.feedbackFL = null;
    target.logoutBtn = null;
  }
}
