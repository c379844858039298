/*
 * Shows a centered popup with one advert image taken from a PopUpInfoBean, loaded with rounded
 * corners, plus a close button. Building the popup also writes the advert's identity and the
 * current time to shared preferences, so that record exists even if show() is never called. Image
 * clicks and dismissal are handled by separate listeners that receive the content view.
 */
package com.galmetra.biz.index.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView

import com.galmetra.biz.index.R
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.TbcSPUtils

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 * 首页 获取弹框图片
 */
class IndexAdvertPopup(context: Context, internal val bean: PopUpInfoBean) :
    BasePopupWindow(context) {

    init {
        setContentView(onCreateContentView())
        setPopupGravity(Gravity.CENTER)
        init()
    }

    private fun init() {
        // The image loader takes the context from the inflated content view.
        val context = contentView.context
        ImageLoaderUtils.loadImage(
            context = context,
            imageView = contentView.findViewById(R.id.ivIndexAdvertPopupImg),
            imgUrl = bean.fileUrl,
            radius = 6
        )
        contentView.findViewById<ImageView>(R.id.ivIndexAdvertPopupImg)
            .setOnClickListener(AdvertImageClickListener(contentView, this))
        contentView.findViewById<ImageView>(R.id.ivIndexAdvertPopupClose)
            .setOnClickListener {
                dismiss()
            }
        setOnDismissListener(AdvertDismissListener(contentView))
        // The stored identity joins resourceId, storeFileId and linkUrl, so a change in any of the
        // three yields a different key.
        TbcSPUtils.getSP().put(
            TbcSPUtils.Constant.ADVERT_POPUP_UNIQUE_IDENTIFICATION,
            bean.resourceId + bean.storeFileId + bean.linkUrl
        )
        // The show time is stored as epoch milliseconds, taken when the popup is built.
        TbcSPUtils.getSP()
            .put(TbcSPUtils.Constant.ADVERT_POPUP_LAST_SHOW_TIME, System.currentTimeMillis())
    }

    fun onCreateContentView(): View =
        createPopupById(R.layout.biz_index_advert_popup_layout)

    /**
     * The popup drops in from the top.
     */
    override fun onCreateShowAnimation(): Animation =
        AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_TOP).toShow()

    /**
     * On dismiss it slides back out to the top; the animation is built with toShow().
     */
    override fun onCreateDismissAnimation(): Animation =
        AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_TOP).toShow()
}
