// Stand-in for the Tencent X5 SDK's CookieManager (com.tencent.smtt.sdk), written for this project from its callers.
package com.tencent.smtt.sdk;

/** Hands cookie calls on to the platform's android.webkit.CookieManager. */
public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    private CookieManager() {
    }

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
