package com.galmetra.biz.web.utils

import android.app.Activity
import com.luck.picture.lib.PictureSelectionModel

/** The served PictureSelector (v2.7.3) names the theme call `theme`. */
fun PictureSelectionModel.themeStyle(styleId: Int): PictureSelectionModel = theme(styleId)

/**
 * The web page's file chooser: [isCamera] offers the camera in the gallery, every chosen path
 * goes to [onResultAction], and a cancel to [onCancel].
 */
fun Activity.pictureSelector(
    chooseMode: Int,
    isCamera: Boolean,
    onResultAction: (List<String>) -> Unit,
    onCancel: () -> Unit
) = pictureSelector(
    chooseMode = chooseMode,
    galleryWithCamera = isCamera,
    isSingleSelect = !isCamera,
    onMultipleResult = onResultAction,
    onCancel = onCancel
)
