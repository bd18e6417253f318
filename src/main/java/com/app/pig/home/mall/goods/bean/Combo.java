/*
 * Nested package data: a top-level Combo lists packages in itemList, and each package has a title
 * and its own items.
 */
package com.app.pig.home.mall.goods.bean;

import java.util.List;

/**
 * 套餐：itemList 为各个套餐，每个套餐有标题和若干条目
 */
public class Combo {
    public String title;
    public List<Item> items;
    public List<Combo> itemList;

    public static class Item {
        public String name;
        public String num;
        public String price;
    }
}
