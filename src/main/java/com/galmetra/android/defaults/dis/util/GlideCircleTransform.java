/*
 * Gives the circle crop a name of its own; it adds no behaviour to CircleCrop.
 */
package com.galmetra.android.defaults.dis.util;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Crops a picture to a circle (Glide's CircleCrop).
 */
public class GlideCircleTransform extends CircleCrop {

    public GlideCircleTransform() {
        super();
    }
}
