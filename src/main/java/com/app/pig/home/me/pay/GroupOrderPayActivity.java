/*
 * Pays for a group-buy order under a deadline. init shows the amount, starts a countdown from
 * KEY_TIME (0 if the extra is missing) and loads the balance. When the countdown ends, isTimeOut
 * is set, and after that onPay ignores every tap. The request, the dispatch by pay type and the
 * error handling follow the charge order flow. Here, though, the order id stays a string, and
 * success opens PayResultActivity with the amount and the group id before closing.
 */
package com.app.pig.home.me.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.widget.pay.PayType;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.notify.PayResultNotify;
import com.app.pig.common.storage.pay.PayStorage;
import com.app.pig.common.utils.PassWordUtil;
import com.app.pig.common.view.PayActivity;
import com.app.pig.home.mall.activity.PayResultActivity;
import com.lzy.okgo.model.Response;

public class GroupOrderPayActivity extends OrderPayActivity {
    private static final String KEY_ID = "KEY_ID";
    private static final String KEY_MONEY = "KEY_MONEY";
    private static final String KEY_TIME = "KEY_TIME";
    private static final String KEY_GROUP_ID = "KEY_GROUP_ID";

    /**
     * Only the countdown listener sets this. Once true it stays true for the life of the activity
     * and blocks any further payment.
     */
    private boolean isTimeOut;

    /**
     * time is stored as a long and groupId as an int, and showPayResult reads the group id back
     * with -1 as the default.
     */
    public static Intent newIntent(Context context, String id, String money, long time, int groupId) {
        Intent intent = new Intent(context, GroupOrderPayActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_MONEY, money);
        intent.putExtra(KEY_TIME, time);
        intent.putExtra(KEY_GROUP_ID, groupId);
        return intent;
    }

    @Override
    protected void init() {
        setMoneyText(getIntent().getStringExtra(KEY_MONEY));
        // The first text says the order is cancelled, and the last two ask the user to pay within
        // the time or the order is cancelled automatically. The listener is the only thing that
        // marks the order expired.
        setTimeText(getIntent().getLongExtra(KEY_TIME, 0),
                "订单已取消",
                new PayActivity.TimeListener() {
                    @Override
                    public void onFinish() {
                        isTimeOut = true;
                    }
                },
                "请在",
                "内完成支付，过时订单将自动取消");
        getBalance();
    }

    @Override
    protected void onPay(PayType payType, String password) {
        // After expiry no request is sent, not even one for a different pay type.
        if (isTimeOut) {
            return;
        }
        // The id goes through as the raw string, with no integer parsing, unlike the charge order.
        createPayOrder(payType, getIntent().getStringExtra(KEY_ID), password);
    }

    @Override
    protected void onPayResult(PayType payType, String msg) {
        // An empty msg is treated as success, and any other text is shown without leaving the
        // screen.
        if (TextUtils.isEmpty(msg)) {
            showPayResult();
        } else {
            showMessage(msg);
        }
    }

    private void createPayOrder(final PayType payType, String orderId, String... paras) {
        PayStorage.createPayOrder(getContext(), getHttpTag(),
                "https://app-server.example/user/order/toPay", payType, orderId, new HttpCallBack<Object>() {

                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        PayStorage.Result result = PayStorage.parseData(response, payType);

                        // WALLET completes on the server response alone, while WECHAT and ALIPAY
                        // leave the final outcome to onPayResult.
                        switch (payType) {
                            case WALLET:
                                showPayResult();
                                break;

                            case WECHAT:
                                goToWeChatPage(result.wxItem);
                                break;

                            case ALIPAY:
                                goToAliPay(result.aliPayItem);
                                break;
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        // The parsed error is shown, the password dialog is reset for another try,
                        // and the same text is passed to PassWordUtil.
                        showMessage(NetErrUtil.parse(response));
                        resetPassWordDialog();
                        PassWordUtil.parserNetErr(getContext(), NetErrUtil.parse(response));
                    }
                }, paras);
    }

    private void showPayResult() {
        PayResultNotify.sendNotify(true);
        // The money string is passed as received, and the group id falls back to -1 when the extra
        // is absent.
        startActivity(PayResultActivity.newIntent(getContext(), getIntent().getStringExtra(KEY_MONEY), getIntent().getIntExtra(KEY_GROUP_ID, -1)));
        finish();
    }
}
