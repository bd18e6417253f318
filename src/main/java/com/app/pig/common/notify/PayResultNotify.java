/*
 * Posts the payment outcome on the pay-result key of LiveEventBus for observers of that key.
 */
package com.app.pig.common.notify;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class PayResultNotify {

    /**
     * 通知支付结果（true为支付成功）
     */
    public static void sendNotify(boolean isSuccess) {
        LiveEventBus
                .get(EventKey.KEY_EVENT_PAY_RESULT)
                .post(isSuccess);
    }
}
