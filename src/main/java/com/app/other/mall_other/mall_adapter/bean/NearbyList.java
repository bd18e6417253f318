/*
 * Plain nested data holder with no behaviour: the outer object carries paging counters and an
 * order list around a list of RecordsBean, and each record carries its own list of ProductVosBean.
 */
package com.app.other.mall_other.mall_adapter.bean;

import java.util.List;

public class NearbyList {

    public int current;
    public boolean hitCount;
    public int pages;
    public boolean searchCount;
    public int size;
    public int total;
    public List<String> orders;
    public List<RecordsBean> records;

    /**
     * One entry of the records list; distance is a double, while latitude and longitude are kept
     * as strings.
     */
    public static class RecordsBean {

        public String addressDetail;
        public String coverPicture;
        public double distance;
        public String facadeImg;
        public String latitude;
        public int leasedNum;
        public String longitude;
        public String merchantAdId;
        public int merchantId;
        public String name;
        public String openEndTime;
        public String openStartTime;
        public int renTableNum;
        public List<ProductVosBean> productVos;

        /**
         * One entry of a record's productVos list; both prices are doubles.
         */
        public static class ProductVosBean {

            public int groupActivityId;
            public int groupPeople;
            public String imgUrl;
            public double marketPrice;
            public String productName;
            public double sellingPrice;
        }
    }
}
