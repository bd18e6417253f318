/*
 * Describes coupon data: a page of list items under records, and a separate detail type with usage
 * window, notes, channel, times, QR code and use status.
 */
package com.app.pig.common.storage.coupons.bean;

import java.util.List;

/**
 * Title: 优惠券
 */
public class Coupons {

    /**
     * May be null when the payload has no records.
     */
    public List<Item> records;

    /**
     * 列表中的一张优惠券，availableNum为0表示尚未领取
     */
    public static class Item {
        public String couponId;
        public String couponCode;
        public String imgUrl;
        public String name;
        /**
         * Stored as a double, so fractional amounts such as 5.5 need formatting when shown.
         */
        public double offerAmount;//优惠金额
        public int minPoint;//使用门槛，0为无门槛
        public String startDate;
        public String endDate;
        public int availableNum;
    }

    /**
     * 优惠券详情
     */
    public static class Detail {
        public String couponId;
        public String couponCode;
        public String imgUrl;
        public String name;
        public String startDate;
        public String endDate;
        public String expiryTime;//领取几天内有效
        public String useTimes;//使用时段
        public String note;//使用须知
        public String type;//获取渠道
        public String createTime;//获取时间
        public String useTime;//消费时间
        public String qrCodeUrl;
        public int minPoint;
        public int useStatus;//0未使用、1已使用、2已过期、3等待付款
    }
}
