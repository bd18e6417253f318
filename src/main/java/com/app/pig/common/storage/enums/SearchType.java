/*
 * Lists the recommendation-page sort orders, each with the integer sent to the server and its tab
 * label.
 */
package com.app.pig.common.storage.enums;

/**
 * 推荐页的商品排序方式，code作为searchType发送
 */
public enum SearchType {
    SEARCH_TYPE_1(1, "为你推荐"),//默认
    SEARCH_TYPE_2(2, "离我最近"),//按距离
    SEARCH_TYPE_3(3, "人气最高");//按已拼团人数

    private final int code;
    private final String str;

    SearchType(int code, String str) {
        this.code = code;
        this.str = str;
    }

    public int getCode() {
        return code;
    }

    public String getStr() {
        return str;
    }
}
