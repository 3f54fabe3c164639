/*
 * Launches activities from class-name strings and web pages in H5Activity, and checks whether a
 * package is installed. The string helpers lead into startActivityFromTag, which reads a tag of
 * the form .ClassName|key=value, builds the class name from a package prefix and adds the pairs as
 * string extras. View tags reach it through startActivityFromViewInPackage. The two H5 helpers
 * pack their values into a Bundle sent as one extra.
 */
package com.valbenex.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.valbenex.lovebird.ui.h5.H5Activity;

import java.util.List;

public final class NavigationUtils {
    public static final String UI_PACKAGE = "com.valbenex.lovebird.ui";

    /**
     * 检查包是否存在
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        boolean found = false;
        // Scans every installed package in order; a null list or no match leaves found false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String appName = pinfo.get(i).packageName;
                if (appName != null) {
                    if (appName.equals(packageName)) {
                        found = true;
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * 在UI包内找到类并启动Activity
     *
     * @param context
     * @param name    类名
     */
    public static void startUiActivity(Context context, String name) {
        Intent intent = new Intent();
        // name is appended directly, so it must begin with a dot; ".MainActivity" gives
        // "com.valbenex.lovebird.ui.MainActivity".
        intent.setClassName(context, UI_PACKAGE + name);
        context.startActivity(intent);
    }

    /**
     * 在UI包内启动Activity
     *
     * @param context
     * @param name    ui包内的名称
     * @param intent  Intent
     */
    public static void startUiActivityWithIntent(Context context, String name, Intent intent) {
        // name takes the tag form, so it may carry |key=value extras, which are added to the given
        // intent.
        startActivityFromTag(context, UI_PACKAGE, name, intent);
    }

    /**
     * 在包packName内启动Activity
     *
     * @param context
     * @param packName 包名
     * @param tag      tag如:.XxActivity|key=value
     * @param intent   Intent
     */

    public static void startActivityFromTag(Context context, String packName, String tag, Intent intent) {
        // Example: .DetailActivity|id=5,type=a starts UI_PACKAGE + .DetailActivity with extras
        // id=5 and type=a. A tag made only of pipes splits to an empty array and returns.
        String[] tags = tag.split("\\|");
        if (tags.length < 1) return;
        // A tag that does not start with a dot starts nothing and reports nothing.
        if (tag.startsWith(".")) {
            // A given intent is reused: its class is replaced and its existing extras stay.
            if (intent == null)
                intent = new Intent();
            intent.setClassName(context, packName + tags[0]);
            if (tags.length > 1) {
                String[] parameters = tags[1].split("[,|;]");
                for (int i = 0; i < parameters.length; i++) {
                    // Pairs without = are skipped, and in a=b=c only a and b are used.
                    String[] para = parameters[i].split("=");
                    if (para.length < 2) continue;
                    intent.putExtra(para[0], para[1]);
                }
            }
            // A failed start is printed instead of thrown, unlike startUiActivity, whose
            // startActivity call is not wrapped.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在包com.valbenex.lovebird.ui内启动View相应的Activity
     *
     * @param context
     * @param view    不能为空
     */
    public static void startActivityFromView(Context context, View view) {
        startActivityFromViewInPackage(context, view, UI_PACKAGE);
    }

    /**
     * 在包packName内启动View相应的Activity
     *
     * @param context
     * @param view
     */
    public static void startActivityFromViewInPackage(Context context, View view, String packName) {
        // A view without a tag starts nothing; any tag object is read through toString.
        if (view.getTag() == null) return;
        startActivityFromTag(context, packName, view.getTag().toString(), null);
    }

    /**
     * 打开H5网页
     *
     * @param context
     * @param url     H5页面地址
     */
    public static void startH5Page(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, H5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The receiver must read the extras bundle first and then url from it.
        intent.putExtra("extras", bundle);
        context.startActivity(intent);
    }

    /**
     * 带分享的H5页面启动方法
     */
    public static void startH5PageWithShare(Context context, String url,
                                            String shareUrl, String shareTitle, String shareSummary, String shareImg) {
        Intent intent = new Intent();
        intent.setClass(context, H5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("shareTitle", shareTitle);
        bundle.putString("shareSummary", shareSummary);
        bundle.putString("shareImg", shareImg);
        // The same extras bundle as startH5Page, with four share fields added beside url.
        intent.putExtra("extras", bundle);
        context.startActivity(intent);
    }
}
