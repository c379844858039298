// Stand-in for the Aliyun player view's error state (alivc.view.tipsview.ErrorInfo), written for this project from its callers.
// The Aliyun VOD player view is not served; this is a plain stand-in that lets the code run.
package com.galmetra.android.defaults.alivc.view.tipsview;

/** The player view's error state. */
public enum ErrorInfo {
    Normal
}
