/*
 * Chains the promotion after another popup by running the shower when that popup closes.
 */
package com.galmetra.biz.index.ui

import razerdp.basepopup.BasePopupWindow

/**
 * Set on the popup shown before the promotion (auto sign-in): its dismissal shows the promotion.
 */
class PopularizeDismissListener(private val shower: PopularizePopupShower) :
    BasePopupWindow.OnDismissListener() {

    override fun onDismiss() {
        shower.show()
    }
}
