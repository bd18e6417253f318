/*
 * Exposes the id and name fields inherited from Category through getters, adding no state of its
 * own.
 */
package com.app.other.mall_other.mall_adapter.bean;

import com.app.pig.common.storage.category.bean.Category;

/**
 * 商家分类（与Category是同一接口的数据，这里提供getter）
 */
public class CategoryVo extends Category {

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
