/*
 * Shows the rental terms of a scanned device and starts a rental order with an Alipay
 * pre-authorization. The device serial number arrives as an intent extra, and getDeviceInfo
 * fetches the device's pricing to fill the cost, cap and deposit views. The submit button goes on
 * only when both agreement boxes are checked; DeviceOrderCreate then posts a signed order and
 * hands its fundAuth to the Alipay helper. A successful payment result opens ScanResultActivity
 * with the order number, and a RESULT_OK coming back from it closes this screen with RESULT_OK
 * too.
 */
package com.app.pig.home.scan.submit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.alipay.model.AliPayHelp;
import com.app.library.widget.TextViewDeleteLine;
import com.app.library.widget.pay.PayType;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.listener.ResultListener;
import com.app.pig.common.storage.device.bean.Device;
import com.app.pig.common.storage.enums.UrlType;
import com.app.pig.common.storage.web.WebStorage;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.view.PayActivity;
import com.app.pig.home.scan.bean.CreateInfoBean;
import com.app.pig.home.scan.result.ScanResultActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;

/**
 * 租借提交页面
 */

public class ChargeSubmitActivity extends PayActivity {

    @BindView(R.id.cb_user_agreement) CheckBox cbUserAgreement;// 用户协议
    @BindView(R.id.cb_authorization) CheckBox cbAuthorization;// 授权同意
    @BindView(R.id.tv_user_agreement) TextView tvUserAgreement;// 用户协议入口
    @BindView(R.id.tv_authorization) TextView tvAuthorzation;// 授权入口

    @BindView(R.id.tv_cost_info) TextView tvCostInfo;
    @BindView(R.id.tv_cash_pledge) TextViewDeleteLine tvCashPledge;// 押金
    @BindView(R.id.tv_cost) TextView tv_cost;// 费用

    @BindView(R.id.ll_submit_btn) LinearLayout ll_submit_btn;

    /**
     * Set only when order creation returns data; onPayResult reads its orderSn, so it stays null
     * until an order exists.
     */
    private CreateInfoBean infoBean;// 创建订单返回信息
    /**
     * Device details from the last getDeviceInfo response; a response without data leaves the
     * views unchanged.
     */
    private Device data;


    /**
     * Empty until initUI reads the intent extra.
     */
    private String deviceSn = "";

    /**
     * Builds the launch intent; the extra key must match the one initUI reads.
     */
    public static Intent toActivity(Context context, String deviceSn) {
        Intent intent = new Intent(context, ChargeSubmitActivity.class);
        intent.putExtra("deviceSn", deviceSn);
        return intent;
    }

    @Override
    protected void init() {
        getDeviceInfo(deviceSn);
    }

    @Override
    protected void onPay(PayType payType, String err) {

    }

    @Override
    protected void onPayResult(PayType payType, String err) {
        // An empty error counts as a successful payment, and only then is the result screen opened
        // for a result.
        if (TextUtils.isEmpty(err)) {
            startActivityForResult(ScanResultActivity.toActivity(getContext(), infoBean.orderSn), 1000);
        } else {
            showMessage(err);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_charge_info;
    }

    @Override
    protected String initTitle() {
        return getResources().getString(R.string.租借);
    }

    @Override
    protected void initUI() {
        deviceSn = getIntent().getStringExtra("deviceSn");

        tvUserAgreement.setText(Html.fromHtml("我已同意<font color='#FCBD30'>《用户协议》</font>相关内容"));
        tvAuthorzation.setText(Html.fromHtml("<b>勾选同意</b><font color='#FCBD30'>《委托扣款授权书》</font>"));

        // The deposit is always drawn struck through.
        tvCashPledge.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvCashPledge.invalidate();

        // Back in the title bar also reports RESULT_OK to the caller before finishing.
        commonTitleBar.getTitleBarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        ll_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the user agreement and the debit authorization must be checked before an
                // order is created.
                if (cbUserAgreement.isChecked() && cbAuthorization.isChecked()) {
                    DeviceOrderCreate(deviceSn);
                } else {
                    showMessage("请同意并勾选相关协议");
                }
            }
        });

        tvUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the user agreement page of type TYPE_1, with the loading view shown while
                // WebStorage works.
                WebStorage.goToWebViewActivity(getContext(), getHttpTag(), UrlType.TYPE_1.getStr(), UrlType
                        .TYPE_1.getCode(), new ResultListener() {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }
                });
            }
        });

        tvAuthorzation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the debit authorization page of type TYPE_6, with the same loading view
                // handling.
                WebStorage.goToWebViewActivity(getContext(), getHttpTag(), UrlType.TYPE_6.getStr(), UrlType
                        .TYPE_6.getCode(), new ResultListener() {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }
                });

            }
        });
    }

    /**
     * 获取设备信息
     */
    public void getDeviceInfo(String deviceSn) {
        GetParams params = new GetParams();
        params.put("deviceSn", deviceSn);
        OkGo.<LzyResponse<Device>>get("https://api.example/user/deviceOrder/deviceInfo")
                .tag(getHttpTag())
                .params(params)
                .execute(new JsonCallback<LzyResponse<Device>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Device>, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<LzyResponse<Device>> response) {
                        // A response without data returns here with no message.
                        data = response.body().data;
                        if (data == null) {
                            return;
                        }
                        // Both rentUnit and deposit empty is treated as an unknown device code.
                        if (TextUtils.isEmpty(data.rentUnit) && TextUtils.isEmpty(data.deposit)) {
                            showMessage("无效设备码！");
                        } else {
                            // Says the first five minutes are free, with a daily cap of priceLimit
                            // and a total cap of deposit; it is rendered as HTML so the word free
                            // gets its colour.
                            String s = "租借5分钟内<font color='#FF6E1C'>免费</font>，日封顶" + ValueUtil.toString(data.priceLimit) + "元，总封顶" + ValueUtil.toString(data.deposit)
                                    + "元";
                            tvCostInfo.setText(Html.fromHtml(s));

                            // A rentUnit of "1" is priced per hour and any other value per half
                            // hour; e.g. price 3 with rentUnit 2 shows 3元/半小时.
                            tv_cost.setText(ValueUtil.toString(data.price) + "元/" + ((ValueUtil.toString(data.rentUnit).equals("1")) ? "小时" : "半小时"));
                            tvCashPledge.setText(ValueUtil.toString(data.deposit) + "元");

                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<LzyResponse<Device>> response) {
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingView();
                    }
                });
    }

    /**
     * 创建订单
     */
    public void DeviceOrderCreate(String deviceSn) {
        // Common params from CacheInfo form the base; deviceSn is put before the sign is computed
        // from the map, so the signature includes it.
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("deviceSn", deviceSn);
        params.put("sign", SignUtil.postSign(params));

        // The params go as a JSON body, not as form fields.
        OkGo.<LzyResponse<CreateInfoBean>>post("https://api.example/user/deviceOrder/create")
                .tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<CreateInfoBean>>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<LzyResponse<CreateInfoBean>> response) {
                        // No loading view is shown for this request, and a response without data
                        // does nothing.
                        if (response.body().data == null) {
                            return;
                        }

                        infoBean = response.body().data;

                        // The order's fundAuth string is handed to Alipay to start the
                        // pre-authorization.
                        AliPayHelp.getInstance().pay(getContext(), infoBean.fundAuth);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<LzyResponse<CreateInfoBean>> response) {
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so RESULT_OK from any activity started for a result,
        // such as ScanResultActivity, closes this screen and passes RESULT_OK on.
        switch (resultCode) {
            case Activity.RESULT_OK:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

}
