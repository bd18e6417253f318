/*
 * Server-supplied pay fields that sendWeChatPay copies one by one into a PayReq.
 */
package com.app.library.pay.wechat.bean;

/**
 * 微信支付参数（服务端下单返回）
 */
public class WXItem {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
