/*
 * Three payment methods, each with a numeric code and a display label. getStatusEnum maps a code
 * back to its constant.
 */
package com.app.library.widget.pay;

/**
 * 支付方式（code为接口的payType）
 */
public enum PayType {
    WALLET(0, "余额支付"),
    WECHAT(1, "微信支付"),
    ALIPAY(2, "支付宝支付");

    private final int code;
    private final String str;

    PayType(int code, String str) {
        this.code = code;
        this.str = str;
    }

    public int getCode() {
        return code;
    }

    public String getStr() {
        return str;
    }

    /**
     * 按code取支付方式，未知的code为null
     */
    public static PayType getStatusEnum(int code) {
        // Linear search over values(): 1 gives WECHAT, and 5 gives null, which callers must
        // handle.
        for (PayType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
