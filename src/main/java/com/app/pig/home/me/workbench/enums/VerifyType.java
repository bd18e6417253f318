/*
 * Names the two verification kinds, each holding the display text that getStr returns.
 */
package com.app.pig.home.me.workbench.enums;

/**
 * 核销类型
 */
public enum VerifyType {
    GROUP("拼团订单"),
    COUPON("优惠券");

    String text;

    VerifyType(String text) {
        this.text = text;
    }

    public String getStr() {
        return text;
    }
}
