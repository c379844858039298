/*
 * Carries an InitResultListener whose initResult callback reports a single success boolean.
 */
package com.galmetra.lib.base.bean

class EventRongIMInit(
    val listener: InitResultListener
){

    interface InitResultListener {
        fun initResult(success: Boolean)

    }
}
