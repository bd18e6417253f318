/*
 * Shows the outcome of a code verification as a list of rows in a recycler adapter: a header, the
 * goods, an optional count row and the code. On creation it reads the VerifyResult passed in
 * through newIntent, builds the rows and turns pull-to-refresh off; no network request is made on
 * that path. Two other chains build the same row layout from server data. requestOrderDetails
 * fetches the order and then its merchant. requestCouponsDetails fetches the coupon and then its
 * merchant. Tapping tv_verify returns to the code-entry screen.
 */
package com.app.pig.home.me.workbench;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.coupons.CouponsStorage;
import com.app.pig.common.storage.coupons.bean.Coupons;
import com.app.pig.common.storage.merchant.MerchantStorage;
import com.app.pig.common.storage.merchant.bean.Merchant;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.coupons.bean.CouponsDetail;
import com.app.pig.home.me.order.my.bean.MyOrderDetails;
import com.app.pig.home.me.order.my.enums.MyOrderStatus;
import com.app.pig.home.me.workbench.adapter.VerifySuccessAdapter;
import com.app.pig.home.me.workbench.bean.VerifyResult;
import com.app.pig.home.me.workbench.enums.VerifyType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 核销详情
 */
public class VerifySuccessActivity extends RefreshRcvTitleActivity {
    /**
     * Extra key shared by newIntent, which writes the VerifyResult, and fillViewData, which reads
     * it back with getSerializableExtra.
     */
    public static final String KEY_VERIFY_RESULT = "KEY_VERIFY_RESULT";

    public static Intent newIntent(Context context, VerifyResult verifyResult) {
        Intent intent = new Intent(context, VerifySuccessActivity.class);
        intent.putExtra(KEY_VERIFY_RESULT, verifyResult);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_code_detail;
    }

    @Override
    protected String initTitle() {
        return "验码详细";
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new VerifySuccessAdapter();
    }

    /**
     * Rows come only from the intent extra here; no network request is made when the screen opens.
     */
    @Override
    protected void onViewCreated() {
        fillViewData();
    }

    /**
     * Left empty; when the intent carries a result, fillViewData turns pull-to-refresh off anyway.
     */
    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onLoadMoreData() {

    }

    /**
     * Opens the code-entry screen and finishes this one, so pressing back from there does not
     * return to this result.
     */
    @OnClick(R.id.tv_verify)
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_verify:
                startActivity(VerifyCodeActivity.newIntent(getContext()));
                finish();
                break;

            default:
                break;
        }
    }

    private void fillViewData() {
        // Without the extra the method returns before touching the adapter, leaving the list empty
        // and refresh and loading state unchanged.
        VerifyResult data = (VerifyResult) getIntent().getSerializableExtra(KEY_VERIFY_RESULT);
        if (data == null) {
            return;
        }

        List<VerifySuccessAdapter.ViewData> list = new ArrayList<>();
        // A quantity of zero marks a coupon and anything else a group order; for example, quantity
        // 3 gives GROUP, so the goods row shows "X 3" and a count row reads "共3件商品".
        VerifyType type = data.quantity == 0 ? VerifyType.COUPON : VerifyType.GROUP;

        {// header
            VerifySuccessAdapter.ViewData data2 = new VerifySuccessAdapter.ViewData();
            // The row type is stored as the ViewType ordinal, so the adapter's row mapping depends
            // on the enum's declaration order.
            data2.itemType = VerifySuccessAdapter.ViewType.HEADER.ordinal();
            // The header row carries an empty Header object with no fields set.
            data2.header = new VerifySuccessAdapter.ViewData.Header();

            list.add(data2);
        }

        {// goods
            VerifySuccessAdapter.ViewData data2 = new VerifySuccessAdapter.ViewData();
            data2.itemType = VerifySuccessAdapter.ViewType.GOODS.ordinal();
            data2.goods = new VerifySuccessAdapter.ViewData.Goods();
            data2.goods.url = data.verifyImg;
            data2.goods.title = data.verifyName;
            data2.goods.price = String.valueOf(data.amount);
            // Coupons leave the original price and quantity blank; a group with originalPrice 20
            // shows "¥20".
            data2.goods.money = type == VerifyType.GROUP ? "¥" + data.originalPrice : "";
            data2.goods.num = type == VerifyType.GROUP ? "X " + data.quantity : "";

            list.add(data2);
        }

        // Only group orders get a count row, so a coupon result has three rows and a group result
        // has four.
        if (type == VerifyType.GROUP) {// count
            VerifySuccessAdapter.ViewData data2 = new VerifySuccessAdapter.ViewData();
            data2.itemType = VerifySuccessAdapter.ViewType.COUNT.ordinal();
            data2.count = new VerifySuccessAdapter.ViewData.Count();
            data2.count.count = "共" + data.quantity + "件商品";
            // The total is produced by ValueUtil.toDecimal from the original price and the
            // quantity.
            data2.count.price = ValueUtil.toDecimal(data.originalPrice, data.quantity);

            list.add(data2);
        }

        {// code
            VerifySuccessAdapter.ViewData data2 = new VerifySuccessAdapter.ViewData();
            data2.itemType = VerifySuccessAdapter.ViewType.CODE.ordinal();
            data2.code = new VerifySuccessAdapter.ViewData.Code();
            data2.code.title = type == VerifyType.GROUP ? "订单券码" : "优惠券码";
            data2.code.url = data.verifyQrCode;
            data2.code.num = data.verifyCode;
            // Status is fixed to false on this path, so the code text always takes the hint color.
            data2.code.status = false;
            data2.code.color = data2.code.status ? getResources().getColor(R.color.color_text) : getResources().getColor(R.color.color_text_hint);

            list.add(data2);
        }

        // setNewData replaces any earlier rows; pull-to-refresh is then disabled and loadFinish
        // ends the load state.
        getAdapter().setNewData(list);
        getRefreshLayout().setEnableRefresh(false);
        loadFinish();
    }

    /**
     * Builds rows from an order: the count row is always present, price is the paid amount and the
     * total uses the unit price. Refresh and loading state are left to the calling callback's
     * onFinish.
     */
    private void fillViewData(MyOrderDetails data) {
        if (data == null) {
            return;
        }

        List<VerifySuccessAdapter.ViewData> list = new ArrayList<>();

        {// header
            VerifySuccessAdapter.ViewData data2 = new VerifySuccessAdapter.ViewData();
            data2.itemType = VerifySuccessAdapter.ViewType.HEADER.ordinal();
            data2.header = new VerifySuccessAdapter.ViewData.Header();

            list.add(data2);
        }

        {// goods
            VerifySuccessAdapter.ViewData data2 = new VerifySuccessAdapter.ViewData();
            data2.itemType = VerifySuccessAdapter.ViewType.GOODS.ordinal();
            data2.goods = new VerifySuccessAdapter.ViewData.Goods();
            // The product image field passes through ValueUtil.splitImgUrls before use as the row
            // image URL.
            data2.goods.url = ValueUtil.splitImgUrls(data.productImg);
            data2.goods.title = data.productName;
            data2.goods.price = String.valueOf(data.payAmount);
            data2.goods.money = "¥" + data.originalPrice;
            data2.goods.num = "X " + data.quantity;

            list.add(data2);
        }

        {// count
            VerifySuccessAdapter.ViewData data2 = new VerifySuccessAdapter.ViewData();
            data2.itemType = VerifySuccessAdapter.ViewType.COUNT.ordinal();
            data2.count = new VerifySuccessAdapter.ViewData.Count();
            data2.count.count = "共" + data.quantity + "件商品";
            data2.count.price = ValueUtil.toDecimal(data.unitPrice, data.quantity);

            list.add(data2);
        }

        {// code
            VerifySuccessAdapter.ViewData data2 = new VerifySuccessAdapter.ViewData();
            data2.itemType = VerifySuccessAdapter.ViewType.CODE.ordinal();
            data2.code = new VerifySuccessAdapter.ViewData.Code();
            data2.code.title = "订单券码";
            data2.code.url = data.qrCodeUrl;
            data2.code.num = data.orderCode;
            // The code is shown active only while the order status equals the WAIT_USE code; any
            // other status uses the hint color.
            data2.code.status = data.status == MyOrderStatus.WAIT_USE.getCode();
            data2.code.color = data2.code.status ? getResources().getColor(R.color.color_text) : getResources().getColor(R.color.color_text_hint);

            list.add(data2);
        }

        getAdapter().setNewData(list);
    }

    /**
     * Coupon variant: CouponsStorage.convertData merges the code number, coupon detail and
     * merchant into one CouponsDetail. The result has no count row, and money and quantity are
     * blank.
     */
    private void fillViewData(String codeNumber, Coupons.Detail couponsData, Merchant data) {
        CouponsDetail coupons = CouponsStorage.convertData(codeNumber, couponsData, data);
        List<VerifySuccessAdapter.ViewData> list = new ArrayList<>();

        {// header
            VerifySuccessAdapter.ViewData data2 = new VerifySuccessAdapter.ViewData();
            data2.itemType = VerifySuccessAdapter.ViewType.HEADER.ordinal();
            data2.header = new VerifySuccessAdapter.ViewData.Header();

            list.add(data2);
        }

        {// goods
            VerifySuccessAdapter.ViewData data2 = new VerifySuccessAdapter.ViewData();
            data2.itemType = VerifySuccessAdapter.ViewType.GOODS.ordinal();
            data2.goods = new VerifySuccessAdapter.ViewData.Goods();
            // Concatenating with an empty string passes the text form of couponsUrl, so a null
            // value arrives as the string "null".
            data2.goods.url = ValueUtil.splitImgUrls(coupons.couponsUrl + "");
            data2.goods.title = coupons.couponsTitle;
            data2.goods.price = coupons.couponsAvailable;
            data2.goods.money = "";
            data2.goods.num = "";

            list.add(data2);
        }

        {// code
            VerifySuccessAdapter.ViewData data2 = new VerifySuccessAdapter.ViewData();
            data2.itemType = VerifySuccessAdapter.ViewType.CODE.ordinal();
            data2.code = new VerifySuccessAdapter.ViewData.Code();
            data2.code.title = "优惠券码";
            data2.code.url = coupons.codeUrl;
            data2.code.num = coupons.codeNum;
            data2.code.status = coupons.codeStatus;
            data2.code.color = data2.code.status ? getResources().getColor(R.color.color_text) : getResources().getColor(R.color.color_text_hint);

            list.add(data2);
        }

        getAdapter().setNewData(list);
    }

    /**
     * First stage of the order chain. Integer.parseInt throws NumberFormatException for a
     * non-numeric ID before any request is sent. The sign is computed after orderId is added, so
     * the signature covers the common params plus orderId.
     */
    private void requestOrderDetails(String orderId) {
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("orderId", Integer.parseInt(orderId));
        params.put("sign", SignUtil.postSign(params));

        String content = params.toJson();

        // The params go out as a JSON body. A null data field returns without calling
        // refreshComplete or loadFinish; only onError closes them on this stage.
        OkGo.<LzyResponse<MyOrderDetails>>post("https://app.example/user/order/detail")
                .tag(getHttpTag())
                .upJson(content)
                .execute(new JsonCallback<LzyResponse<MyOrderDetails>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<MyOrderDetails>> response) {
                        if (response.body().data == null) {
                            return;
                        }

                        MyOrderDetails data = response.body().data;
                        requestOrderDetails(data);
                    }

                    @Override
                    public void onError(Response<LzyResponse<MyOrderDetails>> response) {
                        super.onError(response);

                        showMessage(NetErrUtil.parse(response));
                        refreshComplete();
                        loadFinish();
                    }
                });
    }

    /**
     * Second stage: fetches the merchant by group activity ID and order ID. It copies the facade
     * image, name, address, hot position, distance and phone into the order before filling the
     * rows. onFinish closes the refresh and load state whatever the outcome.
     */
    private void requestOrderDetails(final MyOrderDetails order) {
        MerchantStorage.withFightTogether(getContext(), getHttpTag(), order.groupActivityId, order.orderId, new HttpCallBack<Merchant>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                refreshComplete();
                loadFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Merchant>> response) {
                if (response.body().data == null) {
                    return;
                }

                Merchant data = response.body().data;
                order.facadeImg = data.facadeImg;
                order.name = data.name;
                order.addressDetail = data.addressDetail;
                order.hotPosition = data.hotPosition;
                order.distance = data.distance;
                order.contactPhone = data.contactPhone;

                fillViewData(order);
            }

            @Override
            public void onError(Response<LzyResponse<Merchant>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    /**
     * First stage of the coupon chain. onFinish is empty, so the indicators stay open until the
     * merchant stage finishes, except on error, which closes them here. onSuccess forwards the
     * detail even when data is null.
     */
    private void requestCouponsDetails(final String couponId, final String codeNumber) {
        CouponsStorage.requestDetail(getContext(), getHttpTag(), couponId, codeNumber, new HttpCallBack<Coupons.Detail>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<Coupons.Detail>> response) {
                requestCouponsDetails(couponId, codeNumber, response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<Coupons.Detail>> response) {
                showMessage(NetErrUtil.parse(response));
                refreshComplete();
                loadFinish();
            }
        });
    }

    /**
     * Second stage: fetches the merchant for the coupon and forwards its data, possibly null,
     * together with the coupon detail to fillViewData.
     */
    private void requestCouponsDetails(String couponsId, final String codeNumber, final Coupons.Detail couponsData) {
        MerchantStorage.withCoupons(getContext(), getHttpTag(), couponsId, new HttpCallBack<Merchant>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                refreshComplete();
                loadFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Merchant>> response) {
                fillViewData(codeNumber, couponsData, response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<Merchant>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
}
