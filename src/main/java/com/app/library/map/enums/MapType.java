/*
 * Location source choices; it has one value.
 */
package com.app.library.map.enums;

/**
 * 定位来源
 */
public enum MapType {
    TC_TYPE
}
