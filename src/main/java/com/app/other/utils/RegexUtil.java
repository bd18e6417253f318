/*
 * Validates amount text against a decimal pattern and a positive-value check.
 */
package com.app.other.utils;

import android.text.TextUtils;

public class RegexUtil {

    /**
     * 是否为有效金额：大于0，最多两位小数，例如"12"、"0.5"、"3.25"
     */
    public static boolean checkPice(String text) {
        // Leading zeros such as "01" fail the pattern. "0" and "0.00" pass it, and the parse below
        // then rejects them.
        if (TextUtils.isEmpty(text) || !text.matches("^(0|[1-9]\\d*)(\\.\\d{1,2})?$")) {
            return false;
        }
        return Double.parseDouble(text) > 0;
    }
}
