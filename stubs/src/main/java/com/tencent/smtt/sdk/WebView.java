// Stand-in for the Tencent X5 SDK's WebView (com.tencent.smtt.sdk), written for this project from its callers.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The platform's android.webkit.WebView under the X5 name, with the X5-only members its callers use.
 * The X5 clients are platform clients that hand the platform's callbacks on to their X5 forms, so
 * they are set (and read back) as the platform's.
 */
public class WebView extends android.webkit.WebView {

    private WebSettings x5Settings;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** X5 wraps a platform view; here the web view is its own view. */
    public View getView() {
        return this;
    }

    /** The X5 settings, handing on to this view's platform settings. */
    @Override
    public WebSettings getSettings() {
        if (x5Settings == null) {
            x5Settings = new WebSettings(super.getSettings());
        }
        return x5Settings;
    }

    public void setWebViewClient(WebViewClient client) {
        // A null client is swapped for a default platform client. Without any client, the platform
        // hands each link to another app; with one, links keep loading in this view.
        super.setWebViewClient(client == null ? new android.webkit.WebViewClient() : client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
    }

    /** X5's getter form of isVerticalScrollBarEnabled(). */
    public boolean getVerticalScrollBarEnabled() {
        return isVerticalScrollBarEnabled();
    }

    /** X5's getter form of isHorizontalScrollBarEnabled(). */
    public boolean getHorizontalScrollBarEnabled() {
        return isHorizontalScrollBarEnabled();
    }
}
