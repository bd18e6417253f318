/*
 * Carries one charge order's details as public fields with no logic; only the status is typed,
 * while amounts, times and identifiers are kept as ready-to-show strings.
 */
package com.app.pig.home.me.order.charge.bean;

import com.app.pig.home.me.order.charge.enums.ChargeOrderStatus;

public class ChargeOrderDetails {

    /**
     * Only WAIT_PAY and ALREADY_PAY are noted here, though the enum also has UNKNOWN.
     */
    public ChargeOrderStatus orderStatus;     //待支付-已支付

    public String orderNum;                   //订单编号
    public String StartDate;                  //借电开始时间
    public String EndDate;                    //借电结束时间
    public String countPrice;                 //计费金额
    public String rentalMoney;                //租金
    public String AccountingRules;            //计费规则
    public String ChargingTreasureId;         //充电宝Id
    public String LendingAddress;             //借电地址
    public String LendingBusinesses;          //借电商家
    public String PowerBankStatus;            //充电宝状态
    public String orderTime;                  //下单时间
    public String PayMethod;                  //支付方式
    public String ChargingStandard;           //计费标准
    public String UsingLength;                //使用时长
    public String orderCode;                  //订单卡券
    public String totalPrice;                 //总金额
}
