/*
 * Maps the chosen row of the short-video dialog to a CC action on the "biz_svideo" component,
 * using the add popup's context.
 */
package com.galmetra.biz.index.ui.popup

import com.afollestad.materialdialogs.MaterialDialog
import com.billy.cc.core.component.CC

/**
 * 处理 短视频 弹框中各个Item点击事件
 */
internal class SVideoItemCallback(private val popup: IndexAddPopup) :
    (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        // Only index 0 opens the recorder; any other index, for example 1, opens import.
        val intent = if (index == 0)
            "svideo_intent_to_recorder"
        else
            "svideo_intent_to_import"
        CC.obtainBuilder("biz_svideo")
            .setActionName(intent)
            .setContext(popup.ctx)
            .build()
            .call()
    }
}
