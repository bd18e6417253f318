/*
 * Holds one page of system messages; each record carries an id, title, content and creation time
 * in public fields.
 */
package com.app.other.mall_other.mall_adapter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一页系统消息
 */
public class SysMessageBean {
    public List<RecordsBean> records;

    /**
     * 一条系统消息；作为Intent参数传递，所以可序列化
     */
    public static class RecordsBean implements Serializable {
        public int id;
        public String title;
        public String content;
        public String createTime;
    }
}
