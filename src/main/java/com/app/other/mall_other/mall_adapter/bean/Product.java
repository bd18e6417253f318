/*
 * Adds getters for the list-item fields inherited from the storage Product.Item type: group
 * activity id, image, name, prices, group size, hot position and distance. The superclass is named
 * in full because it shares this class's simple name.
 */
package com.app.other.mall_other.mall_adapter.bean;

/**
 * 商品列表的一项（与Product.Item是同一接口的数据，这里提供getter）
 */
public class Product extends com.app.pig.common.storage.product.bean.Product.Item {

    public int getGroupActivityId() {
        return groupActivityId;
    }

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

    public String getHotPosition() {
        return hotPosition;
    }

    public String getDistance() {
        return distance;
    }
}
