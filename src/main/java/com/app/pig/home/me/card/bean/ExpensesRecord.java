/*
 * Holds one page of records as a list of Item entries, each with its open type, card name and
 * time.
 */
package com.app.pig.home.me.card.bean;

import java.util.List;

/**
 * 会员卡消费记录（一页）
 */
public class ExpensesRecord {

    public List<Item> records;

    public static class Item {
        /**
         * 0：购买 1：兑换
         */
        public int openType;
        public String vipCardName;
        public String createTime;
    }
}
