/*
 * Builds a web screen in code: a vertical layout holds the subclass's optional title bar above a
 * web view that takes the remaining height. Once the layout is the content, the web view goes to
 * initWebView. Page titles go to the static webView_title and to the subclass's title view. Every
 * web screen shares the static handler and title, so the last screen to set them wins.
 * setAllowCopy turns long-press text selection on or off for the web view made here.
 */
package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.app.business.x5.X5WebView;

/**
 * Base of the legacy web screens: a title bar from initTitleLayout() above an X5WebView that
 * fills the rest. Subclasses read their extras and set {@link #handler} before calling
 * super.onCreate; initWebView then gets the web view to load its page. The page's title goes to
 * the TextView showPageTitle() returns (null keeps the title the subclass set).
 */
public abstract class BaseWebViewActivity extends BaseAppCompatActivity {

    /**
     * Receives the JS bridge's messages (TbcJavascriptInterface) for the screen on top; each
     * subclass assigns its own.
     */
    public static Handler handler;
    /** Title of the page last loaded in any web screen. */
    public static String webView_title;
    /** Extra name of the "opened from" marker; AppWebViewActivity replaces it by the marker read. */
    public static String FROM = "from";

    /**
     * Created in onCreate and null before that, which setAllowCopy checks.
     */
    private X5WebView baseWebView;

    protected abstract View initTitleLayout();

    protected abstract TextView showPageTitle();

    protected abstract void initWebView(X5WebView webView);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so mContext is already set when initTitleLayout is called.
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View title = initTitleLayout();
        // With no title view, the web view is the only child.
        if (title != null) {
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        baseWebView = new X5WebView(this);
        WebSettings settings = baseWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        baseWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                webView_title = title;
                TextView titleView = showPageTitle();
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        });
        // Height 0 with weight 1 makes the web view fill whatever height the title bar leaves.
        root.addView(baseWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Called after setContentView, so the web view is attached and the status bar is set
        // before the subclass loads its page.
        initWebView(baseWebView);
    }

    /**
     * false stops long presses from selecting (and so copying) the page's text.
     */
    protected void setAllowCopy(boolean allowCopy) {
        if (baseWebView == null) {
            return;
        }
        if (allowCopy) {
            baseWebView.setOnLongClickListener(null);
            baseWebView.setLongClickable(true);
        } else {
            // Returning true consumes the long click, so the web view never starts a text
            // selection.
            baseWebView.setOnLongClickListener(v -> true);
            baseWebView.setLongClickable(false);
        }
    }
}
