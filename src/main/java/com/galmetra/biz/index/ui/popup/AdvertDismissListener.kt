/*
 * Releases the promotion popup's image through Glide once the popup closes.
 */
package com.galmetra.biz.index.ui.popup

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.galmetra.biz.index.R

import razerdp.basepopup.BasePopupWindow

/**
 * Once the promotion popup is gone, its picture load is cleared so the bitmap is released.
 */
class AdvertDismissListener(private val contentView: View) : BasePopupWindow.OnDismissListener() {

    override fun onDismiss() {
        // A content view without ivIndexAdvertPopupImg leaves nothing to clear.
        val imageView = contentView.findViewById<ImageView>(R.id.ivIndexAdvertPopupImg) ?: return
        // The application context stays valid even if the Activity is already being destroyed.
        Glide.with(contentView.context.applicationContext).clear(imageView)
    }
}
