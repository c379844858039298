package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loading of the legacy screens.
 */
public class ImageLoader {

    /** Loads url into the view; the default picture shows while loading and when it fails. */
    public static void setImageView(ImageView imageView, String url, int defaultResId, Context context) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(defaultResId).error(defaultResId))
                .into(imageView);
    }
}
