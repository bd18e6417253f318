/*
 * Shows the details of one charge order and refreshes them after payment. initData registers the
 * pay-result observers, reads the order code from the intent and starts a refresh. The refresh
 * runs request, a GET keyed by orderSn, whose result goes to parseData. parseData keeps the raw
 * record in orderDetails and mPayPrice, builds display strings into a ChargeOrderDetails, and
 * fillViewData writes them into the bound views, switching rows by payment status. The pay button
 * only shows its notice once a record has loaded, and a pay-success event opens the result screen
 * and reloads the details.
 */
package com.app.pig.home.me.order.charge;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.RefreshTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.alipay.bean.AliPayItem;
import com.app.library.pay.alipay.model.AliPayHelp;
import com.app.library.utils.StringUtil;
import com.app.library.widget.XDialog;
import com.app.library.widget.pay.PayType;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.pay.PayStorage;
import com.app.pig.common.utils.PassWordUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.mall.activity.PayResultActivity;
import com.app.pig.home.me.order.charge.bean.ChargeOrder;
import com.app.pig.home.me.order.charge.bean.ChargeOrderDetails;
import com.app.pig.home.me.order.charge.enums.ChargeOrderStatus;
import com.app.pig.home.me.order.charge.enums.DeviceStatus;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

public class ChargeOrderDetailsActivity extends RefreshTitleActivity {

    /**
     * Extra key for the order code: newIntent writes it and initData reads it into mOrderId.
     */
    private static String KEY_DATA = "KEY_DATA";

    public static Intent newIntent(Context context, String data) {
        Intent intent = new Intent(context, ChargeOrderDetailsActivity.class);
        intent.putExtra(KEY_DATA, data);
        return intent;
    }

    @BindView(R.id.tv_order_num)
    AppCompatTextView tv_order_num;
    @BindView(R.id.tv_order_status)
    AppCompatTextView tv_order_status;
    @BindView(R.id.tv_order_code)
    AppCompatTextView tv_order_code;
    @BindView(R.id.tv_charging_treasure_id)
    AppCompatTextView tv_charging_treasure_id;
    @BindView(R.id.tv_lending_address)
    AppCompatTextView tv_lending_address;
    @BindView(R.id.tv_lending_businesses)
    AppCompatTextView tv_lending_businesses;
    @BindView(R.id.tv_power_bank_status)
    AppCompatTextView tv_power_bank_status;
    @BindView(R.id.tv_pay_status)
    AppCompatTextView tv_pay_status;
    @BindView(R.id.tv_order_time)
    AppCompatTextView tv_order_time;
    @BindView(R.id.tv_start_date)
    AppCompatTextView tv_start_date;

    @BindView(R.id.tv_end_date)
    AppCompatTextView tv_end_date;
    @BindView(R.id.tv_rental_amount)
    AppCompatTextView tv_rental_amount;
    @BindView(R.id.tv_charging_standard)
    AppCompatTextView tv_charging_standard;
    @BindView(R.id.tv_using_length)
    AppCompatTextView tv_using_length;
    @BindView(R.id.tv_order_price)
    AppCompatTextView tv_order_price;
    @BindView(R.id.tv_accounting_rules)
    AppCompatTextView tv_accounting_rules;
    @BindView(R.id.tv_pay_method)
    AppCompatTextView tv_pay_method;
    @BindView(R.id.tv_total_money)
    AppCompatTextView tv_total_money;
    @BindView(R.id.lay_money)
    RelativeLayout lay_money;
    @BindView(R.id.lay_end_date)
    RelativeLayout lay_end_date;
    @BindView(R.id.lay_rental_amount)
    RelativeLayout lay_rental_amount;
    @BindView(R.id.lay_pay_method)
    RelativeLayout lay_pay_method;
    @BindView(R.id.v_divider_1)
    View v_divider_1;
    @BindView(R.id.v_divider_2)
    View v_divider_2;

    int colorWaitPaid;
    int colorAlreadyPaid;
    String mOrderId;

    @Override
    protected void onRefreshData() {
        request();
    }

    @Override
    protected String initTitle() {
        return "充电详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_charge_order_details;
    }

    @Override
    protected void initUI() {
        // The colors are resolved only on the first call, with 0 meaning not yet loaded. Both
        // fields are set together, so checking one is enough.
        if (0 == colorWaitPaid) {
            colorWaitPaid = getResources().getColor(R.color.color_order_status_waiting);
            colorAlreadyPaid = getResources().getColor(R.color.color_text_hint);
        }
    }

    @Override
    protected void initData() {

        initEvent();
        // Must be assigned before the refresh is started, because request reads mOrderId as
        // orderSn.
        mOrderId = getIntent().getStringExtra(KEY_DATA);
        getRefreshLayout().autoRefresh();

    }

    @OnClick({R.id.tv_to_pay})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_to_pay: {
                // orderDetails stays null until parseData has taken a record, so the button does
                // nothing before the first successful load.
                if (null != orderDetails) {
                    showDialog();
                }
                break;
            }
        }
    }


    private void initEvent() {
        // Null events are ignored. True reaches onPayResult with a null message, which means
        // success; false passes a failure text. onPayResult does not use the pay type.
        LiveEventBus.get("KEY_EVENT_WX_PAY", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (null == aBoolean) {
                    return;
                }
                if (aBoolean) {
                    onPayResult(PayType.WECHAT, null);
                } else {
                    onPayResult(PayType.WECHAT, "支付失败");
                }
            }
        });

        LiveEventBus.get("KEY_EVENT_ALIPAY_PAY", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (null == aBoolean) {
                    return;
                }
                if (aBoolean) {
                    onPayResult(PayType.ALIPAY, null);
                } else {
                    onPayResult(PayType.ALIPAY, "支付失败");
                }
            }
        });
    }
    /**
     * Amount shown on the pay result screen, taken from the loaded record's money in parseData or
     * parseViewData.
     */
    String mPayPrice;

    private void onPayResult(PayType payType, String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            // Reloading after success updates the status, the rows and the colors shown by
            // fillViewData.
            startActivity(PayResultActivity.newIntent(getContext(), mPayPrice, -1));
            getRefreshLayout().autoRefresh();
        } else {
            showMessage(errMsg);
        }
    }


    private void fillViewData(ChargeOrderDetails details) {

        // Wait-pay shows the total money row and the second divider and hides the pay method. Paid
        // does the opposite. Any other status leaves these views and the status color as they
        // were.
        switch (details.orderStatus) {
            case WAIT_PAY: {
                //以下为待支付状态
                tv_order_status.setTextColor(colorWaitPaid);
                tv_order_status.setText(ChargeOrderStatus.WAIT_PAY.getStr());
                lay_pay_method.setVisibility(View.GONE);
                lay_money.setVisibility(View.VISIBLE);
                // totalPrice has already been through toHump in parseData, and it is formatted
                // again here for display.
                tv_total_money.setText(ValueUtil.toHump(details.totalPrice, true));
                v_divider_1.setVisibility(View.GONE);
                v_divider_2.setVisibility(View.VISIBLE);
                break;
            }
            case ALREADY_PAY: {
                //以下为已支付状态
                tv_order_status.setTextColor(colorAlreadyPaid);
                tv_order_status.setText(ChargeOrderStatus.ALREADY_PAY.getStr());
                lay_pay_method.setVisibility(View.VISIBLE);
                lay_money.setVisibility(View.GONE);
                tv_pay_method.setText(details.PayMethod);
                v_divider_1.setVisibility(View.VISIBLE);
                v_divider_2.setVisibility(View.GONE);
                break;
            }
        }

        tv_order_num.setText(details.orderNum);
        tv_order_code.setText(details.orderCode);
        tv_charging_treasure_id.setText(details.ChargingTreasureId);
        tv_lending_address.setText(details.LendingAddress);
        tv_lending_businesses.setText(details.LendingBusinesses);
        tv_power_bank_status.setText(details.PowerBankStatus);
        tv_pay_status.setText(details.orderStatus.getStr());
        tv_order_time.setText(details.orderTime);
        tv_start_date.setText(details.StartDate);

        tv_end_date.setText(details.EndDate);
        // Each optional row is hidden when its text is empty. parseData gives rentalMoney an empty
        // string when money is 0, so that row hides too.
        lay_end_date.setVisibility(TextUtils.isEmpty(details.EndDate) ? View.GONE : View.VISIBLE);
        tv_rental_amount.setText(details.rentalMoney);
        lay_rental_amount.setVisibility(TextUtils.isEmpty(details.rentalMoney) ? View.GONE : View.VISIBLE);

        tv_charging_standard.setText(details.ChargingStandard);
        tv_using_length.setText(details.UsingLength);
        tv_order_price.setText(details.countPrice);
        tv_accounting_rules.setText(details.AccountingRules);

    }

    private ChargeOrder.Details orderDetails;

    private void parseData(ChargeOrder.Details item) {
        if (null == item) {
            return;
        }

        // Keeps the raw record for the pay button check and for parseViewData, and keeps its money
        // as the price sent to the result screen.
        orderDetails = item;
        mPayPrice = String.valueOf(item.money);

        ChargeOrderDetails details = new ChargeOrderDetails();
        // Here the label is joined straight to the code without the colon used in the list screen;
        // orderCode below keeps the bare code.
        details.orderNum = "订单编号" + StringUtil.toString(item.orderCode);
        details.orderStatus = ChargeOrderStatus.getStatusEnum(item.payStatus);
        details.orderCode = StringUtil.toString(item.orderCode);
        details.ChargingTreasureId = ValueUtil.toString(item.tranCode);
        details.LendingAddress = ValueUtil.toString(item.merchantAddress);
        details.LendingBusinesses = ValueUtil.toString(item.merchantName);
        details.PowerBankStatus = DeviceStatus.getStr(item.deviceStatus);
        details.orderTime = ValueUtil.toString(item.createTime);
        // The order time and the start date both come from createTime.
        details.StartDate = ValueUtil.toString(item.createTime);
        details.EndDate = ValueUtil.toString(item.returnTime);
        // money 3 gives "¥3"; money 0 gives "" and hides the rental row.
        details.rentalMoney = item.money == 0 ? "" : "¥" + item.money;

        String deposit = item.deposit + "元";
        // rentUnit "1" means hourly, and any other value, null included, falls to half-hourly:
        // price 2 with rentUnit "1" gives "2元/小时".
        String price = item.price + "元" + ("1".equals(item.rentUnit) ? "/小时" : "/半小时");

        String limit = "1".equals(item.rentUnit) ? "小时" : "半小时";

        // With price 2, rentUnit "1" and deposit 99 this gives "5分钟内免费,2元/小时；不足1小时按1小时计费；总封顶99元。"
        String roles = "5分钟内免费," + price + "；不足1" + limit + "按1" + limit + "计费；总封顶" + deposit + "。";

        details.ChargingStandard = price;
        details.UsingLength = StringUtil.toString(item.chargingTime);
        // payType 2 and 1 get their own labels; every other value gets the unpaid label.
        details.PayMethod = (item.payType == 2 ? "支付宝" : (item.payType == 1 ? "微信" : "未支付"));
        details.countPrice = item.realMoney + "元";
        details.AccountingRules = roles;

        // Built from realMoney, while mPayPrice above uses money, so the total shown and the price
        // sent to the result screen come from different fields.
        details.totalPrice = ValueUtil.toHump(String.valueOf(item.realMoney), true).toString();

        fillViewData(details);
    }

    private void request() {

        GetParams params = new GetParams();
        // mOrderId comes from the intent extra, so its value is whatever the caller put in
        // newIntent.
        params.put("orderSn", mOrderId);
        GetRequest request = OkGo.<LzyResponse<ChargeOrder.Details>>get("https://app-server.example/user/deviceOrder/detail").tag(getHttpTag());
        request.params(params).execute(new JsonCallback<LzyResponse<ChargeOrder.Details>>() {
            @Override
            public void onStart(Request<LzyResponse<ChargeOrder.Details>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Called in onFinish so the refresh indicator stops after both success and error.
                refreshComplete();
            }

            @Override
            public void onSuccess(Response<LzyResponse<ChargeOrder.Details>> response) {
                // A response with no data leaves the views and orderDetails as they were.
                if (null == response.body().data) {
                    return;
                }
                parseData(response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<ChargeOrder.Details>> response) {
                super.onError(response);
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    /**
     * One-button notice with an empty negative text; both callbacks only cancel the dialog.
     */
    private void showDialog() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_only_text, null);
        AppCompatTextView tvContent = contentView.findViewById(R.id.tv_content);
        tvContent.setText("请自行前往支付宝完成相关订单支付");
        new XDialog(getContext()).setView(contentView, "确定", "",
                false, new XDialog.ResultBack() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        dialog.cancel();
                    }

                    @Override
                    public void onNegative(AlertDialog dialog) {
                        dialog.cancel();
                    }
                });
    }

    /**
     * Needs orderDetails to be loaded: it reads orderCode and money straight from the saved record
     * rather than from display text.
     */
    private void parseViewData() {
        String orderId = String.valueOf(orderDetails.orderCode);
        mPayPrice = String.valueOf(orderDetails.money);

        toPay(orderId);
    }

    /**
     * Creates an Alipay pay order for orderId through PayStorage, with the loading view shown
     * between onStart and onFinish. On success it hands the returned payInfo to AliPayHelp.
     */
    private void toPay(String orderId) {
        PayStorage.createPayOrder(getContext(), getHttpTag(), "https://app-server.example/user/deviceOrder/toPay", PayType.ALIPAY, orderId, new HttpCallBack<Object>() {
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
                AliPayItem ali = PayStorage.parseData(response, PayType.ALIPAY).aliPayItem;
                AliPayHelp.getInstance().pay(getContext(), ali.payInfo);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                showMessage(NetErrUtil.parse(response));
                // The same parsed error text is shown to the user and also passed to
                // PassWordUtil.parserNetErr.
                PassWordUtil.parserNetErr(getContext(), NetErrUtil.parse(response));
            }
        });
    }
}
