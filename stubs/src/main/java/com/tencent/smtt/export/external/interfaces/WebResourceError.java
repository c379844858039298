// Stand-in for the Tencent X5 SDK's WebResourceError (com.tencent.smtt.export.external.interfaces), written for this project from its callers.
package com.tencent.smtt.export.external.interfaces;

/** A load error; its callers only pass it on. */
public interface WebResourceError {
    CharSequence getDescription();
}
