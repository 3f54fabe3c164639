/*
 * Opens a screen where this app's notifications can be switched on, and reports whether they are
 * currently on. jumpToPermissionPage stores the caller's package name, moves to the application
 * context and picks a handler by exact match on Build.MANUFACTURER. Most handlers start a
 * vendor-specific activity or another package's launcher activity and fall back to
 * openAppDetailsSettings when that throws. openAppDetailsSettings chooses the intent by API level.
 * One shared instance is reached through getInstance, so appPackageName is state shared by every
 * caller.
 */
package com.valbenex.common.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 通知权限辅助类
 */
public class NotificationPermissionHelper {
    private static final String TAG = "NotificationPermissionH";
    /**
     * Assigned at the start of every jumpToPermissionPage, before any handler reads it. All
     * handlers are private and are reached only from that method.
     */
    private String appPackageName = "";

    /**
     * Starts the first launcher activity that the named package declares. If the package is not
     * installed, getPackageInfo throws, packageInfo stays null, and this app's notification
     * settings open instead. An empty activity list makes next() throw, and that failure, like any
     * other while resolving or starting, goes to the same fallback.
     */
    private void launchPackageLauncher(final Context context, final String packageName){
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(packageInfo == null){
            openAppDetailsSettings(context);
            return;
        }
        try{
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN,null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageInfo.packageName);
            List<ResolveInfo> resolveinfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
            // These calls only log: they write the number of matches and each component at error
            // level.
            Log.e("PermissionPageManager", "resolveinfoList" + resolveinfoList.size());
            for (int j = 0; j < resolveinfoList.size(); j++) {
                Log.e("PermissionPageManager", resolveinfoList.get(j).activityInfo.packageName+resolveinfoList.get(j).activityInfo.name);
            }

            // 启动该包的第一个启动页
            Intent resolveintent = null;
            // Only the first match is used, so when a package declares several launcher
            // activities, the order returned by the query decides which one starts.
            final ResolveInfo info = resolveinfoList.iterator().next();
            if (info != null) {
                final String pkgName = info.activityInfo.packageName;
                final String className = info.activityInfo.name;
                resolveintent = new Intent(Intent.ACTION_MAIN);
                resolveintent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The flag is required because the context passed in is the application context
                // rather than an activity, and starting an activity from such a context without a
                // new task throws.
                resolveintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName(pkgName, className);
                resolveintent.setComponent(cn);
            }
            context.startActivity(resolveintent);
        }catch(Exception ex){
            openAppDetailsSettings(context);
            ex.printStackTrace();
        }
    }

    /**
     * Uses the holder-class idiom: INSTANCE is created the first time SingletonHolder is loaded,
     * which happens on the first call, and class loading guarantees it is created only once.
     */
    public static NotificationPermissionHelper getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private void openLgLockSettings(Context mContext) {
        try {
            // The intent's action is the app's package name, and the intent is aimed at an
            // explicit settings component. Any failure to start it opens this app's notification
            // settings instead.
            Intent intent = new Intent(appPackageName);
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
            intent.setComponent(comp);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            openAppDetailsSettings(mContext);
        }
    }

    private void openMeizuSecurity(Context mContext) {
        try {
            // This is an implicit action that carries the package name as an extra. If no activity
            // handles it, startActivity throws and the fallback opens.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", appPackageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            openAppDetailsSettings(mContext);
        }
    }

    private void openOppoNotificationManager(Context mContext) {
        try {
            // Uses the same pattern as the handler above: if nothing resolves the action, the
            // exception lands in the settings fallback.
            Intent intent = new Intent("com.coloros.notificationmanager");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", appPackageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            openAppDetailsSettings(mContext);
        }
    }

    private void openSamsungSettings(Context mContext) {
        openAppDetailsSettings(mContext);
    }

    private void openSonyCta(Context mContext) {
        try {
            Intent intent = new Intent(appPackageName);
            ComponentName cn = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
            intent.setComponent(cn);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            openAppDetailsSettings(mContext);
        }
    }

    private void openVivoPermission(Context mContext) {
        // Launches the launcher activity of a fixed package, not of this app; if that package is
        // absent, this app's notification settings open.
        launchPackageLauncher(mContext,"com.bairenkeji.icaller");
    }

    private void openXiaomiSettings(Context mContext) {
        openAppDetailsSettings(mContext);
    }

    /**
     * 打开本应用的通知设置页，5.0 以下打开应用详情页
     */
    private void openAppDetailsSettings(Context mContext) {
        // Picks one of three routes by API level. From O onward it uses the public action with
        // EXTRA_APP_PACKAGE. From LOLLIPOP up to O it uses the same action with app_package and
        // app_uid extras. Below LOLLIPOP it opens the app's details page.
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", appPackageName);
            intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", appPackageName, null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This is the last fallback that every other handler relies on. A failure here is only
        // logged, and no screen opens.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class SingletonHolder{
        private static final NotificationPermissionHelper INSTANCE = new NotificationPermissionHelper();
    }

    private static String getMiuiVersionName() {
        BufferedReader reader = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            return reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KITKAT onward, a null context yields false; otherwise the result comes from
            // NotificationManagerCompat. Below KITKAT the method reports true without checking
            // anything.
            return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return true;
    }

    private void openYulongSecurity(Context context) {
        // Passes a fixed string to launchPackageLauncher. If getPackageInfo cannot resolve it,
        // this app's notification settings open instead.
        launchPackageLauncher(context,"com.yulong.android.security:remote");
    }

    /**
     * 适配常见机型，未适配的机型直接跳转到通知设置页
     */
    public void jumpToPermissionPage(Context context) {
        appPackageName = context.getPackageName();
        // Every handler receives this application context, which is why the intents they build add
        // FLAG_ACTIVITY_NEW_TASK.
        Context mContext = context.getApplicationContext();
        String manufacturer = Build.MANUFACTURER;
        Log.e(TAG, "jumpPermissionPage --- name : " + manufacturer);
        // The match is exact and case-sensitive, so any other spelling of a manufacturer name
        // takes the default branch.
        switch (manufacturer) {
            case "Xiaomi":
                openXiaomiSettings(mContext);
                break;
            case "vivo":
                openVivoPermission(mContext);
                break;
            case "Meizu":
                openMeizuSecurity(mContext);
                break;
            case "OPPO":
                openOppoNotificationManager(mContext);
                break;
            case "Coolpad":
                openYulongSecurity(mContext);
                break;
            case "Sony":
                openSonyCta(mContext);
                break;
            case "LG":
                openLgLockSettings(mContext);
                break;
            case "samsung":
                openSamsungSettings(mContext);
                break;
            //其他手机厂家
            default:
                openAppDetailsSettings(mContext);
                break;
        }
    }

    /**
     * The constructor is private, so the only instance is the one reached through getInstance.
     */
    private NotificationPermissionHelper() {
    }
}
