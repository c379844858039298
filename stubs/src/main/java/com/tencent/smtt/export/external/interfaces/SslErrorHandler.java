// Stand-in for the Tencent X5 SDK's SslErrorHandler (com.tencent.smtt.export.external.interfaces), written for this project from its callers.
package com.tencent.smtt.export.external.interfaces;

/** Decides whether a page with a certificate error goes on loading. */
public interface SslErrorHandler {
    void proceed();

    void cancel();
}
