/*
 * Converts between dp and pixels using the application's display density, read on each call.
 */
package com.valbenex.common.util;

import com.valbenex.BaseApplication;

public class DensityUtil {
    public DensityUtil() {}

    public static int dpToPx(float dipValue) {
        // Adding 0.5 before the cast rounds positive values, so 10 dp at density 2.75 gives 27.5 +
        // 0.5, which is 28 px.
        return (int)(dipValue * getDensity() + 0.5F);
    }

    public static float getDensity() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().density;
    }

    public static int pxToDp(float pxValue) {
        return (int)(pxValue / getDensity() + 0.5F);
    }
}
