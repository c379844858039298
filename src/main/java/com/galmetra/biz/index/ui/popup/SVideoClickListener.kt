/*
 * Dismisses the add popup first, then shows a two-item list dialog built on the popup's ctx. The
 * same popup is handed to the item callback, so whichever item is chosen can still use it.
 */
package com.galmetra.biz.index.ui.popup

import android.view.View

import com.galmetra.lib.base.utils.MaterialDialogUtils

/**
 * 短视频: closes the add popup and offers record / local upload; the choice is handled by
 * SVideoItemCallback (index 0 records, any other imports).
 */
internal class SVideoClickListener(private val popup: IndexAddPopup) : View.OnClickListener {

    override fun onClick(v: View) {
        popup.dismiss()
        MaterialDialogUtils(popup.ctx).listItemsShow(
            listOf("录制", "本地上传"),
            SVideoItemCallback(popup)
        )
    }
}
