/*
 * Integer action codes compared with a push payload's action field.
 */
package com.valbenex.common.push;

public class PushType {

    public static final int ACTION_VIEW_MAIN = 0;
    public static final int ACTION_VIEW_URL = 4;

    public static final int ACTION_REFRESH_USERINFO = 5;
}
