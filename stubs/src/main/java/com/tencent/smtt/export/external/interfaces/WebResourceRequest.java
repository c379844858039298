// Stand-in for the Tencent X5 SDK's WebResourceRequest (com.tencent.smtt.export.external.interfaces), written for this project from its callers.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/** The request a page makes; the stand-in web view fills it from the platform's request. */
public interface WebResourceRequest {
    Uri getUrl();
}
