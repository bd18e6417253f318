/*
 * Represents a merchant onboarding state and converts between server integer codes and constants.
 */
package com.app.pig.common.storage.enums;

/**
 * 商户入驻状态
 */
public enum MerchantStatus {
    UNKNOWN(0),//未申请
    UNDER_REVIEW(1),//审核中
    ALREADY_OPENED(2),//已开通
    FAILURE(3);//审核未通过

    private final int code;

    MerchantStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * 服务端的merchantStatus转为状态，未知的值当作未申请
     */
    public static MerchantStatus convertStatus(int code) {
        // Linear search over the four constants: code 2 returns ALREADY_OPENED, while 9 or a
        // negative value falls through to the fallback below.
        for (MerchantStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
