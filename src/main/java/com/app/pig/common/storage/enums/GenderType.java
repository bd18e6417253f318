/*
 * Maps gender codes to display labels.
 */
package com.app.pig.common.storage.enums;

/**
 * 性别
 */
public enum GenderType {
    UNKNOWN(0, "未知"),
    MALE(1, "男"),
    FEMALE(2, "女");

    private final int code;
    private final String str;

    GenderType(int code, String str) {
        this.code = code;
        this.str = str;
    }

    /**
     * Scans the constants for a matching code; any other value, such as 7, falls back to the
     * UNKNOWN label.
     */
    public static String getStr(int code) {
        for (GenderType type : values()) {
            if (type.code == code) {
                return type.str;
            }
        }
        return UNKNOWN.str;
    }
}
