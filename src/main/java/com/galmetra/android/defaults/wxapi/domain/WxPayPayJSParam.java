/*
 * Two read-only strings. Nothing in this class sets them, so they stay null unless a parser fills
 * the fields.
 */
package com.galmetra.android.defaults.wxapi.domain;

/**
 * What the H5 pay page hands to pay(): the prepay id and its order number.
 */
public class WxPayPayJSParam {

    private String prepayid;
    private String outTradeNoStr;

    public String getPrepayid() {
        return prepayid;
    }

    public String getOutTradeNoStr() {
        return outTradeNoStr;
    }
}
