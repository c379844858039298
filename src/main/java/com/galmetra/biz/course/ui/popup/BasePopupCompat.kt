/*
 * Lets the popups assign outside-dismiss as a property, forwarding each write to
 * setOutSideDismiss.
 */
package com.galmetra.biz.course.ui.popup

import razerdp.basepopup.BasePopupWindow

/**
 * BasePopup 2.x's outside-dismiss property, which the popups here set; 3.x has only the setter.
 * Reads as true (3.x's default) since 3.x offers no getter.
 */
var BasePopupWindow.isOutSideDismiss: Boolean
    get() = true
    set(value) {
        setOutSideDismiss(value)
    }
