// Stand-in for the Umeng share SDK (not available here): third-party sign-in without the
// platform's app. getPlatformInfo/doOauthVerify complete the listener on the main looper with an
// identity made here for the chosen platform (keys uid, openid, unionid, name, iconurl, gender,
// accessToken). The user part of the identity is the system property `lovebird.oauth.user`
// (default "birder").
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The identity a sign-in on this platform answers with. */
    public static Map<String, String> identityFor(SHARE_MEDIA platform) {
        String user = System.getProperty("lovebird.oauth.user", "birder");
        String key = platform.name().toLowerCase();
        Map<String, String> map = new HashMap<>();
        map.put("uid", key + "_uid_" + user);
        map.put("openid", key + "_openid_" + user);
        map.put("unionid", key + "_unionid_" + user);
        map.put("name", user + "@" + key);
        map.put("iconurl", "");
        map.put("gender", "男");
        map.put("accessToken", key + "_token_" + user);
        return map;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        complete(platform, UMAuthListener.ACTION_GET_PROFILE, identityFor(platform), listener);
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        complete(platform, UMAuthListener.ACTION_AUTHORIZE, identityFor(platform), listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>(), listener);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    private void complete(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                          final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, action, data);
            }
        });
    }
}
