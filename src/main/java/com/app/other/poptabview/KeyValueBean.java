/*
 * Pairs a key with a display value for one dropdown row. Either field may be null, and the
 * no-argument constructor lets a caller fill the fields through setters.
 */
package com.app.other.poptabview;

/**
 * 下拉列表的一项：key为选中后回传的值，value为显示的文字
 */
public class KeyValueBean {
    private String key;
    private String value;

    public KeyValueBean() {
    }

    public KeyValueBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
