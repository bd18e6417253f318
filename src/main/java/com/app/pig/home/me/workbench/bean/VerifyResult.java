/*
 * Carries one verification result or past record: a quantity of zero marks a coupon and any other
 * value a group-buy order, while orderId, couponId and verifyTime describe a record.
 */
package com.app.pig.home.me.workbench.bean;

import java.io.Serializable;

/**
 * 核销结果（quantity 为 0 表示优惠券，否则为拼团订单）
 */
public class VerifyResult implements Serializable {
    public int quantity;
    public String verifyImg;
    public String verifyName;
    public double amount;
    public double originalPrice;
    public String verifyQrCode;
    public String verifyCode;

    //核销记录
    public String orderId;
    public String couponId;
    public String verifyTime;
}
