// Stand-in for the Umeng push SDK (not available here): handler of a clicked notification.
// A test or the device console delivers a push with
// PushAgent.getInstance(ctx).getNotificationClickHandler().handleMessage(ctx, msg).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void handleMessage(Context context, UMessage msg) {
        dealWithCustomAction(context, msg);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
