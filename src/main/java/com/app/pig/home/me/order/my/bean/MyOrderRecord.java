/*
 * Holds one page of the user's group-buy orders as a list of summary items, each carrying a subset
 * of the order detail fields.
 */
package com.app.pig.home.me.order.my.bean;

import java.util.List;

/**
 * 我的拼团订单（分页）
 */
public class MyOrderRecord {
    public List<Item> records;

    public static class Item {
        public int orderId;
        public String orderSn;
        public int status;              //MyOrderStatus 编码
        public String productImg;       //逗号分隔的图片地址
        public String productName;
        public double payAmount;
        public double originalPrice;
        public int quantity;
        public double unitPrice;
        public long payTimeLeft;        //支付截止时间（秒）
        public int groupActivityId;
    }
}
