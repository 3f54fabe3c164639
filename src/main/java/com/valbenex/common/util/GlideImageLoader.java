package com.valbenex.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbenex.lovebird.R;
import com.bumptech.glide.b_2;
import com.bumptech.glide.load.engine.h;
import com.bumptech.glide.load.l.e.c_2;
import com.huantansheng.easyphotos.e.a_2;

/**
 * This is a single shared instance, reached only through getInstance because the constructor is
 * private.
 */
public class GlideImageLoader implements a_2 {
    /**
     * UrlTag is stored as the ImageView's tag to remember the last URL requested for that view.
     * Two tags match when their URLs are equal according to TextUtils.equals.
     */
    public class UrlTag {
        private String url;

        UrlTag(String url) {
            this.url = url;
        }

        public boolean isSameUrl(UrlTag tag) {
            if (tag == null)
                return false;
            return TextUtils.equals(this.url, tag.url);
        }
    }

    private GlideImageLoader() {
    }

    /**
     * Returns true, meaning the load is skipped, only when the view already holds a UrlTag with
     * the same URL. An empty URL returns false and leaves the tag unchanged. A view tag of another
     * type is kept, and the load still proceeds. The tag is set before loading, so a repeat call
     * with the same URL on the same view is skipped even if the first load did not finish.
     */
    private boolean checkAndSetUrlTag(@Nullable String url, @NonNull ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            UrlTag imgTag = new UrlTag(url);
            if (imageView.getTag() == null) {
                imageView.setTag(imgTag);
                return false;
            } else if (imageView.getTag() instanceof UrlTag) {
                boolean bSame = imgTag.isSameUrl((UrlTag) imageView.getTag());
                if (bSame) {
                    return true;
                } else {
                    imageView.setTag(imgTag);
                }
            }
        }
        return false;
    }

    @Override
    public Bitmap a(@NonNull Context context, @NonNull Uri uri, int maxWidth, int maxHeight) throws Exception {
        return b_2.D(context).u().e(uri).W1(maxWidth, maxHeight).get();
    }

    @Override
    public void b(@NonNull Context context, @NonNull Uri gifUri, @NonNull ImageView imageView) {
        b_2.D(context).x().e(gifUri).a2(c_2.m()).F1(imageView);
    }

    @Override
    public void c(@NonNull Context context, @Nullable Uri uri, @NonNull ImageView imageView) {
        // A null uri does nothing.
        if (uri != null) {
            if (!checkAndSetUrlTag(uri.toString(), imageView)) {
                b_2.D(context).e(uri).a2(c_2.m())
                        .S0(R.drawable.default_img)
                        .H(R.drawable.default_img)
                        .F1(imageView);
            }
        }
    }

    @Override
    public void d(@NonNull Context context, @NonNull Uri gifUri, @NonNull ImageView imageView) {
        b_2.D(context).u().e(gifUri).F1(imageView);
    }

    /**
     * The instance is created lazily on the first call.
     */
    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    private static GlideImageLoader instance;

    public void loadImage(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView) {
        if (!checkAndSetUrlTag(url, imageView)) {
            b_2.D(context).t(url).a2(c_2.m())
                    .S0(R.drawable.default_img)
                    .H(R.drawable.default_img)
                    .R0(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .w(h.a)
                    .F1(imageView);
        }
    }

    public void loadImageWithPlaceholder(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView, int placeholderImageResId) {
        if (!checkAndSetUrlTag(url, imageView)) {
            b_2.D(context).t(url).a2(c_2.m())
                    .S0(placeholderImageResId)
                    .H(placeholderImageResId)
                    .F1(imageView);
        }
    }

    public void loadAvatar(@NonNull Context context, @Nullable Uri url, @NonNull ImageView imageView) {
        if (url != null) {
            if (!checkAndSetUrlTag(url.toString(), imageView)) {
                b_2.D(context).e(url).y()
                        .S0(R.drawable.client_default_head)
                        .H(R.drawable.client_default_head)
                        .F1(imageView);
            }
        }
    }

    public void loadAvatarFromUrl(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView) {
        if (!checkAndSetUrlTag(url, imageView)) {
            b_2.D(context).t(url).y()
                    .S0(R.drawable.client_default_head)
                    .H(R.drawable.client_default_head)
                    .F1(imageView);
        }
    }
}
