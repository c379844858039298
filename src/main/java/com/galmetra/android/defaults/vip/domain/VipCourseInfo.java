/*
 * Serializable holder of three ids, so it can travel as an Intent extra. All three stay null until
 * their setters are called.
 */
package com.galmetra.android.defaults.vip.domain;

import java.io.Serializable;

/**
 * A VIP course as the detail screen gets it (extra "vip_course_detail").
 */
public class VipCourseInfo implements Serializable {

    private String goodsId;
    private String orderItemId;
    private String codeItemId;

    /**
     * No-argument constructor: every id starts null.
     */
    public VipCourseInfo() {
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public String getCodeItemId() {
        return codeItemId;
    }

    public void setCodeItemId(String codeItemId) {
        this.codeItemId = codeItemId;
    }
}
