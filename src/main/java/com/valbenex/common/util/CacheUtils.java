package com.valbenex.common.util;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's caches: the internal and external cache dirs, which hold the
 * image loader's disk cache (CommonConstants.IMAGE_CACHE_DIR) and Glide's disk cache. Both calls
 * touch the disk, so callers run them off the main thread where the caches may be large.
 */
public class CacheUtils {

    /**
     * Total size in bytes.
     */
    public static long getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir());
        size += sizeOf(context.getExternalCacheDir());
        return size;
    }

    public static void clearCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteChildren(child);
                }
                child.delete();
            }
        }
    }
}
