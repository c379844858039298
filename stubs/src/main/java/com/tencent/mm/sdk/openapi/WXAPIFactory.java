// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), written for this project from its callers.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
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

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return api.handleIntent(intent, new com.tencent.mm.opensdk.openapi.IWXAPIEventHandler() {
                    @Override
                    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
                        handler.onReq(new BaseReq() {
                            @Override
                            public int getType() {
                                return req.getType();
                            }
                        });
                    }

                    @Override
                    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
                        // Only the type and errCode cross over. The SDK would hand on its own
                        // response object, which for a pay answer is a PayResp with prepayId and
                        // extData; a handler here never gets those.
                        BaseResp old = new BaseResp() {
                            @Override
                            public int getType() {
                                return resp.getType();
                            }
                        };
                        old.errCode = resp.errCode;
                        handler.onResp(old);
                    }
                });
            }
        };
    }
}
