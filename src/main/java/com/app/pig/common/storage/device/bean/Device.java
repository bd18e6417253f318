package com.app.pig.common.storage.device.bean;

/**
 * Title: 设备（充电宝机柜）计费信息
 */
public class Device {
    public String price;//单价
    public String priceLimit;//日封顶
    public String deposit;//押金（总封顶）
    public String rentUnit;//计费单位，1为小时，其它为半小时
}
