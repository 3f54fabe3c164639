/*
 * Sets a fragment's video view, its surrounding container and its cover preview fields from a
 * given root view, and nulls them in unbind. A second unbind throws IllegalStateException.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.CoverPreviewView;
import com.valbenex.lovebird.R;

public class CoverFromVideoFragment_ViewBinding implements Unbinder {
    private CoverFromVideoFragment target;

    @UiThread
    public CoverFromVideoFragment_ViewBinding(CoverFromVideoFragment target, View source) {
        this.target = target;

        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
        // This field is fetched as a plain View with no type check, unlike the other two.
        target.videoFL = Utils.findRequiredView(source, R.id.video_fl, "field 'videoFL'");
        target.previewLL = Utils.findRequiredViewAsType(source, R.id.cover_preview_ll, "field 'previewLL'", CoverPreviewView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoverFromVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoView = null;
        target.videoFL = null;
        target.previewLL = null;
    }
}
