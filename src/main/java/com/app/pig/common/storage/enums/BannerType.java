/*
 * Maps each banner slot to the integer code that is appended to the banner request path.
 */
package com.app.pig.common.storage.enums;

/**
 * 广告位置，code拼在获取广告的路径后
 */
public enum BannerType {
    Type_1(1),//商城顶部
    Type_2(2),//商城中部
    Type_3(3),//商家分类列表顶部
    Type_6(6);//商户工作台

    private final int code;

    BannerType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
