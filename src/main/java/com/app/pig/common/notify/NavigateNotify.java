/*
 * Posts a bottom-indicator tab choice on the navigate event channel, so any subscriber to that key
 * receives the Indicator value.
 */
package com.app.pig.common.notify;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class NavigateNotify {

    public enum Indicator {
        ONE,//扫一扫
        TWO,//联盟
        THREE,//商城
        FOUR,//订单
        FIVE//账户
    }

    public static void sendNotify(Indicator indicator) {
        LiveEventBus
                .get(EventKey.KEY_EVENT_NAVIGATE_INDICATOR)
                .post(indicator);
    }
}
