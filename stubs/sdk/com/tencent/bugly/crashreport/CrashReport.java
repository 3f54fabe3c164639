// Stand-in for the Tencent Bugly crash-report SDK (a service, not used here): init does nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
