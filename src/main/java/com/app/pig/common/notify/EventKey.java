/*
 * String keys that name LiveEventBus channels; the value of each key is its own name.
 */
package com.app.pig.common.notify;

public class EventKey {
    public static final String KEY_EVENT_PAY_RESULT = "KEY_EVENT_PAY_RESULT";

    /**
     * 提供主页面底部指示器导航使用
     */
    public static final String KEY_EVENT_NAVIGATE_INDICATOR = "KEY_EVENT_NAVIGATE_INDICATOR";


    public static final String KEY_EVENT_ORDER_REFRESH = "KEY_EVENT_ORDER_REFRESH";
}
