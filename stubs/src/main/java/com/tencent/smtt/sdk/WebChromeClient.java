// Stand-in for the Tencent X5 SDK's WebChromeClient (com.tencent.smtt.sdk), written for this project from its callers.
package com.tencent.smtt.sdk;

import android.net.Uri;

/**
 * Browser-chrome callbacks of an X5 web view. It is a platform android.webkit.WebChromeClient whose
 * platform callbacks hand on to the X5-typed ones, so a subclass overrides the X5 forms.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    /** The file chooser's request as X5 gives it. */
    public abstract static class FileChooserParams {
        public static final int MODE_OPEN = 0;
        public static final int MODE_OPEN_MULTIPLE = 1;

        public abstract String[] getAcceptTypes();

        public abstract int getMode();
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    @Override
    public final void onReceivedTitle(android.webkit.WebView view, String title) {
        // A callback from a platform view that is not this WebView type is dropped. In X5, every
        // callback comes from an X5 WebView.
        if (view instanceof WebView) {
            onReceivedTitle((WebView) view, title);
        }
    }

    @Override
    public final void onProgressChanged(android.webkit.WebView view, int newProgress) {
        if (view instanceof WebView) {
            onProgressChanged((WebView) view, newProgress);
        }
    }

    @Override
    public final boolean onShowFileChooser(android.webkit.WebView view,
                                           final android.webkit.ValueCallback<Uri[]> callback,
                                           final android.webkit.WebChromeClient.FileChooserParams params) {
        if (!(view instanceof WebView)) {
            return false;
        }
        return onShowFileChooser((WebView) view, callback::onReceiveValue, new FileChooserParams() {
            @Override
            public String[] getAcceptTypes() {
                String[] types = params.getAcceptTypes();
                return types == null ? new String[0] : types;
            }

            @Override
            public int getMode() {
                return params.getMode();
            }
        });
    }
}
