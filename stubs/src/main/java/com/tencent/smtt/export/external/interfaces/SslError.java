// Stand-in for the Tencent X5 SDK's SslError (com.tencent.smtt.export.external.interfaces), written for this project from its callers.
package com.tencent.smtt.export.external.interfaces;

/** A certificate error; its callers only pass it on. */
public interface SslError {
    int getPrimaryError();
}
