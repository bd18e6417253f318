/*
 * Plain data holder with one public field, payInfo, read and written directly.
 */
package com.app.library.pay.alipay.bean;

/**
 * 支付宝支付参数（服务端签好的订单串）
 */
public class AliPayItem {
    public String payInfo;
}
