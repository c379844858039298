/*
 * Decides whether the promotion may show by reading three SP values written elsewhere.
 */
package com.galmetra.biz.index.ui

import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.biz.index.ui.popup.IndexAdvertPopup
import com.galmetra.lib.base.utils.TbcSPUtils

/**
 * Shows the promotion popup for one bean, now or later (as the dismiss action of an earlier
 * popup), if the rules allow it:
 * - not when the user has turned promotion popups off (SP NEVER_SHOW_ADVERT_POPUP);
 * - the same promotion (resourceId + storeFileId + linkUrl) at most once a day; a different one at
 *   once. IndexAdvertPopup records the promotion and the show time when it is built.
 */
class PopularizePopupShower(private val act: IndexTabActivity, private val bean: PopUpInfoBean) {

    companion object {
        /**
         * 24 × 3600 × 1000 = 86,400,000 ms.
         */
        private const val ONE_DAY_TIMESTAMP = 24 * 3600 * 1000L
    }

    fun show() {
        // A late dismissal of an earlier popup can arrive after the screen is gone, so nothing is
        // shown then.
        if (act.isFinishing || act.isDestroyed) {
            return
        }
        val sp = TbcSPUtils.getSP()
        if (sp.getBoolean(TbcSPUtils.Constant.NEVER_SHOW_ADVERT_POPUP, false)) {
            return
        }
        // Built exactly as IndexAdvertPopup stores it, so the two compare equal.
        val identification = bean.resourceId + bean.storeFileId + bean.linkUrl
        val lastIdentification =
            sp.getString(TbcSPUtils.Constant.ADVERT_POPUP_UNIQUE_IDENTIFICATION, "")
        // With no stored time the default 0 makes the gap huge, so the first promotion always
        // passes the time check.
        val lastShowTime = sp.getLong(TbcSPUtils.Constant.ADVERT_POPUP_LAST_SHOW_TIME, 0L)
        // A promotion with the same identification last shown 23 hours ago is skipped. At 25
        // hours, or with any other identification, it shows.
        if (identification == lastIdentification &&
            System.currentTimeMillis() - lastShowTime < ONE_DAY_TIMESTAMP
        ) {
            return
        }
        IndexAdvertPopup(act, bean).showPopupWindow()
    }
}
