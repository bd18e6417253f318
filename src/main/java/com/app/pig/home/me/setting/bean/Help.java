/*
 * Describes one help category from the server: its name, plus its questions with id, title,
 * creation time and top flag.
 */
package com.app.pig.home.me.setting.bean;

import java.util.List;

/**
 * 帮助中心的一个分类及其问题
 */
public class Help {
    public String categoryName;
    public List<Item> listVos;

    public static class Item {
        public int id;
        public String title;
        public String createTime;
        /**
         * 0：置顶 1：非置顶
         */
        public int isTop;
    }
}
