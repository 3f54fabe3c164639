// Stand-in for the EasyPhotos library (not served here): the album's options.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class Builder {
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_GIF = "gif";

    private static ImageEngine imageEngine;

    public static ImageEngine getImageEngine() {
        return imageEngine;
    }

    public static class AlbumBuilder {
        private final Activity activity;
        /**
         * This stub keeps this flag but never reads it, so the album offers no camera entry,
         * unlike the EasyPhotos library, which shows one when it is true.
         */
        private final boolean isShowCamera;
        private String fileProviderAuthority;
        private int count = 1;
        private String[] filter = {TYPE_IMAGE};

        AlbumBuilder(Activity activity, boolean isShowCamera, ImageEngine engine) {
            this.activity = activity;
            this.isShowCamera = isShowCamera;
            imageEngine = engine;
        }

        public AlbumBuilder setFileProviderAuthority(String authority) {
            this.fileProviderAuthority = authority;
            return this;
        }

        public AlbumBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        /** What to list: Builder.TYPE_IMAGE, TYPE_VIDEO and/or TYPE_GIF. */
        public AlbumBuilder filter(String... types) {
            this.filter = types;
            return this;
        }

        public void start(int requestCode) {
            activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class)
                    .putExtra(EasyPhotosActivity.EXTRA_COUNT, count)
                    .putExtra(EasyPhotosActivity.EXTRA_FILTER, filter)
                    .putExtra(EasyPhotosActivity.EXTRA_AUTHORITY, fileProviderAuthority), requestCode);
        }
    }
}
