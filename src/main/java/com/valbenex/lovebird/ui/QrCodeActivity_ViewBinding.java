/*
 * Looks up QrCodeActivity's eight bound views by id, casts each to its field's type and stores it,
 * then nulls them all on unbind. The one-argument constructor uses the activity window's decor
 * view as the root, so the content view must already be set. QrCodeActivity.onCreate does this
 * before ButterKnife.bind. A missing id or a wrong view type throws at binding time.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class QrCodeActivity_ViewBinding implements Unbinder {
  private QrCodeActivity target;

  @UiThread
  public QrCodeActivity_ViewBinding(QrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCodeActivity_ViewBinding(QrCodeActivity target, View source) {
    this.target = target;

    target.headIV = Utils.findRequiredViewAsType(source, R.id.qr_code_head, "field 'headIV'", ImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.qr_code_name, "field 'nameTV'", TextView.class);
    target.genderTV = Utils.findRequiredViewAsType(source, R.id.qr_code_gender, "field 'genderTV'", TextView.class);
    target.qrCodeIV = Utils.findRequiredViewAsType(source, R.id.qr_code_iv, "field 'qrCodeIV'", ImageView.class);
    target.wxBtn = Utils.findRequiredViewAsType(source, R.id.share_wx, "field 'wxBtn'", ImageView.class);
    target.qqBtn = Utils.findRequiredViewAsType(source, R.id.share_qq, "field 'qqBtn'", ImageView.class);
    target.weiboBtn = Utils.findRequiredViewAsType(source, R.id.share_weibo, "field 'weiboBtn'", ImageView.class);
    target.qrCodeLL = Utils.findRequiredViewAsType(source, R.id.qr_code_ll, "field 'qrCodeLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeActivity target = this.target;
    // The first unbind clears target, so any further call fails here instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headIV = null;
    target.nameTV = null;
    target.genderTV = null;
    target.qrCodeIV = null;
    target.wxBtn = null;
    target.qqBtn = null;
    target.weiboBtn = null;
    target.qrCodeLL = null;
  }
}
