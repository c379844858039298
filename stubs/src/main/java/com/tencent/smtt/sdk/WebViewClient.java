// Stand-in for the Tencent X5 SDK's WebViewClient (com.tencent.smtt.sdk), written for this project from its callers.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

/**
 * Page callbacks of an X5 web view. It is a platform android.webkit.WebViewClient whose platform
 * callbacks hand on to the X5-typed ones, so a subclass overrides the X5 forms. The defaults match
 * the platform's: the web view loads every URL itself, the page callbacks do nothing and a
 * certificate error stops the load.
 */
public class WebViewClient extends android.webkit.WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    // ---- the platform's callbacks, handed on to the X5 forms above ----

    @Override
    public final boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        return view instanceof WebView && shouldOverrideUrlLoading((WebView) view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(android.webkit.WebView view,
                                                  final android.webkit.WebResourceRequest request) {
        return view instanceof WebView && shouldOverrideUrlLoading((WebView) view, request(request));
    }

    @Override
    public final void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        if (view instanceof WebView) {
            onPageStarted((WebView) view, url, favicon);
        }
    }

    @Override
    public final void onPageFinished(android.webkit.WebView view, String url) {
        if (view instanceof WebView) {
            onPageFinished((WebView) view, url);
        }
    }

    @Override
    public final void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
        if (view instanceof WebView) {
            doUpdateVisitedHistory((WebView) view, url, isReload);
        }
    }

    @Override
    public final void onReceivedError(android.webkit.WebView view, final android.webkit.WebResourceRequest request,
                                      final android.webkit.WebResourceError error) {
        if (view instanceof WebView) {
            // Only the description is carried over. The X5 WebResourceError also gives
            // getErrorCode, which this adapter does not have.
            onReceivedError((WebView) view, request(request), error::getDescription);
        }
    }

    @Override
    public final void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler,
                                         final android.net.http.SslError error) {
        if (!(view instanceof WebView)) {
            handler.cancel();
            return;
        }
        // The SslError handed on answers only getPrimaryError. The X5 one also gives the
        // certificate and the URL.
        onReceivedSslError((WebView) view, new SslErrorHandler() {
            @Override
            public void proceed() {
                handler.proceed();
            }

            @Override
            public void cancel() {
                handler.cancel();
            }
        }, error::getPrimaryError);
    }

    private static WebResourceRequest request(final android.webkit.WebResourceRequest request) {
        // Only the URL is carried over. The X5 request also answers isForMainFrame, getMethod and
        // the request headers.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }
        };
    }
}
