/*
 * Posts true on the order-refresh key of LiveEventBus, so observers of that key can reload order
 * data.
 */
package com.app.pig.common.notify;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class OrderRefreshNotify {

    /**
     * 通知订单数据已变化（观察者忽略null，所以发送true）
     */
    public static void sendNotify() {
        LiveEventBus
                .get(EventKey.KEY_EVENT_ORDER_REFRESH)
                .post(true);
    }
}
