/*
 * Maps coupon acquisition channel codes to display labels.
 */
package com.app.pig.common.storage.enums;

/**
 * 优惠券获取渠道
 */
public enum ChannelType {
    TYPE_0(0, "平台领取"),
    TYPE_1(1, "第三方赠送");

    private final int code;
    private final String str;

    ChannelType(int code, String str) {
        this.code = code;
        this.str = str;
    }

    /**
     * Scans the constants in order; an unmatched code, such as 5, yields an empty string rather
     * than null.
     */
    public static String getStr(int code) {
        for (ChannelType type : values()) {
            if (type.code == code) {
                return type.str;
            }
        }
        return "";
    }
}
