/*
 * Converts any value to its string form, turning null into an empty string.
 */
package com.app.library.utils;

public class StringUtil {

    /**
     * null转为空串
     */
    public static String toString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
