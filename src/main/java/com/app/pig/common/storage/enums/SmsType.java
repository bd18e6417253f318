/*
 * Integer purpose codes passed as the type field when requesting an SMS verification code.
 */
package com.app.pig.common.storage.enums;

/**
 * 短信验证码用途
 */
public enum SmsType {
    SMS_TYPE_0(0),//登录、绑定手机号
    SMS_TYPE_1(1);//设置支付密码

    private final int code;

    SmsType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
