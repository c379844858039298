package com.galmetra.android.defaults.app.business.constants;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Protocol and path parts of the H5 pages' addresses.
 */
public class GlobalH5UrlDefine {
    /** Protocol of links as the server sends them. */
    public static String http = "http://";
    /** Protocol the H5 pages are opened with. */
    public static String wxProtocol = "https://";
    /** Protocol the "me" links are built with (MeUtil swaps it for wxProtocol). */
    public static String protocol = "http://";
    /** Path of a race's detail page under the host. */
    public static String raceDetailUrl = "/race-mobile/index.html";
    /** Path of the H5 mobile site (course chapters and the like go after its "#"). */
    public static String wxBaseUrl = "/wxIndex/";

    /**
     * Keeps http(s) links inside the web view and hands other schemes (tel:, mailto:, app links)
     * to the system.
     */
    public static void setWebViewClient(X5WebView webView) {
        webView.setWebViewClient(new H5WebViewClient());
    }

    /** The client setWebViewClient installs; a screen with page callbacks of its own extends it. */
    public static class H5WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // nothing handles the scheme: the link stays where it is
            }
            return true;
        }
    }
}
