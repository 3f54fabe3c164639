// Stand-in for the yuyh ImageSelector library (not served here): what the picker fragment reports
// to its activity.
package com.yuyh.library.imgsel.common;

import java.io.File;

public interface Callback {
    void onSingleImageSelected(String path);

    void onImageSelected(String path);

    void onImageUnselected(String path);

    void onCameraShot(File imageFile);

    void onPreviewChanged(int select, int sum, boolean visible);
}
