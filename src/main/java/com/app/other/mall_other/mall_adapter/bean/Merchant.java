/*
 * Models one page of merchants, with all data in public fields and matching getters. Each record
 * carries the merchant's id, name, facade image, hot position and distance, plus a list of product
 * previews. Each preview holds an image, a name, selling and market prices and a group size.
 */
package com.app.other.mall_other.mall_adapter.bean;

import java.util.List;

/**
 * 一页商家（商家列表），每个商家带几个商品预览
 */
public class Merchant {
    /**
     * May be null when the payload has no records; callers of getRecords need to check for it.
     */
    public List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        public int merchantId;
        public String name;
        public String facadeImg;
        public String hotPosition;
        public String distance;
        /**
         * These are the merchant's product previews; the list can be null or empty regardless of
         * the outer records.
         */
        public List<ProductVosBean> productVos;

        public int getMerchantId() {
            return merchantId;
        }

        public String getName() {
            return name;
        }

        public String getFacadeImg() {
            return facadeImg;
        }

        public String getHotPosition() {
            return hotPosition;
        }

        public String getDistance() {
            return distance;
        }

        public List<ProductVosBean> getProductVos() {
            return productVos;
        }
    }

    /**
     * Declared static, so a preview can be created without an enclosing Merchant instance.
     */
    public static class ProductVosBean {
        public String imgUrl;
        public String productName;
        public double sellingPrice;
        public double marketPrice;
        public int groupPeople;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getProductName() {
            return productName;
        }

        public double getSellingPrice() {
            return sellingPrice;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public int getGroupPeople() {
            return groupPeople;
        }
    }
}
