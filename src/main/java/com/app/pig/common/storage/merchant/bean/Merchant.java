/*
 * Holds the merchant data the app receives from the server. The outer class carries the fields of
 * the applicable-merchant reply, and Item carries one merchant's detail.
 */
package com.app.pig.common.storage.merchant.bean;

/**
 * Title: 商户
 */
public class Merchant {

    /**
     * All outer fields are Strings, merchantId and distance included. Item types merchantId as
     * int, so the two ids cannot be compared directly.
     */
    public String merchantId;
    public String name;
    public String facadeImg;
    public String contactPhone;
    public String addressDetail;
    public String hotPosition;
    public String distance;

    /**
     * Returned by the merchant detail request. It adds lease and return counts, coordinates and
     * opening hours.
     */
    public static class Item {

        public int merchantId;/**商户信息ID*
         */
        public String name;/**商家名称*
         */
        public String facadeImg;/**店头照*
         */
        public String contactPhone;/**联系电话*
         */
        public String addressDetail;/**详细地址*
         */
        public int canLeaseNum;/**可出租数量*
         */
        public int canReturnNum;/**可归还数量*
         */
        public String latitude;/**纬度*
         */
        public String longitude;/**经度*
         */
        public String redEnvelopeAdImg;/**红包广告图*
         */
        public String openStartTime;
        public String openEndTime;
    }
}
