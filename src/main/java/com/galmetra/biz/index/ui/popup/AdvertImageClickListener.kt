/*
 * Turns a tap on the promotion picture into a call to the index component. The popup's bean is
 * read first, then the popup is dismissed, and five of the bean's fields are passed on as named
 * params.
 */
package com.galmetra.biz.index.ui.popup

import android.view.View

import com.billy.cc.core.component.CC

/**
 * Tap on the promotion picture: closes the popup and opens the promotion's target through
 * biz_index_provide/index_intent_advert_popup_detail_provide.
 */
class AdvertImageClickListener(
    private val contentView: View,
    private val popup: IndexAdvertPopup
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The bean is taken before dismiss, so the params always come from the promotion that was
        // on screen when it was tapped.
        val bean = popup.bean
        popup.dismiss()
        // The target screen is started from the Activity that holds the popup.
        CC.obtainBuilder("biz_index_provide")
            .setActionName("index_intent_advert_popup_detail_provide")
            .setContext(popup.context ?: contentView.context)
            .addParam("sourceType", bean.sourceType)
            .addParam("linkUrl", bean.linkUrl)
            .addParam("linkTitle", bean.linkTitle)
            .addParam("popularizeId", bean.popularizeId)
            .addParam("resourceId", bean.resourceId)
            .build()
            .call()
    }
}
