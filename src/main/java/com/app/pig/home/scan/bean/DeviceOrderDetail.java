package com.app.pig.home.scan.bean;

/**
 * Plain field holder; int fields default to 0 and String fields to null until assigned.
 */
public class DeviceOrderDetail {
    public String orderCode;
    /**
     * Explicit 0 is the same as the int default.
     */
    public int money = 0;                        //        实付金额
    public int realMoney;             //		支付金额
    public int payType; //		支付类型
    public int payStatus; //	支付状态
    public String powerBank; //	借出充电宝
    public String merchantName;//	商家名称
    public String returnTime;//	退回时间
    public int deviceStatus; //	租借设备状态
    public String returnAddress;//	退回位置
    public String merchantAddress;//	商家地址
    public String chargingTime; //	充电时间
    public String createTime; //	下单时间
    public String payTime;//	支付时间
    public String tranCode;//	交易流水号
}
