/*
 * Deserialized page of joinable groups returned by the group-list request; each record describes
 * one open group.
 */
package com.app.pig.common.storage.goods.bean;

import java.util.List;

/**
 * Title: 可参与的拼团
 */
public class GroupList {

    public List<Item> records;

    public static class Item {
        public int groupId;
        public String portrait;//团长头像
        public String nickName;//团长昵称
        public int lastPeopleNum;//还差人数
        public long lastTime;//结束时间（秒）
    }
}
