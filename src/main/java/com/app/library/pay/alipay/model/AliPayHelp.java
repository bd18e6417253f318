/*
 * Runs an Alipay payment by calling PayTask.payV2 on a newly started thread rather than the
 * caller's, then posts a single Boolean to the event bus. The shared instance has no state, so
 * concurrent calls are independent.
 */
package com.app.library.pay.alipay.model;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Map;

/**
 * 支付宝支付；结果（是否成功）发到"KEY_EVENT_ALIPAY_PAY"
 */
public class AliPayHelp {
    private static final AliPayHelp INSTANCE = new AliPayHelp();
    private static final String RESULT_SUCCESS = "9000";

    private AliPayHelp() {
    }

    public static AliPayHelp getInstance() {
        return INSTANCE;
    }

    public void pay(final Activity activity, final String payInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(payInfo, true);
                // True only when resultStatus equals "9000"; any other or missing status posts
                // false, and the post happens on the worker thread.
                LiveEventBus.get("KEY_EVENT_ALIPAY_PAY").post(RESULT_SUCCESS.equals(result.get("resultStatus")));
            }
        }).start();
    }
}
