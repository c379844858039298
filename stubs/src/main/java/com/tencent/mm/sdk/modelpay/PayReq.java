// Stand-in for the old WeChat SDK's PayReq (com.tencent.mm.sdk.modelpay), written for this project from its callers.
package com.tencent.mm.sdk.modelpay;

/** A WeChat pay request; {@link com.tencent.mm.sdk.openapi.IWXAPI#sendReq} hands it to the opensdk's PayReq. */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    /** The same request as the served opensdk's PayReq. */
    public com.tencent.mm.opensdk.modelpay.PayReq toOpenSdk() {
        // Unlike the SDK's PayReq, this one is not a BaseReq and has no extData, so only these
        // seven fields reach the opensdk request.
        com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        return req;
    }
}
