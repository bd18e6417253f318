/*
 * Describes a merchant red envelope ad: the claim amount and cover picture, plus lists of offered
 * coupons and group-buy products, each list held in its own nested record class.
 */
package com.app.pig.home.scan.bean;

import java.util.List;

/**
 * 商家红包广告：领取金额、封面、优惠券和拼团商品
 */
public class redEnvelopeAd {
    public String claimAmount;
    public String coverPicture;
    public List<CouponListVosBean> couponListVos;
    public List<ProductListVosBean> productListVos;

    public static class CouponListVosBean {
        public int couponId;
        public String couponCode;
        public String imgUrl;
        public String name;
        public String startDate;
        public String endDate;
        public double minPoint;
        public double offerAmount;
    }

    /**
     * One group-buy product offered with the ad, with its group size, distance and selling price.
     */
    public static class ProductListVosBean {
        public int groupActivityId;
        public String imgUrl;
        public String productName;
        public int groupPeople;
        public String hotPosition;
        public String distance;
        public double sellingPrice;
    }
}
