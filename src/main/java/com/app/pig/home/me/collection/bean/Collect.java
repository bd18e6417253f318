/*
 * Maps the collect-list response: records is one page of stores, and each store carries its
 * location text and a product list, of which the first two items become the row's panels.
 */
package com.app.pig.home.me.collection.bean;

import java.util.List;

public class Collect {

    public List<Row> records;

    public static class Row {
        public int merchantId;
        public String facadeImg;
        public String name;
        public String hotPosition;
        public String addressDetail;
        public String distance;
        public List<Item> productVos;

        public static class Item {
            public int groupActivityId;
            public String imgUrl;
            public String productName;
            public double sellingPrice;
            public double marketPrice;
            public int groupPeople;
        }
    }
}
