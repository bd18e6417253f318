/*
 * Holds one shop's name, read directly or through getName.
 */
package com.app.other.entity;

/**
 * 商家列表中的一个商家
 */
public class Shop_Index {
    public String name;

    public String getName() {
        return name;
    }
}
