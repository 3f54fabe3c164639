/*
 * Holds the process-wide application context in a static field, set during onCreate through init2,
 * which also passes it to AppInitializer. Static callers read it through getContext and
 * isAppInBackground. The stored context is null until onCreate runs, so both static helpers depend
 * on that order. isAppInBackground reports false when the app's package is in a foreground process
 * (newer API levels) or owns the top activity of the most recent task (older ones).
 */
package com.valbenex.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.valbenex.common.util.AppInitializer;

import java.util.List;

/**
 * Application 父类
 */
public class BasicApplication extends MultiDexApplication {
    /**
     * Null until init2 runs; every static helper here reads it.
     */
    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    /**
     * Each call replaces the stored context and calls AppInitializer's init again.
     */
    public static void init2(Context application) {
        appContext = application;
        AppInitializer.getInstance().init(appContext);
    }

    public static boolean isAppInBackground() {
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInBackground = true;
        // KITKAT_WATCH is API 20, so this branch covers API 21 and later, where getRunningTasks is
        // deprecated.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        // The loop does not stop at a match; once false, the result stays false.
                        if (activeProcess.equals(appContext.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // Only the most recent task is fetched, and its top activity alone decides the answer.
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(appContext.getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init2(getApplicationContext());
    }

}
