/*
 * Carries a claimed merchant red envelope; an amount of zero means nothing was won.
 */
package com.app.pig.home.scan.bean;

/**
 * 领取的商家红包（amount 为 0 表示未抽中）
 */
public class RedEnvelope {
    public double amount;
    public String merchantAdId;
    public int merchantId;
}
