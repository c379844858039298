/*
 * Subclasses the X5 web view only to apply fixed settings when it is constructed.
 */
package com.galmetra.android.defaults.app.business.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view (X5), made in code by BaseWebViewActivity or from a layout. The screens that
 * lay it out load script pages as they are (course chapters, the asset PDF page reading the address
 * it is handed), so script, DOM storage and an asset page's reads are on.
 */
public class X5WebView extends WebView {

    /**
     * Used when the view is built in code, as BaseWebViewActivity does.
     */
    public X5WebView(Context context) {
        super(context);
        initSettings();
    }

    /**
     * Used when the view is inflated from a layout; its settings come out the same as when it is
     * built in code.
     */
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    /**
     * Called after the super constructor, when getSettings is ready and before any page loads.
     */
    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
    }
}
