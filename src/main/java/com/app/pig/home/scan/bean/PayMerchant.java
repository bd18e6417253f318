/*
 * Holds the merchant data parsed from a payment QR code's JSON text; ScanFragment treats a
 * positive merchantId as valid.
 */
package com.app.pig.home.scan.bean;

import java.io.Serializable;

/**
 * 商家收款码内容（二维码中的 JSON）
 */
public class PayMerchant implements Serializable {
    public int merchantId;
    public String merchantName;
}
