/*
 * Holds everything a coupon detail screen shows, grouped as coupon header, redeem code, usage
 * rules and shop contact fields.
 */
package com.app.pig.home.me.coupons.bean;

import java.util.List;

/**
 * 优惠券详情（界面展示数据）
 */
public class CouponsDetail {
    public String couponId;
    public String couponCode;
    public String couponsUrl;
    public String couponsTitle;
    public String couponsDate;
    public String couponsAvailable;

    public String codeUrl;
    public String codeNum;
    /**
     * true：未使用
     */
    public boolean codeStatus;

    public List<String> useRules;
    public String ticketInfo;

    public String shopId;
    public String shopUrl;
    public String shopName;
    public String shopAddress;
    public String shopDistance;
    public String shopPhone;
}
