// Stand-in for the Tencent X5 SDK's ValueCallback (com.tencent.smtt.sdk), written for this project from its callers.
package com.tencent.smtt.sdk;

/** The X5 name of the platform's android.webkit.ValueCallback. */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    @Override
    void onReceiveValue(T value);
}
