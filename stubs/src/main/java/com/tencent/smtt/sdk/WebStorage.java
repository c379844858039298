// Stand-in for the Tencent X5 SDK's WebStorage (com.tencent.smtt.sdk), written for this project from its callers.
package com.tencent.smtt.sdk;

/** Hands storage calls on to the platform's android.webkit.WebStorage. */
public class WebStorage {

    private static final WebStorage INSTANCE = new WebStorage();

    private WebStorage() {
    }

    public static WebStorage getInstance() {
        return INSTANCE;
    }

    public void deleteOrigin(String origin) {
        android.webkit.WebStorage.getInstance().deleteOrigin(origin);
    }
}
