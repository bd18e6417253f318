/*
 * Holds one page of products as a records list of the mall Product type.
 */
package com.app.other.mall_other.mall_adapter.bean;

import java.util.List;

/**
 * 一页商品
 */
public class ProductList {
    public List<Product> records;

    public List<Product> getRecords() {
        return records;
    }
}
