/*
 * Builds the shared ImageLoader display options once, when the class loads: three distinct
 * DisplayImageOptions objects, each exposed under several field names. All three cache on disk and
 * decode as RGB_565. The content and head sets also cache in memory and differ in their
 * placeholder, and the head set adds the circle displayer.
 */
package com.valbenex.common.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.valbenex.lovebird.R;

/**
 * Display options for ImageLoader: content images show R.drawable.default_img while loading or
 * on failure, user heads show R.drawable.client_default_head and are drawn as circles.
 */
public class ImageOptions {

    /**
     * Content images.
     */
    public static final DisplayImageOptions options = content().build();
    /**
     * defaultOptions, displayOptions and primaryOptions are the very same instance as options, so
     * every one of these names behaves identically, and a change to content() reaches all four.
     */
    public static final DisplayImageOptions defaultOptions = options;
    public static final DisplayImageOptions displayOptions = options;
    public static final DisplayImageOptions primaryOptions = options;

    /**
     * User heads.
     */
    public static final DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.client_default_head)
            .showImageForEmptyUri(R.drawable.client_default_head)
            .showImageOnFail(R.drawable.client_default_head)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new CircleBitmapDisplayer())
            .build();
    /**
     * avatarOptions and secondaryOptions are the same object as headOptions, so they also draw
     * circles with the head placeholder.
     */
    public static final DisplayImageOptions avatarOptions = headOptions;
    public static final DisplayImageOptions secondaryOptions = headOptions;

    /**
     * The splash ad: no placeholder, so the splash background shows until it loads.
     */
    public static final DisplayImageOptions DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Returns a fresh, unbuilt Builder holding the content settings, so further settings could be
     * added before build() without touching the shared instance.
     */
    private static DisplayImageOptions.Builder content() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }
}
