/*
 * Adds a wallet balance lookup to the payment screen base class. Subclasses decide when to call
 * getBalance, which fetches the balance and writes it into the wallet label.
 */
package com.app.pig.home.me.pay;

import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.wallet.WalletStorage;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.view.PayActivity;
import com.lzy.okgo.model.Response;

/**
 * 订单支付：在支付中心的基础上显示钱包余额
 */
public abstract class OrderPayActivity extends PayActivity {

    /**
     * 获取钱包余额
     */
    protected void getBalance() {
        // onStart and onFinish are left empty, so the lookup runs without a loading view.
        WalletStorage.request(getHttpTag(), new HttpCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                // When the reply carries no balance, the wallet label keeps its current text;
                // otherwise the value is formatted by ValueUtil.toDecimal and prefixed with the
                // remaining-balance label.
                if (response.body().data == null) {
                    return;
                }
                setWalletText("剩余:¥" + ValueUtil.toDecimal(response.body().data));
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
}
