/*
 * Holds the use period and rules of an order's product, plus its packages, each a named list of
 * SKUs with stock, unit and a numeric price.
 */
package com.app.pig.home.me.order.my.bean;

import java.util.List;

/**
 * 订单商品的套餐及使用规则
 */
public class PackageDetails {
    public String useStartDate;
    public String useEndDate;
    public String instructionsForUse;
    public String rulesOfUse;
    public String useTimes;
    public List<PackageVos> productPackageVos;

    public static class PackageVos {
        public String name;
        public List<Vo> skuIns;

        public static class Vo {
            public String skuName;
            public int stock;
            public String unit;
            public double price;
        }
    }
}
