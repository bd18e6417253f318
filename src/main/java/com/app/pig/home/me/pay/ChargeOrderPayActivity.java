/*
 * Pays for a charge order. The intent carries the order id and the amount; init shows the amount
 * and loads the balance, and onPay posts the order with the chosen pay type and password. On
 * success, a wallet payment ends at once, while WeChat and Alipay receive the parsed item for
 * their own page, and their outcome arrives through onPayResult. Every success path broadcasts a
 * positive PayResultNotify and closes the screen.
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
import com.app.pig.common.utils.ValueUtil;
import com.lzy.okgo.model.Response;

public class ChargeOrderPayActivity extends OrderPayActivity {
    private static final String KEY_ID = "KEY_ID";
    private static final String KEY_MONEY = "KEY_MONEY";


    /**
     * Both extras are strings, and the id must be decimal integer text because onPay parses it,
     * for example "42" becomes order 42.
     */
    public static Intent newIntent(Context context, String id, String money) {
        Intent intent = new Intent(context, ChargeOrderPayActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_MONEY, money);
        return intent;
    }

    @Override
    protected void init() {
        setMoneyText(ValueUtil.toString(getIntent().getStringExtra(KEY_MONEY)));
        getBalance();
    }

    @Override
    protected void onPay(PayType payType, String password) {
        String orderId = getIntent().getStringExtra(KEY_ID);
        // A missing or empty id sends no request, so the pay tap does nothing.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        createPayOrder(payType, Integer.parseInt(orderId), password);
    }

    @Override
    protected void onPayResult(PayType payType, String msg) {
        // An empty msg counts as success and takes the same path as a finished wallet payment,
        // while any text is only shown to the user.
        if (TextUtils.isEmpty(msg)) {
            showPayResult();
        } else {
            showMessage(msg);
        }
    }

    /**
     * paras carries the password, which is forwarded as the trailing arguments of
     * PayStorage.createPayOrder.
     */
    private void createPayOrder(final PayType payType, int orderId, String... paras) {
        PayStorage.createPayOrder(getContext(), getHttpTag(),
                "https://app-server.example/user/deviceOrder/toPay", payType, orderId, new HttpCallBack<Object>() {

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
                        // Only the WeChat and Alipay branches use the parsed result, because a
                        // wallet payment needs nothing further from it.
                        PayStorage.Result result = PayStorage.parseData(response, payType);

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
                        // The same parsed error text is shown, the password dialog is reset so the
                        // user can enter it again, and the text then goes to PassWordUtil.
                        showMessage(NetErrUtil.parse(response));
                        resetPassWordDialog();
                        PassWordUtil.parserNetErr(getContext(), NetErrUtil.parse(response));
                    }
                }, paras);
    }

    /**
     * Unlike the group order flow, no result page opens here: the notify is sent and the screen
     * closes.
     */
    private void showPayResult() {
        PayResultNotify.sendNotify(true);
        finish();
    }
}
