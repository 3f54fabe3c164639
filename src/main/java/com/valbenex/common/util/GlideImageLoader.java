/*
 * Loads images into ImageView objects through Glide and acts as the photo picker's ImageEngine,
 * with one shared instance handed out by getInstance. The photo, image and avatar loaders first
 * call checkAndSetUrlTag, which keeps the last requested URL as the view's tag and skips a request
 * that repeats it. The GIF loaders and getCacheBitmap skip that check and always go to Glide.
 * Photos and images fall back to default_img, avatars to client_default_head, and
 * loadImageWithPlaceholder to a resource the caller chooses.
 */
package com.valbenex.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbenex.lovebird.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {
    /**
     * Held as an ImageView tag to record which URL was last requested for that view.
     */
    public class UrlTag {
        private String url;

        UrlTag(String url) {
            this.url = url;
        }

        public boolean isSameUrl(UrlTag tag) {
            if (tag == null)
                return false;
            // TextUtils.equals compares by content, so two separately built tags for the same
            // string count as the same URL.
            return TextUtils.equals(this.url, tag.url);
        }
    }

    private GlideImageLoader() {
    }

    /**
     * Returns true, meaning the load is skipped, only when the view already holds a UrlTag with
     * the same URL. An empty URL returns false and clears any UrlTag held. A view tag of another
     * type is kept, and the load still proceeds. The tag is set before loading, so a repeat call
     * with the same URL on the same view is skipped even if the first load did not finish.
     */
    private boolean checkAndSetUrlTag(@Nullable String url, @NonNull ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            if (imageView.getTag() instanceof UrlTag) {
                imageView.setTag(null);
            }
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
    public Bitmap getCacheBitmap(@NonNull Context context, @NonNull Uri uri, int maxWidth, int maxHeight) throws Exception {
        // Waits on the calling thread until Glide has decoded the bitmap at maxWidth by maxHeight;
        // a failed load surfaces as an exception from get, which the throws clause passes to the
        // caller.
        return Glide.with(context).asBitmap().load(uri).submit(maxWidth, maxHeight).get();
    }

    @Override
    public void loadGif(@NonNull Context context, @NonNull Uri gifUri, @NonNull ImageView imageView) {
        // Plays the GIF with a cross-fade; there is no tag check, so a repeat call with the same
        // Uri starts a new load.
        Glide.with(context).asGif().load(gifUri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    @Override
    public void loadPhoto(@NonNull Context context, @Nullable Uri uri, @NonNull ImageView imageView) {
        if (uri != null) {
            // A null Uri returns at once and leaves the view showing whatever it had.
            if (!checkAndSetUrlTag(uri.toString(), imageView)) {
                Glide.with(context).load(uri).transition(DrawableTransitionOptions.withCrossFade())
                        .placeholder(R.drawable.default_img)
                        .error(R.drawable.default_img)
                        .into(imageView);
            }
        }
    }

    @Override
    public void loadGifAsBitmap(@NonNull Context context, @NonNull Uri gifUri, @NonNull ImageView imageView) {
        // Decodes the GIF as a still bitmap, so it does not animate.
        Glide.with(context).asBitmap().load(gifUri).into(imageView);
    }

    public static GlideImageLoader getInstance() {
        // The outer check skips the lock once the instance exists; the inner check under the lock
        // stops two threads racing through the first call from each creating one.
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
        // Unlike loadPhoto, a null or empty url still reaches Glide; checkAndSetUrlTag has already
        // cleared any UrlTag, so the next non-empty URL loads.
        if (!checkAndSetUrlTag(url, imageView)) {
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    public void loadImageWithPlaceholder(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView, int placeholderImageResId) {
        if (!checkAndSetUrlTag(url, imageView)) {
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(placeholderImageResId)
                    .error(placeholderImageResId)
                    .into(imageView);
        }
    }

    public void loadAvatar(@NonNull Context context, @Nullable Uri url, @NonNull ImageView imageView) {
        if (url != null) {
            if (!checkAndSetUrlTag(url.toString(), imageView)) {
                // dontAnimate makes the avatar appear without the cross-fade the other loaders
                // use.
                Glide.with(context).load(url).dontAnimate()
                        .placeholder(R.drawable.client_default_head)
                        .error(R.drawable.client_default_head)
                        .into(imageView);
            }
        }
    }

    public void loadAvatarFromUrl(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView) {
        // Same request as loadAvatar, but it takes a string and, like loadImage, does not filter
        // out a null or empty one.
        if (!checkAndSetUrlTag(url, imageView)) {
            Glide.with(context).load(url).dontAnimate()
                    .placeholder(R.drawable.client_default_head)
                    .error(R.drawable.client_default_head)
                    .into(imageView);
        }
    }
}
