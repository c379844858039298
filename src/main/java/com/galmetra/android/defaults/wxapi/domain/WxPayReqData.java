/*
 * Read-only order fields named after their parameter keys. Nothing here assigns them, so the
 * strings stay null and total_fee stays 0 unless they are filled from outside.
 */
package com.galmetra.android.defaults.wxapi.domain;

/**
 * The order the H5 pay page asks to place (WeChat pay's unified-order fields).
 */
public class WxPayReqData {

    private String attach;
    private String body;
    private String detail;
    private String notify_url;
    private String out_trade_no;
    private String spbill_create_ip;
    /** Price in fen. */
    private int total_fee;

    public String getAttach() {
        return attach;
    }

    public String getBody() {
        return body;
    }

    public String getDetail() {
        return detail;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSpbill_create_ip() {
        return spbill_create_ip;
    }

    /**
     * Whole fen: 1990 means 19.90 yuan. As an int it holds at most 2147483647 fen.
     */
    public int getTotal_fee() {
        return total_fee;
    }
}
