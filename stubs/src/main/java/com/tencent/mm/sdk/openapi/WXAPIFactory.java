// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), written for this project from its callers.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

/** Makes the old-package IWXAPI over the served opensdk's. */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        final com.tencent.mm.opensdk.openapi.IWXAPI api =
                com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId);
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return api.registerApp(id);
            }

            @Override
            public int getWXAppSupportAPI() {
                return api.getWXAppSupportAPI();
            }

            @Override
            public boolean sendReq(PayReq req) {
                return api.sendReq(req.toOpenSdk());
            }
        };
    }
}
