/*
 * One area entry: an id, a name, and coordinates kept as strings.
 */
package com.app.library.widget.dialog.bean;

/**
 * 区域（省、市、区、镇）
 */
public class ViewData {
    public int id;
    public String name;
    public String longitude;
    public String latitude;
}
