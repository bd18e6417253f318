/*
 * Carries the detail of one group-buying product: ids, name, images, selling and market price,
 * group progress, stock, shelf status, usage window and rules, an HTML description and packages of
 * SKUs. The class and both nested types implement Serializable, so the whole object tree can
 * travel as an Intent extra. Any field type added later must be serializable too, or writing the
 * extra throws.
 */
package com.app.other.mall_other.mall_adapter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 拼团商品详情（与GoodsDetail是同一接口的数据；在页面之间作为Intent参数传递，所以可序列化）
 */
public class ProductDetail implements Serializable {
    public int groupActivityId;
    public int merchantId;
    public String productName;
    public String imgUrl;//逗号分隔的图片
    public double sellingPrice;
    public double marketPrice;
    /**
     * Read together with groupPeople: for example, 3 here and 5 there leaves two places open in
     * the group.
     */
    public int alreadyGroupPeople;
    public int groupPeople;
    public int lastStock;
    /**
     * Stored as a double, so a comparison with 2 still matches exactly, because 2.0 is
     * representable.
     */
    public double shelvesStatus;//2为已下架
    public String useStartDate;
    public String useEndDate;
    public String useTimes;
    public String rulesOfUse;
    public String instructionsForUse;
    public String productDesc;//html
    /**
     * Each package holds its own SKU list; either list may be null when the data leaves it out.
     */
    public List<ProductPackageVosBean> productPackageVos;

    public int getGroupActivityId() {
        return groupActivityId;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public String getProductName() {
        return productName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public double getSellingPrice() {
        return sellingPrice;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public int getAlreadyGroupPeople() {
        return alreadyGroupPeople;
    }

    public int getGroupPeople() {
        return groupPeople;
    }

    public int getLastStock() {
        return lastStock;
    }

    public double getShelvesStatus() {
        return shelvesStatus;
    }

    public String getUseStartDate() {
        return useStartDate;
    }

    public String getUseEndDate() {
        return useEndDate;
    }

    public String getUseTimes() {
        return useTimes;
    }

    public String getRulesOfUse() {
        return rulesOfUse;
    }

    public String getInstructionsForUse() {
        return instructionsForUse;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public List<ProductPackageVosBean> getProductPackageVos() {
        return productPackageVos;
    }

    /**
     * 套餐及其中的各项
     */
    public static class ProductPackageVosBean implements Serializable {
        public int id;
        public String name;
        public List<SkuInsBean> skuIns;
    }

    /**
     * One SKU line inside a package, with its name, unit, price and stock; it has public fields
     * only.
     */
    public static class SkuInsBean implements Serializable {
        public String skuName;
        public String unit;
        public double price;
        public int stock;
    }
}
