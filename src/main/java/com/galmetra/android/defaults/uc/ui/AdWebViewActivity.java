/*
 * Builds a full-screen WebView in code, sets the page title and loads the URL from the intent.
 * Back presses go through the page history first, then leave for the main tab screen, whose class
 * is supplied by another component.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.mc.character.StringUtils;

/**
 * Landing page of the start ad: shows the "url" extra in a web view, titled with the "title"
 * extra. AdActivity has finished when this opens, so leaving the page goes on to the main tab
 * screen.
 */
public class AdWebViewActivity extends BaseAppCompatActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);

        String title = getIntent().getStringExtra("title");
        // A blank title keeps the activity's default title.
        if (StringUtils.isNotBlank(title)) {
            setTitle(title);
        }

        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are switched on so that the page's scripts and web storage
        // work.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page instead of an outside browser.
        mWebView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra("url");
        // A blank URL leaves the web view empty.
        if (StringUtils.isNotBlank(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Back walks the page history first; at its start it opens the main tab screen.
     */
    @Override
    public void onBackPressedSupport() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        intentIndexTab();
    }

    private void intentIndexTab() {
        // Component biz_index answers with the tab activity's class as its result without a key;
        // null means the component gave no class.
        Class cls = (Class) CC.obtainBuilder("biz_index")
                .setActionName("index_intent_index_tab_activity")
                .build()
                .call()
                .getDataItemWithNoKey();
        if (cls != null) {
            Intent intent = new Intent(mContext, cls);
            // NEW_TASK together with CLEAR_TASK empties the current task, so pressing back on the
            // tab screen cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // Finishes even when no class came back, so the page closes in every case.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed before super to release its resources, and the field is
            // cleared so that onBackPressedSupport sees null afterwards.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
