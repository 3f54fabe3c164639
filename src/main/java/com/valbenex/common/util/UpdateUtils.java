package com.valbenex.common.util;

import android.app.Activity;

public class UpdateUtils {

    /**
     * Empty body: calling it has no effect for either autoCheck value.
     */
    public static void checkUpdate(final Activity activity, boolean autoCheck) {
    }
}
