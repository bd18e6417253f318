/*
 * Maps integer status codes to charge order states with a display label, falling back to UNKNOWN.
 */
package com.app.pig.home.me.order.charge.enums;

public enum ChargeOrderStatus {
    UNKNOWN(-1, "未知"),
    WAIT_PAY(1, "待支付"),
    ALREADY_PAY(2, "已支付");

    int code;
    String text;

    ChargeOrderStatus(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getStr() {
        return text;
    }

    /**
     * Scans values in order; for example 2 gives ALREADY_PAY, while 0 or 3 gives UNKNOWN.
     */
    public static ChargeOrderStatus getStatusEnum(int code) {
        for (ChargeOrderStatus type : ChargeOrderStatus.values()) {
            if (code == type.getCode()) return type;
        }
        return UNKNOWN;
    }
}
