/*
 * Setter-style extension functions over BridgeWebView's listener properties. Three of them assign
 * the lambda directly, while setOnPageFinishedListener wraps it so the lambda can take a non-null
 * WebView.
 */
package com.galmetra.biz.web.ui

import android.graphics.Bitmap
import android.net.Uri
import com.galmetra.lib.jsbridge.BridgeWebView
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

// Setter forms of BridgeWebView's listener properties, as the web pages of this package call them.

fun BridgeWebView.setOnShowFileChooserListener(
    listener: (webView: WebView, filePathCallback: ValueCallback<Array<Uri?>?>,
               fileChooserParams: WebChromeClient.FileChooserParams) -> Boolean
) {
    onShowFileChooserListener = listener
}

fun BridgeWebView.setOnReceivedTitleListener(listener: (view: WebView?, title: String?) -> Unit) {
    onReceivedTitleListener = listener
}

fun BridgeWebView.setOnPageFinishedListener(listener: (view: WebView, url: String?) -> Unit) {
    // The property's callback may receive a null view; the wrapper then skips the call, so the
    // listener only ever runs with a real WebView.
    onPageFinishedListener = { view, url -> view?.let { listener(it, url) } }
}

fun BridgeWebView.setOnPageStartedListener(listener: (view: WebView?, url: String?, favicon: Bitmap?) -> Unit) {
    onPageStartedListener = listener
}
