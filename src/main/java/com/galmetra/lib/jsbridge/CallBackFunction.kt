/*
 * A one-method callback usable as a lambda; it accepts null, so an answer may carry no data.
 */
package com.galmetra.lib.jsbridge

/**
 * Receives one answer: the page's answer to a call from the app, or the app's answer that a
 * handler sends back to the page.
 */
fun interface CallBackFunction<out T> {
    fun onCallBack(data: @UnsafeVariance T?)
}
