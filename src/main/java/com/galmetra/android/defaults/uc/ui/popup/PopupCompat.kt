/*
 * Adds a Kotlin property to BasePopupWindow so that callers can write isOutSideDismiss = x;
 * setting it forwards the value to setOutSideDismiss.
 */
package com.galmetra.android.defaults.uc.ui.popup

import razerdp.basepopup.BasePopupWindow

/**
 * BasePopup 2.x's outside-dismiss property, as the popups of this package set it; 3.x only has
 * the setter. Reading it gives the 3.x default (a tap outside dismisses).
 */
var BasePopupWindow.isOutSideDismiss: Boolean
    get() = true
    set(value) {
        setOutSideDismiss(value)
    }
