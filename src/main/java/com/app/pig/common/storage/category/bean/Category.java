/*
 * Holds one category item as parsed from the category list response.
 */
package com.app.pig.common.storage.category.bean;

public class Category {
    public int id;
    public String icon;
    public String name;//分类类型（/1/2/3/4/5,手机/商铺/酒店/美食/娱乐,）
}
