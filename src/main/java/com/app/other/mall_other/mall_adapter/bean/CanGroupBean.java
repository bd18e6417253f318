/*
 * Holds one page of joinable group-buying teams as a records list, each entry with the leader's
 * portrait and nickname, the people still missing and the end time. Entries can be passed between
 * pages on their own.
 */
package com.app.other.mall_other.mall_adapter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 可参与的拼团（与GroupList是同一接口的数据）
 */
public class CanGroupBean {
    /**
     * May be null when the payload has no records; getRecords returns the field as it is.
     */
    public List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * 一个正在进行的团；作为Intent参数传递，所以可序列化
     */
    public static class RecordsBean implements Serializable {
        /**
         * Identifies the team; it is exposed only through getGroupId.
         */
        public int groupId;
        public String portrait;//团长头像
        public String nickName;//团长昵称
        public int lastPeopleNum;//还差人数
        public long lastTime;//结束时间（秒）

        public int getGroupId() {
            return groupId;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getNickName() {
            return nickName;
        }

        public int getLastPeopleNum() {
            return lastPeopleNum;
        }

        public long getLastTime() {
            return lastTime;
        }
    }
}
