// Stand-in for the Tencent X5 SDK's WebViewClient (com.tencent.smtt.sdk), written for this project from its callers.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/**
 * Page callbacks of an X5 web view; {@link WebView#setWebViewClient(WebViewClient)} feeds them
 * from the platform's android.webkit.WebViewClient. The defaults match the platform's: the web
 * view loads every URL itself and the page callbacks do nothing.
 */
public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
