// Stand-in for the Umeng share SDK (not available here): share-board labels, set by the app.
package com.umeng.socialize.bean;

public class PlatformName {
    public static String WEIXIN = "微信";
    public static String WEIXIN_CIRCLE = "朋友圈";
    public static String SINA = "新浪";
    public static String QQ = "QQ";
    public static String QZONE = "QQ空间";
}
