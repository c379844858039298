/*
 * Property shim over BasePopupWindow: the setter forwards to setOutSideDismiss, and the getter
 * neither stores nor reads anything.
 */
package com.galmetra.biz.task.ui.popup

import razerdp.basepopup.BasePopupWindow

/**
 * BasePopup 2.x's outside-dismiss property; 3.x only has the setter. Reading it gives the 3.x
 * default (a tap outside dismisses).
 */
var BasePopupWindow.isOutSideDismiss: Boolean
    get() = true
    set(value) {
        setOutSideDismiss(value)
    }
