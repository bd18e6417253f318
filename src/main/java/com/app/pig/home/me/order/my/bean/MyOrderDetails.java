/*
 * Holds one group-buy order's detail as plain public fields: amounts, countdowns, voucher code and
 * use rules, timestamps, the applicable merchant, and the package contents as titled groups of
 * items. It has no logic, and callers read and fill the fields directly.
 */
package com.app.pig.home.me.order.my.bean;

import java.util.List;

/**
 * 我的拼团订单详情（商家信息与套餐内容由客户端补充）
 */
public class MyOrderDetails {
    public int orderId;
    public String orderSn;
    public int status;
    public long payTimeLeft;            //支付截止时间（秒）
    public long groupTimeLeft;          //成团截止时间（秒）
    public double unitPrice;
    public int quantity;
    public double payAmount;
    public double originalPrice;
    public int groupActivityId;
    public int groupId;
    public String productImg;
    public String productName;
    public List<String> memberPortraits;
    public String orderCode;            //券码
    public String qrCodeUrl;
    public String useStartDate;
    public String useEndDate;
    public String useTimes;
    public String instructionsForUse;
    public String rulesOfUse;
    public String createTime;
    public String payTime;
    public int payType;
    public String groupTime;
    public String expiredTime;
    public String writeOffTime;
    public String merchantName;         //核销商家

    //适用商家
    public String merchantId;
    public String facadeImg;
    public String name;
    public String addressDetail;
    public String hotPosition;
    public String distance;
    public String contactPhone;

    /**
     * These are the groups shown as package contents. Each group has a title and its items, and an
     * item keeps its count and price as strings, not numbers.
     */
    public List<PackageContent> packageContents;

    public static class PackageContent {
        public String title;
        public List<Item> items;

        public static class Item {
            public String name;
            public String num;
            public String price;
        }
    }
}
