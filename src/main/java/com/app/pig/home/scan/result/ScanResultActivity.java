/*
 * Shows a power bank rental that has just started and lets the user claim a merchant red envelope.
 * toActivity carries the order number, and initUI reads it and wires the buttons. initData then
 * fetches the order details by that number and fills in the merchant, device status and start
 * time. receiveRedEnvelope asks for the envelope behind a loading view and opens LuckyDialog in
 * its won or not-won form. finish always sets RESULT_OK, so the caller learns this screen closed
 * however the user left.
 */
package com.app.pig.home.scan.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.order.charge.bean.ChargeOrder;
import com.app.pig.home.me.order.charge.enums.DeviceStatus;
import com.app.pig.home.scan.bean.RedEnvelope;
import com.app.pig.home.scan.dialog.LuckyDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 租借成功：显示设备订单信息，可领取商家红包；完成或返回时结果为 RESULT_OK
 */
public class ScanResultActivity extends BaseTitleActivity {
    private static final String KEY_ORDER_SN = "KEY_ORDER_SN";

    /**
     * Set from the intent in initUI and sent as orderSn by both the detail request and the
     * envelope request.
     */
    private String mOrderSn;

    public static Intent toActivity(Context context, String orderSn) {
        Intent intent = new Intent(context, ScanResultActivity.class);
        intent.putExtra(KEY_ORDER_SN, orderSn);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    @Override
    protected String initTitle() {
        return "租借成功";
    }

    @Override
    protected void initUI() {
        mOrderSn = getIntent().getStringExtra(KEY_ORDER_SN);
        ((AppCompatTextView) findViewById(R.id.tv_order_sn)).setText("订单编号：" + ValueUtil.toString(mOrderSn));
        // The button is disabled only in onSuccess, after a reply that carries data.
        findViewById(R.id.tv_red_envelope).setOnClickListener(v -> receiveRedEnvelope());
        // Goes through the overridden finish, so Done also returns RESULT_OK.
        findViewById(R.id.tv_done).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        GetParams params = new GetParams();
        params.put("orderSn", mOrderSn);
        OkGo.<LzyResponse<ChargeOrder.Details>>get("https://api.example/user/deviceOrder/detail")
                .tag(getHttpTag())
                .params(params)
                .execute(new JsonCallback<LzyResponse<ChargeOrder.Details>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<ChargeOrder.Details>> response) {
                        ChargeOrder.Details details = response.body().data;
                        // Without details the labels keep their layout text; the order number
                        // shown comes from the intent, not from this reply.
                        if (details == null) return;
                        ((AppCompatTextView) findViewById(R.id.tv_merchant)).setText("借电商家：" + ValueUtil.toString(details.merchantName));
                        ((AppCompatTextView) findViewById(R.id.tv_device)).setText("充电宝状态：" + DeviceStatus.getStr(details.deviceStatus));
                        ((AppCompatTextView) findViewById(R.id.tv_start_time)).setText("开始时间：" + ValueUtil.toString(details.createTime));
                    }

                    @Override
                    public void onError(Response<LzyResponse<ChargeOrder.Details>> response) {
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }

    private void receiveRedEnvelope() {
        GetParams params = new GetParams();
        params.put("orderSn", mOrderSn);
        OkGo.<LzyResponse<RedEnvelope>>get("https://api.example/user/merchant/receiveRedEnvelope")
                .tag(getHttpTag())
                .params(params)
                .execute(new JsonCallback<LzyResponse<RedEnvelope>>() {
                    @Override
                    public void onStart(Request<LzyResponse<RedEnvelope>, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // OkGo calls onFinish after both success and error, so the loading view
                        // opened in onStart always closes.
                        closeLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<RedEnvelope>> response) {
                        RedEnvelope envelope = response.body().data;
                        // A reply without data leaves the button enabled, so the claim can be
                        // tried again.
                        if (envelope == null) return;
                        // Disabled before the dialog opens, so this screen sends no further claim
                        // for the order.
                        findViewById(R.id.tv_red_envelope).setEnabled(false);
                        // The 1 or 0 argument selects the dialog's form: for example, amount 2.5
                        // opens form 1 showing 2.5, while amount 0 opens form 0 with no amount.
                        if (envelope.amount > 0) {
                            new LuckyDialog(getContext(), R.style.LuckyDialogTheme, 1, envelope.merchantAdId,
                                    envelope.merchantId, envelope.amount).show();
                        } else {
                            new LuckyDialog(getContext(), R.style.LuckyDialogTheme, 0, envelope.merchantAdId,
                                    envelope.merchantId).show();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<RedEnvelope>> response) {
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }

    @Override
    public void finish() {
        // 订单已开始，无论怎样离开都告知提交页关闭
        setResult(Activity.RESULT_OK);
        // setResult has to come before super.finish, because the result is read once the activity
        // finishes.
        super.finish();
    }
}
