package com.app.pig.common.storage.goods.bean;

import java.util.List;

/**
 * Title: 商品
 */
public class GoodsDetail {

    /**
     * Carried as the data of the response from GoodsStorage.request. Prices are doubles. distance
     * is a double here, while Merchant.distance is a String.
     */
    public int alreadyGroupPeople;// 已拼团人数
    public int groupActivityId;// 活动ID
    public double sellingPrice;// 售价
    public double marketPrice;//划线价格
    public int groupPeople;/*拼团人数*/
    public String productName;//商品名称
    public String hotPosition;//产品特点
    public int lastStock;//最新库存值 显示
    public int merchantId;/**提货点ID*
     */
    public String useTimes;/**使用次数*
     */
    public double distance;/**距离*
     */
    public String useStartDate;/**有效期*
     */
    public String useEndDate;/**有效期*
     */
    public String instructionsForUse;/**使用说明*
     */
    public String rulesOfUse;/**使用规则*
     */
    public String imgUrl;/**图片地址*
     */
    public String productDesc;/**商品说明*
     */
    public double shelvesStatus;/**上下架状态*
     */
    public List<PackageItem> productPackageVos;

    /**
     * One package of the product. Its SKUs are in skuIns, and each SKU has its own price, unit and
     * stock.
     */
    public static class PackageItem {
        public int id;/**套餐ID*
         */
        public String name;/**套餐名称*
         */
        public List<Item> skuIns;

        public static class Item {
            public double price;/**价格*
             */
            public String unit;/**规格标识*
             */
            public int stock;/**库存*
             */
            public String skuName;/**sku名称*
             */
        }
    }
}
