// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi), written for this project from its callers.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

/** The old WeChat API, handed on to the served opensdk (com.tencent.mm.opensdk.openapi.IWXAPI). */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** 0 when WeChat is not installed. */
    int getWXAppSupportAPI();

    /**
     * Sends the request to the WeChat app. The answer (paid or not) only ever comes from WeChat;
     * false when it could not be sent.
     */
    boolean sendReq(PayReq req);

    /** Reads WeChat's answer (or request) from the Intent WeChat started and hands it to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
