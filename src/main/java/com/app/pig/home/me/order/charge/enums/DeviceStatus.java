/*
 * Maps integer status codes to constants and display text; getStatusEnum scans values in order and
 * falls back to UNKNOWN, so an unlisted code such as 0 or 4 yields "未知".
 */
package com.app.pig.home.me.order.charge.enums;

/**
 * 充电宝（设备订单）状态
 */
public enum DeviceStatus {
    UNKNOWN(-1, "未知"),
    LEASING(1, "租借中"),
    RETURNED(2, "已归还"),
    CANCEL(3, "已取消");

    int code;
    String text;

    DeviceStatus(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public static DeviceStatus getStatusEnum(int code) {
        for (DeviceStatus type : DeviceStatus.values()) {
            if (code == type.getCode()) return type;
        }
        return UNKNOWN;
    }

    public static String getStr(int code) {
        return getStatusEnum(code).text;
    }
}
