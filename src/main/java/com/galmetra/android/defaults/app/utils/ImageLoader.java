/*
 * A thin Java layer over ImageLoaderUtils for the older screens. Each method passes its arguments
 * through and only chooses the default picture and the last argument.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.galmetra.lib.base.glide.ImageLoaderUtils;

/**
 * Glide loading of the legacy screens; hands on to lib.base's ImageLoaderUtils.
 */
public class ImageLoader {

    /** Loads url into the view; the default picture shows while loading and when it fails. */
    public static void setImageView(ImageView imageView, String url, int defaultResId, Context context) {
        // The last argument is null here and in the round loader, and 6 in the cover loader.
        ImageLoaderUtils.INSTANCE.loadImage(context, imageView, url, defaultResId, null);
    }

    /** Loads a head picture, round. */
    public static void setHeadRoundImageView(ImageView imageView, String url, Context context) {
        // No default picture is given, unlike the other two loaders.
        ImageLoaderUtils.INSTANCE.loadImageCircle(context, imageView, url, null);
    }

    /** A course cover with rounded corners. */
    public static void setRoundCornerCoverImage(ImageView imageView, String url, int defaultResId) {
        // Takes the context from the view itself, so no Context argument is needed.
        ImageLoaderUtils.INSTANCE.loadImage(imageView.getContext(), imageView, url, defaultResId, 6);
    }
}
