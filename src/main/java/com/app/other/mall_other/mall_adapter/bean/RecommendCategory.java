/*
 * Plain holder for a recommended category: id, name and subtitle, with no getters.
 */
package com.app.other.mall_other.mall_adapter.bean;

/**
 * 商城的推荐分类（标签的标题与副标题）
 */
public class RecommendCategory {
    public String id;
    public String name;
    public String subTitle;
}
