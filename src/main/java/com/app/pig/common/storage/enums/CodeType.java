/*
 * Tags a redemption code with how it was entered, scanned or typed, as an integer.
 */
package com.app.pig.common.storage.enums;

/**
 * 核销码的来源
 */
public enum CodeType {
    SCAN(0),//扫码
    INPUT(1);//手动输入

    private final int code;

    CodeType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
