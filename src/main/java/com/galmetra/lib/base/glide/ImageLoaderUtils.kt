/*
 * Wraps Glide requests for common image jobs: caching a remote file, filling an ImageView with
 * optional placeholder and circular or rounded shaping, bypassing caches, painting a view
 * background, and showing a video frame as a cover. Each call starts a new request from Glide.with
 * on the given Context or Fragment, so the load is tied to that host's lifecycle. The class keeps
 * no state between calls.
 */
package com.galmetra.lib.base.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.galmetra.lib.base.glide.transform.RoundTransformation
import java.io.File

/**
 * Description : Glide 图片加载
 */
object ImageLoaderUtils {

    /**
     * 下载网络图片
     */
    fun Context.downLoadImageFile(imgUrl: String?, target: CustomTarget<File>) {
        // The download goes to Glide's disk cache, and the target receives the cached File.
        // Because this is a Context extension inside an object, callers need the object in scope.
        Glide.with(this).downloadOnly().load(imgUrl).into(target)
    }

    /**
     * 加载网络图片
     * @param radius 圆角弧度 ：-1：圆形 其他：圆角 为空：不做处理
     */
    fun loadImage(
        context: Context,
        imageView: ImageView,
        imgUrl: String?,
        defaultImg: Int? = null,
        radius: Int? = null
    ) {
        val builder = Glide.with(context).load(imgUrl)

        // With a null defaultImg, the view shows nothing while loading and nothing on failure.
        if (defaultImg != null) {
            builder.placeholder(defaultImg)
            builder.error(defaultImg)
        }

        // Only -1 selects a circle. Any other value, including 0 or other negatives, goes to
        // RoundTransformation; for example, 8 rounds the corners with 8. Null leaves the image
        // unshaped.
        if (radius != null) {
            if (-1 == radius) builder.circleCrop()
            else builder.transform(RoundTransformation(radius))
        }

        // Starting into on a view replaces any request already pending on that ImageView.
        builder.into(imageView)
    }

    /**
     * 加载网络图片：圆形
     */
    fun loadImageCircle(
        context: Context,
        imageView: ImageView,
        imgUrl: String?,
        defaultImg: Int? = null
    ) = loadImage(context, imageView, imgUrl, defaultImg, -1)

    /**
     * 加载网络图片：禁用缓存
     */
    fun loadImageSkipCache(context: Context, imageView: ImageView, imgUrl: String?) {
        // Skipping both memory and disk cache fetches the URL on every call, so changed content at
        // the same address is shown.
        Glide.with(context).load(imgUrl)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(imageView)
    }

    /**
     * 加载网络图片：背景
     */
    fun setBackground(context: Context, view: View, url: String?) {
        // The image is decoded as a Bitmap so it can be wrapped as a drawable. SimpleTarget
        // requests the original size.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : SimpleTarget<Bitmap>() {
                // Only success is handled, so on failure the view keeps its current background.
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val drawable = BitmapDrawable(resource)
                    view.background = drawable
                }
            })
    }

    /**
     * 加载网络图片：背景
     */
    fun setBackground(fragment: Fragment, view: View, url: String?) {
        // The Fragment overload ties the load to the fragment's lifecycle rather than a Context.
        Glide.with(fragment)
            .asBitmap()
            .load(url)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val drawable = BitmapDrawable(resource)
                    view.background = drawable
                }
            })
    }

    /**
     * 获取网络视频的首帧图像
     */
    fun loadCover(context: Context, imageView: ImageView, videoUrl: String, defaultImg: Int? = null) {
        // The scale type is set directly as well as through centerCrop, so the placeholder is also
        // cropped.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val manager = Glide.with(context)
        // frame takes a time in microseconds, so 1 picks the frame closest to the start of the
        // video.
        val options = object : RequestOptions() {}
            .frame(1)
            .centerCrop()
        if (defaultImg != null) {
            options.placeholder(defaultImg)
            options.error(defaultImg)
        }
        // Applying the options to this request alone keeps them off later loads made through the
        // same manager.
        manager.load(videoUrl)
            .apply(options)
            .into(imageView)
    }
}
