/*
 * Pairs each merchant-page tab with its label, where the code doubles as the tab's zero-based
 * position.
 */
package com.app.pig.common.storage.enums;

/**
 * 商家页的标签，code与标签位置一致
 */
public enum BusinessTabType {
    TAB_GOODS(0, "商品"),
    TAB_COUPON(1, "优惠券");

    private final int code;
    private final String str;

    BusinessTabType(int code, String str) {
        this.code = code;
        this.str = str;
    }

    public int getCode() {
        return code;
    }

    public String getStr() {
        return str;
    }
}
