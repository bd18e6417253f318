/*
 * Holds one page of charging orders as Item summaries, plus a Details type describing a single
 * order.
 */
package com.app.pig.home.me.order.charge.bean;

import java.util.List;

/**
 * 充电订单（分页）
 */
public class ChargeOrder {
    public List<Item> records;

    /**
     * One list row in the order page, with only the fields a summary needs.
     */
    public static class Item {
        public String orderCode;         //订单编号
        public int payStatus;            //支付状态
        public int deviceStatus;         //充电宝状态
        public String createTime;        //下单时间
        public String merchantAddress;   //借电地址
        public String chargingTime;      //使用时长
        public double money;             //金额
    }

    /**
     * Details adds the power bank id, return time, pricing and payment fields; deposit, price and
     * rentUnit are strings, while money and realMoney are doubles.
     */
    public static class Details {
        public String orderCode;
        public int payStatus;
        public String tranCode;          //充电宝Id
        public String merchantAddress;
        public String merchantName;
        public int deviceStatus;
        public String createTime;
        public String returnTime;        //归还时间
        public double money;             //租金
        public String deposit;           //押金（总封顶）
        public String price;             //单价
        public String rentUnit;          //计费单位（1：小时，其他：半小时）
        public String chargingTime;
        public int payType;              //1：微信，2：支付宝
        public double realMoney;         //实付金额
    }
}
