/*
 * A Glide bitmap transformation that rounds a loaded image's corners by a fixed pixel radius; its
 * equality and cache key both depend on that radius.
 */
package com.galmetra.lib.base.glide.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Glide 圆角变换，radius 为圆角半径（像素）
 */
class RoundTransformation(private val radius: Int) : BitmapTransformation() {

    /**
     * outWidth and outHeight are ignored; only the corners change.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    /**
     * The cache key is the class ID plus the radius as four big-endian bytes, so images rounded by
     * 8 px and by 12 px are cached apart.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    /**
     * Agrees with hashCode so Glide treats equal radii as one transform.
     */
    override fun equals(other: Any?) = other is RoundTransformation && other.radius == radius

    override fun hashCode() = ID.hashCode() * 31 + radius

    private companion object {
        const val ID = "com.galmetra.lib.base.glide.transform.RoundTransformation"
    }
}
