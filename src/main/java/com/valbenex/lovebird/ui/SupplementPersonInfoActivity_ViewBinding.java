/*
 * Wires twenty-three view fields of SupplementPersonInfoActivity to views found by id under a root
 * view, and nulls them all on unbind. Most rows pair a FrameLayout container with a TextView that
 * shows its value. There is also an ImageView for the head picture and three TextView gender tabs.
 * Every lookup is required, so the layout must contain each id with a matching view type.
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

import com.valbenex.lovebird.R;

public class SupplementPersonInfoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind and is null afterwards, which is how a repeated unbind
     * is detected.
     */
    private SupplementPersonInfoActivity target;

    @UiThread
    public SupplementPersonInfoActivity_ViewBinding(SupplementPersonInfoActivity target) {
        // Uses the window decor view as the root, so the content view must already be inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SupplementPersonInfoActivity_ViewBinding(SupplementPersonInfoActivity target, View source) {
        this.target = target;

        // Each required lookup throws with the quoted field name when the id is missing or the
        // view has another type. The first failing line therefore shows which layout entry does
        // not match.
        target.headFL = Utils.findRequiredViewAsType(source, R.id.select_head_fl, "field 'headFL'", FrameLayout.class);
        target.headIV = Utils.findRequiredViewAsType(source, R.id.user_head_iv, "field 'headIV'", ImageView.class);
        // The three gender tabs are bound as TextViews, so a layout that makes any of them a
        // different view class fails here.
        target.genderManTab = Utils.findRequiredViewAsType(source, R.id.select_gender_man, "field 'genderManTab'", TextView.class);
        target.genderWomanTab = Utils.findRequiredViewAsType(source, R.id.select_gender_woman, "field 'genderWomanTab'", TextView.class);
        target.genderUnknownTab = Utils.findRequiredViewAsType(source, R.id.select_gender_unknown, "field 'genderUnknownTab'", TextView.class);
        // From here on, each entry is a FrameLayout row followed by its TextView value. This
        // covers the name, phone, location, birthday, sign, wx, weibo, qq and organization rows.
        target.nameFL = Utils.findRequiredViewAsType(source, R.id.user_name_fl, "field 'nameFL'", FrameLayout.class);
        target.nameTV = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'nameTV'", TextView.class);
        target.phoneFL = Utils.findRequiredViewAsType(source, R.id.user_phone_fl, "field 'phoneFL'", FrameLayout.class);
        target.phoneTV = Utils.findRequiredViewAsType(source, R.id.user_phone_tv, "field 'phoneTV'", TextView.class);
        target.locationFL = Utils.findRequiredViewAsType(source, R.id.user_location_fl, "field 'locationFL'", FrameLayout.class);
        target.locationTV = Utils.findRequiredViewAsType(source, R.id.user_location_tv, "field 'locationTV'", TextView.class);
        target.birthdayFL = Utils.findRequiredViewAsType(source, R.id.user_birthday_fl, "field 'birthdayFL'", FrameLayout.class);
        target.birthdayTV = Utils.findRequiredViewAsType(source, R.id.user_birthday_tv, "field 'birthdayTV'", TextView.class);
        target.signFL = Utils.findRequiredViewAsType(source, R.id.user_sign_fl, "field 'signFL'", FrameLayout.class);
        target.signTV = Utils.findRequiredViewAsType(source, R.id.user_sign_tv, "field 'signTV'", TextView.class);
        target.wxFL = Utils.findRequiredViewAsType(source, R.id.user_wx_fl, "field 'wxFL'", FrameLayout.class);
        target.wxTV = Utils.findRequiredViewAsType(source, R.id.user_wx_tv, "field 'wxTV'", TextView.class);
        target.weiboFL = Utils.findRequiredViewAsType(source, R.id.user_weibo_fl, "field 'weiboFL'", FrameLayout.class);
        target.weiboTV = Utils.findRequiredViewAsType(source, R.id.user_weibo_tv, "field 'weiboTV'", TextView.class);
        target.qqFL = Utils.findRequiredViewAsType(source, R.id.user_qq_fl, "field 'qqFL'", FrameLayout.class);
        target.qqTV = Utils.findRequiredViewAsType(source, R.id.user_qq_tv, "field 'qqTV'", TextView.class);
        target.organizationFL = Utils.findRequiredViewAsType(source, R.id.user_organization_fl, "field 'organizationFL'", FrameLayout.class);
        target.organizationTV = Utils.findRequiredViewAsType(source, R.id.user_organization_tv, "field 'organizationTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SupplementPersonInfoActivity target = this.target;
        // Clearing target first makes a second call throw before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so a field added there must also be
        // added to this list.
        target.headFL = null;
        target.headIV = null;
        target.genderManTab = null;
        target.genderWomanTab = null;
        target.genderUnknownTab = null;
        target.nameFL = null;
        target.nameTV = null;
        target.phoneFL = null;
        target.phoneTV = null;
        target.locationFL = null;
        target.locationTV = null;
        target.birthdayFL = null;
        target.birthdayTV = null;
        target.signFL = null;
        target.signTV = null;
        target.wxFL = null;
        target.wxTV = null;
        target.weiboFL = null;
        target.weiboTV = null;
        target.qqFL = null;
        target.qqTV = null;
        target.organizationFL = null;
        target.organizationTV = null;
    }
}
