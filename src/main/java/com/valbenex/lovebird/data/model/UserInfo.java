/*
 * Holds the logged-in user's uid and token in a static cache backed by a file whose name is the
 * MD5 of a fixed string. getUser and isLogin load the file when the cache is empty or incomplete.
 * saveUser writes both the cache and the file and sets BaseApplication.isLoggedIn. logout clears
 * all three and then the cookie store.
 */
package com.valbenex.lovebird.data.model;

import android.text.TextUtils;

import com.valbenex.BaseApplication;
import com.valbenex.common.util.Md5Utils;
import com.valbenex.common.util.AppUtils;

import java.io.Serializable;

/**
 * user information
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 6196977638314107618L;
    public String uid;
    public String token;

    /**
     * Shared cache that getUser, isLogin, saveUser and logout all overwrite, so it can be null at
     * any time.
     */
    public static UserInfo userInfo;

    public static final String FILENAME = Md5Utils.md5("save_user_file");

    /**
     * get user information
     * 
     * @return UserInfo
     */
    public static UserInfo getUser() {

        // If the file yields null, the cache stays null and the next call reads the file again.
        if (null == userInfo) {
            userInfo = (UserInfo) AppUtils.readObjectFromFile(BaseApplication.getInstance(), FILENAME);
        }
        return userInfo;
    }

    /**
     * save user information
     * 
     * @param user user to save, ignored when null
     */
    public static void saveUser(UserInfo user) {

        // A null user returns early, so the cache, the file and the login flag stay as they were.
        if (null == user)
            return;
        BaseApplication.isLoggedIn = true;
        userInfo = user;
        AppUtils.writeObjectToFile(BaseApplication.getInstance(), FILENAME, user);
    }

    /**
     * is login
     * 
     * @return boolean
     */
    public static boolean isLogin() {
        // Counts as logged in only when both uid and token are non-empty. Any other state falls
        // through to a fresh read of the file, and this method leaves BaseApplication.isLoggedIn
        // unchanged.
        if (null != userInfo && !TextUtils.isEmpty(userInfo.uid) && !TextUtils.isEmpty(userInfo.token)) {
            return true;
        }

        // A successful read replaces the cache even when it returns null. An exception from the
        // read or the cast leaves the cache as it was and yields false.
        try {
            userInfo = (UserInfo) AppUtils.readObjectFromFile(BaseApplication.getInstance(), FILENAME);
            if (null != userInfo && !TextUtils.isEmpty(userInfo.uid) && !TextUtils.isEmpty(userInfo.token)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * logout
     */
    public static void logout() {
        // Clears memory and file, then the stored session cookies.
        userInfo = null;
        AppUtils.writeObjectToFile(BaseApplication.getInstance(), FILENAME, null);
        BaseApplication.isLoggedIn = false;
        BaseApplication.cookieStore.removeAllCookies();

    }

    /**
     * get uid
     * 
     * @return String  user id
     */
    public static String getUserId() {
        // Example: with no saved file the cache stays null and this returns an empty string; a
        // stored user whose uid is null returns null.
        getUser();
        if (userInfo == null) {
            return "";
        }
        return userInfo.uid;
    }

    /**
     * get token
     * 
     * @return String
     */
    public static String getToken() {
        // Works like getUserId: an empty string when no user is stored, otherwise the stored token
        // as it is, which may be null.
        getUser();
        if (userInfo == null) {
            return "";
        }
        return userInfo.token;
    }

}
