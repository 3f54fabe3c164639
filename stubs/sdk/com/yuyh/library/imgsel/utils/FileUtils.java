// Stand-in for the yuyh ImageSelector library (not served here): file helpers.
package com.yuyh.library.imgsel.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    /** The app's cache directory (external when mounted). */
    public static String createRootPath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir.getPath();
    }

    /** The application id (the base of the app's FileProvider authorities). */
    public static String getApplicationId(Context context) {
        return context.getPackageName();
    }
}
