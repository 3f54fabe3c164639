// Stand-in for the EasyPhotos library (not served here): starts the album (ui.EasyPhotosActivity).
// The chosen items come back as the parcelable ArrayList<Photo> extra RESULT_PHOTOS and their paths
// as the ArrayList<String> extra RESULT_PATHS.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    public static final String RESULT_PATHS = "keyOfEasyPhotosResultPaths";

    public static Builder.AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        return new Builder.AlbumBuilder(activity, isShowCamera, imageEngine);
    }
}
