/*
 * Each code is the type argument that WebStorage.goToWebViewActivity expects. The codes are sparse
 * (1, 2, 6, 8), so an ordinal never equals its code.
 */
package com.app.pig.common.storage.enums;

/**
 * 网页类型：code交给服务端查出网页地址，str为网页标题
 */
public enum UrlType {
    TYPE_1(1, "蓝鲸云用户协议"),
    TYPE_2(2, "隐私政策"),
    TYPE_6(6, "委托扣款授权书"),
    TYPE_8(8, "支付协议");

    private final int code;
    private final String str;

    UrlType(int code, String str) {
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
