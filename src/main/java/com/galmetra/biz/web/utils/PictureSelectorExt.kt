/*
 * Wraps the PictureSelector library for picking, cropping, compressing and previewing media, with
 * Glide loading every image the library displays. A single lazily built ImageEngine is shared by
 * the preview and picker entry points. Its bitmap loaders send tall images to a
 * SubsamplingScaleImageView and the rest to the plain ImageView. Fragment overloads forward to the
 * Activity versions through requireActivity, so the fragment must be attached when they are
 * called. The Activity picker opens camera or gallery, applies crop and compression settings, and
 * reduces each LocalMedia result to one path for the single and multiple callbacks.
 */
package com.galmetra.biz.web.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.orhanobut.logger.Logger
import com.galmetra.biz.web.R

/**
 * Built on first access and then reused by every preview and picker call in this file, so all of
 * them load images the same way.
 */
private val imageEngine by lazy {
    object : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        /**
         * Same long-image routing as the overload below, but with no loading callbacks to notify.
         */
        fun loadImage(
            context: Context,
            url: String,
            imageView: ImageView,
            longImageView: SubsamplingScaleImageView?
        ) {
            Glide.with(context)
                .asBitmap()
                .load(url)
                .into(object : ImageViewTarget<Bitmap>(imageView) {
                    override fun setResource(resource: Bitmap?) {
                        if (null != resource) {
                            // MediaUtils.isLongImg judges from the bitmap's width and height. Long
                            // images go to the subsampling view with quick-scale, zoom and pan
                            // enabled, and the normal ImageView is hidden.
                            if (MediaUtils.isLongImg(resource.width, resource.height)) {
                                imageView.visibility = View.GONE
                                longImageView?.let {
                                    it.visibility = View.VISIBLE
                                    it.isQuickScaleEnabled = true
                                    it.isZoomEnabled = true
                                    it.isPanEnabled = true
                                    it.setDoubleTapZoomDuration(100)
                                    it.setMinimumScaleType(2)
                                    it.setDoubleTapZoomDpi(2)
                                    it.setImage(
                                        ImageSource.bitmap(resource),
                                        ImageViewState(0F, PointF(0F, 0F), 0)
                                    )
                                }
                            } else {
                                imageView.visibility = View.VISIBLE
                                imageView.setImageBitmap(resource)
                                // Hiding the long view matters when the pair of views is reused: a
                                // view left visible from an earlier long image would otherwise
                                // stay on screen.
                                longImageView?.isVisible = false
                            }
                        }
                    }
                })
        }

        override fun loadImage(
            context: Context,
            url: String,
            imageView: ImageView,
            longImageView: SubsamplingScaleImageView?,
            callback: OnImageCompleteCallback?
        ) {
            // Drives the caller's loading indicator from Glide's lifecycle: it is shown on start
            // and hidden on failure or when a result arrives.
            Glide.with(context)
                .asBitmap()
                .load(url)
                .into(object : ImageViewTarget<Bitmap>(imageView) {
                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                        callback?.onShowLoading()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        callback?.onHideLoading()
                    }

                    override fun setResource(resource: Bitmap?) {
                        // Hidden before the null check so the indicator is cleared even when no
                        // bitmap is delivered.
                        callback?.onHideLoading()
                        if (null != resource) {
                            if (MediaUtils.isLongImg(resource.width, resource.height)) {
                                imageView.visibility = View.GONE
                                longImageView?.let {
                                    it.visibility = View.VISIBLE
                                    it.isQuickScaleEnabled = true
                                    it.isZoomEnabled = true
                                    it.isPanEnabled = true
                                    it.setDoubleTapZoomDuration(100)
                                    it.setMinimumScaleType(2)
                                    it.setDoubleTapZoomDpi(2)
                                    it.setImage(
                                        ImageSource.bitmap(resource),
                                        ImageViewState(0F, PointF(0F, 0F), 0)
                                    )
                                }
                            } else {
                                imageView.visibility = View.VISIBLE
                                imageView.setImageBitmap(resource)
                                longImageView?.isVisible = false
                            }
                        }
                    }
                })
        }

        /**
         * Loads the URL as an animated GIF drawable rather than a still bitmap.
         */
        fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).asGif().load(url).into(imageView)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            // Grid thumbnails are decoded at 200x200 and centre-cropped, with the library
            // placeholder shown until the image is ready.
            Glide.with(context).load(url).override(200, 200).centerCrop()
                .apply(RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(imageView)
        }

        override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
            // sizeMultiplier(0.5f) halves the 180x180 override, so the folder cover decodes at
            // about 90x90 before rounded corners are applied.
            Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop()
                .sizeMultiplier(0.5f).apply(RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(object : BitmapImageViewTarget(imageView) {
                    override fun setResource(resource: Bitmap?) {
                        val circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.resources, resource)
                        // RoundedBitmapDrawable takes the radius in pixels, so the visible
                        // rounding shrinks on denser screens.
                        circularBitmapDrawable.cornerRadius = 8F
                        imageView.setImageDrawable(circularBitmapDrawable)
                    }
                })
        }
    }
}

/**
 * Wraps each string as a LocalMedia path and opens the preview at index 0. With no arguments the
 * list passed to the preview is empty.
 */
fun Activity.openExternalPreview(vararg urlOrPath: String) {
    val list = arrayListOf<LocalMedia>()
    urlOrPath.forEach {
        list.add(LocalMedia().apply { path = it })
    }
    PictureSelector.create(this)
        .themeStyle(R.style.picture_default_style)
        .isNotPreviewDownload(true)
        .imageEngine(imageEngine)
        .openExternalPreview(0, list)
}

/**
 * 选择圆形图片
 */
fun Fragment.pictureSelectorCircle(
    onlyCamera: Boolean = false,
    onSingleResult: ((String?) -> Unit)? = null,
    onCancel: (() -> Unit)? = null
) {
    // requireActivity throws IllegalStateException if the fragment is not attached.
    requireActivity().pictureSelectorCircle(onlyCamera, onSingleResult, onCancel)
}

fun Activity.pictureSelectorCircle(
    onlyCamera: Boolean = false,
    onSingleResult: ((String?) -> Unit)? = null,
    onCancel: (() -> Unit)? = null
) {
    // Fixes the picker to images, single selection and circular cropping, and passes the camera
    // flag and callbacks through unchanged.
    pictureSelector(
        onlyCamera = onlyCamera,
        chooseMode = PictureMimeType.ofImage(),
        isSingleSelect = true,
        isCropCircle = true,
        onSingleResult = onSingleResult,
        onCancel = onCancel
    )
}


/**
 * Chooses images by default, but any media type can be selected via chooseMode.
 */
fun Fragment.pictureSelector(
    onlyCamera: Boolean = false,
    chooseMode: Int = PictureMimeType.ofImage(),
    galleryWithCamera: Boolean = true,
    isSingleSelect: Boolean = true,
    isCropCircle: Boolean = false,
    onSingleResult: ((String?) -> Unit)? = null,
    onMultipleResult: ((List<String>) -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
) {
    // Passes every argument positionally, so the order here must match the Activity overload's
    // parameter list.
    requireActivity().pictureSelector(
        onlyCamera,
        chooseMode,
        galleryWithCamera,
        isSingleSelect,
        isCropCircle,
        onSingleResult,
        onMultipleResult,
        onCancel
    )
}

/**
 * Chooses images by default, but any media type can be selected via chooseMode.
 */
fun Activity.pictureSelector(
    onlyCamera: Boolean = false,
    chooseMode: Int = PictureMimeType.ofImage(),
    galleryWithCamera: Boolean = true,
    isSingleSelect: Boolean = true,
    isCropCircle: Boolean = false,
    onSingleResult: ((String?) -> Unit)? = null,
    onMultipleResult: ((List<String>) -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
) {
    // openCamera and openGallery both return the selection model, so the chain continues the same
    // way whichever one run picks.
    PictureSelector.create(this)
        .run { if (onlyCamera) openCamera(chooseMode) else openGallery(chooseMode) }
        .imageEngine(imageEngine)
        .isWeChatStyle(true)
        .isCamera(galleryWithCamera)
        .isUseCustomCamera(true)
        .videoMaxSecond(60)
        .recordVideoSecond(60)
        // 1 = single selection, 2 = multiple selection
        .selectionMode(if (isSingleSelect) 1 else 2)
        .run {
            // run returns its last expression, so each branch must end with a builder call for the
            // chain to continue. Only this branch turns cropping on and dims the area outside the
            // circle; both branches hide the crop frame and grid and disable rotation.
            if (isCropCircle) {
                this.isEnableCrop(true)
                this.circleDimmedLayer(true)
                this.showCropFrame(false)
                this.showCropGrid(false)
                this.rotateEnabled(false)
            } else {
                this.showCropFrame(false)
                this.showCropGrid(false)
                this.rotateEnabled(false)
            }
        }
        .isCompress(true)
        .compressFocusAlpha(true)
        .minimumCompressSize(300)
        .forResult(object : OnResultCallbackListener<LocalMedia?> {
            override fun onResult(result: MutableList<LocalMedia?>) {
                val paths = mutableListOf<String>()
                // Null entries are skipped. Each remaining item is logged as formatted JSON under
                // the PictureSelector tag before its path is chosen.
                result.filterNotNull().forEach { media ->
                    Logger.t("PictureSelector").d(JsonUtils.formatJson(GsonUtils.toJson(media)))
                    // The compressed path wins over the cropped one, which wins over the original.
                    // For example, an image that was both cropped and compressed yields
                    // compressPath, and a null realPath falls back to path.
                    val resultPath: String = when {
                        media.isCompressed -> media.compressPath
                        media.isCut -> media.cutPath
                        else -> media.realPath ?: media.path
                    }
                    paths.add(resultPath)
                }
                // Both callbacks fire if both are supplied. The single callback receives only the
                // first path, even in multiple-selection mode, or null when nothing usable came
                // back.
                onSingleResult?.invoke(if (paths.isEmpty()) null else paths[0])
                onMultipleResult?.invoke(paths)
            }

            override fun onCancel() {
                onCancel?.invoke()
            }
        })
}

/**
 * Maps a list of accepted MIME types to a chooseMode value. For example, an image type plus a
 * video type gives ofAll, video types alone give ofVideo, and an empty array, or types neither
 * check recognises, fall through to ofImage.
 */
fun openGalleryChooseMode(acceptTypes: Array<String>): Int {
    var hasImage = false
    var hasVideo = false
    // Flags are only ever set, never cleared, so one match anywhere in the array is enough to
    // decide each flag.
    for (mimeType in acceptTypes) {
        if (PictureMimeType.isHasImage(mimeType)) {
            hasImage = true
        }
        if (PictureMimeType.isHasVideo(mimeType)) {
            hasVideo = true
        }
    }
    return when {
        hasImage && hasVideo -> PictureMimeType.ofAll()
        hasVideo -> PictureMimeType.ofVideo()
        else -> PictureMimeType.ofImage()
    }
}
