/*
 * Shows the user's charge orders as a paged pull-to-refresh list, with pay results coming in over
 * the event bus. onViewCreated registers the pay-result observers, wires row clicks and starts a
 * refresh. A refresh resets pageNo to 1 and a load-more advances it; both call request, which
 * posts a signed page query and hands the returned records to fillViewData. fillViewData turns
 * each record into display text, replacing the adapter's data for page 1 and appending for later
 * pages. A successful pay event opens the pay result screen with mPayPrice and reloads the list
 * from page 1.
 */
package com.app.pig.home.me.order.charge;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.alipay.bean.AliPayItem;
import com.app.library.pay.alipay.model.AliPayHelp;
import com.app.library.widget.XDialog;
import com.app.library.widget.pay.PayType;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.pay.PayStorage;
import com.app.pig.common.utils.PassWordUtil;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.mall.activity.PayResultActivity;
import com.app.pig.home.me.order.charge.adapter.ChargeOrderAdapter;
import com.app.pig.home.me.order.charge.bean.ChargeOrder;
import com.app.pig.home.me.order.charge.enums.ChargeOrderStatus;
import com.app.pig.home.me.order.charge.enums.DeviceStatus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public class ChargeOrderActivity extends RefreshRcvTitleActivity {
    /**
     * Sent as pageSize and compared with the returned record count, so a page holding fewer than
     * 10 records marks the end of the list.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 1-based page counter; request receives it by value, so its callbacks keep the page they
     * asked for even if this field changes meanwhile.
     */
    private int pageNo = 1;

    @BindView(R.id.iv_type)
    AppCompatImageView ivType;

    public static Intent newIntent(Context context) {
        return new Intent(context, ChargeOrderActivity.class);
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new ChargeOrderAdapter();
    }

    @Override
    protected void onViewCreated() {
        initPayEvent();
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The cast holds because fillViewData is the only code shown that puts data into
                // the adapter, and it adds only ViewData.
                final ChargeOrderAdapter.ViewData item = (ChargeOrderAdapter.ViewData) adapter.getData().get(position);
                if (id == R.id.lay_item) {
                    startActivity(ChargeOrderDetailsActivity.newIntent(ChargeOrderActivity.this, item.orderId));
                } else if (id == R.id.tv_to_pay) {
                    // The pay button only shows an informational dialog here; it does not call
                    // toPay.
                    showDialog();
                }
            }
        });
        getRefreshLayout().autoRefresh();
    }

    /**
     * Price shown on the pay result screen; it is only assigned in parseViewData.
     */
    String mPayPrice;

    @Override
    protected void onRefreshData() {
        pageNo = 1;
        request(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onLoadMoreData() {
        // Pre-increment: after page 1 has loaded, the next load-more asks for page 2.
        request(++pageNo, PAGE_SIZE);
    }

    @Override
    protected String initTitle() {
        return "充电订单";
    }

    /**
     * 监听结果
     */
    private void initPayEvent() {
        // Both observers follow the activity's lifecycle and ignore null. True reaches onPayResult
        // with a null message, which means success. False passes a failure text. onPayResult does
        // not use payType.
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

    private void onPayResult(PayType payType, String errMsg) {
        // An empty message means success. The result screen gets mPayPrice and -1, and the refresh
        // reloads page 1 so the paid order shows its new status.
        if (TextUtils.isEmpty(errMsg)) {
            startActivity(PayResultActivity.newIntent(getContext(), mPayPrice, -1));
            getRefreshLayout().autoRefresh();
        } else {
            showMessage(errMsg);
        }
    }


    /**
     * A null page, or an empty later page, leaves the adapter untouched; an empty page 1 clears it.
     */
    private void fillViewData(int pageNo, List<ChargeOrder.Item> data) {
        if (null == data || (data.isEmpty() && pageNo > 1)) {
            return;
        }
        List<ChargeOrderAdapter.ViewData> list = new ArrayList<>();
        for (ChargeOrder.Item item : data) {
            ChargeOrderAdapter.ViewData viewData = new ChargeOrderAdapter.ViewData();

            // orderId holds the bare code that is passed to the details screen. orderNum adds a
            // 5-character label, which parseViewData strips with substring(5): "订单编号：123" gives
            // "123".
            viewData.orderId = ValueUtil.toString(item.orderCode);

            viewData.orderNum = "订单编号：" + ValueUtil.toString(item.orderCode);
            viewData.orderStatus = ChargeOrderStatus.getStatusEnum(item.payStatus);
            viewData.deviceStatus = DeviceStatus.getStatusEnum(item.deviceStatus);
            viewData.orderStartDate = ValueUtil.toString(item.createTime);
            viewData.orderAddress = ValueUtil.toString(item.merchantAddress);
            viewData.orderEndDate = ValueUtil.toString(item.chargingTime);
            // The price text ends in a one-character unit that parseViewData cuts off again, so
            // "12.5元" gives "12.5".
            viewData.orderPrice = item.money + "元";
            list.add(viewData);
        }


        // Page 1 replaces the adapter's data, so an empty first page clears old rows; later pages
        // append.
        if (pageNo == 1) {
            getAdapter().setNewData(list);
        } else {
            getAdapter().addData(list);
        }

    }


    private void request(final int pageNo, final int pageSize) {

        PostParams params = new PostParams();
        params.put("sysType", CacheInfo.getSysType());
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // The signature is computed from params after the other three entries are in it, so it is
        // added last.
        params.put("sign", SignUtil.postSign(params));

        PostRequest request = OkGo.<LzyResponse<ChargeOrder>>post("https://app-server.example/user/deviceOrder/list").tag(getHttpTag());
        request.upJson(params.toJson()).execute(new JsonCallback<LzyResponse<ChargeOrder>>() {
            @Override
            public void onStart(Request<LzyResponse<ChargeOrder>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, so the empty-record view matches whatever the
                // adapter holds once the request settles.
                ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0, R.mipmap.comm_no_record, "暂无记录", "");
            }

            @Override
            public void onSuccess(Response<LzyResponse<ChargeOrder>> response) {
                ChargeOrder bean = response.body().data;
                // A missing page, or an empty later page, means nothing more to load.
                if (null == bean || null == bean.records || (bean.records.isEmpty() && pageNo > 1)) {
                    loadFinish();
                    return;
                }

                fillViewData(pageNo, bean.records);

                // Counted only after the null and empty-page checks above, so records is non-null
                // here.
                int size = bean.records.size();
                if (pageNo == 1) {
                    refreshComplete();
                } else {
                    loadComplete();
                }
                // A short page ends paging: 7 records against a size of 10 calls loadFinish after
                // loadComplete.
                if (size < pageSize) {
                    loadFinish();
                }
            }

            @Override
            public void onError(Response<LzyResponse<ChargeOrder>> response) {
                super.onError(response);
                showMessage(NetErrUtil.parse(response));
                // On any network error, loadFinish is called after the message is shown.
                loadFinish();
            }
        });
    }

    /**
     * One-button notice: the negative text is empty, and both callbacks only cancel the dialog.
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
     * Gets the order id and price back from the display strings by undoing the prefix and suffix
     * added in fillViewData, then starts payment. It needs item built by fillViewData; other text
     * would be cut wrongly.
     */
    private void parseViewData(ChargeOrderAdapter.ViewData item) {
        String orderId = item.orderNum.substring(5);
        mPayPrice = item.orderPrice.substring(0, item.orderPrice.length() - 1);

        toPay(orderId);
    }

    /**
     * Requests an Alipay order from the server through PayStorage, with the loading view shown
     * between onStart and onFinish. On success it passes the returned payInfo to AliPayHelp.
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
                // The same parsed error text is shown as a message and is also given to
                // PassWordUtil.parserNetErr.
                PassWordUtil.parserNetErr(getContext(), NetErrUtil.parse(response));
            }
        });
    }
}
