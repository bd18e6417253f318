/*
 * Shows the detail of one verified item, either a group-buy order or a coupon, as a refreshable
 * list of typed rows. Each refresh reads the VerifyType extra and picks a flow. For GROUP it posts
 * a signed order-detail request, then fetches the merchant for that order and fills the list. For
 * COUPON it requests the coupon detail, then the merchant for the coupon, and fills the list only
 * when that second call succeeds. Both fillViewData overloads turn the fetched data into
 * VerifyDetailAdapter.ViewData rows and replace the adapter contents, so callers must build the
 * intent with the newIntent factory that matches the type.
 */
package com.app.pig.home.me.workbench;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.widget.pay.PayType;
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
import com.app.pig.home.me.workbench.adapter.VerifyDetailAdapter;
import com.app.pig.home.me.workbench.enums.VerifyType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class VerifyDetailActivity extends RefreshRcvTitleActivity
{

    /**
     * Intent extra keys read back in onRefreshData and fillViewData; the verify type itself uses
     * VerifyHistoryFragment.KEY_VERIFY_TYPE, so the launcher and this screen share one key.
     */
    private static final String KEY_ORDER_ID = "KEY_ORDER_ID";
    private static final String KEY_COUPON_ID = "KEY_COUPON_ID";
    private static final String KEY_COUPON_CODE = "KEY_COUPON_CODE";
    private static final String KEY_IS_SHOW_HEADER = "KEY_IS_SHOW_HEADER";

    /**
     * Builds the intent for the order flow; id is later passed to Integer.parseInt, so it must be
     * a decimal integer string or the request throws before it is sent.
     */
    public static Intent newIntent(Context context, VerifyType type, String id, boolean isVerifySuccess) {
        Intent intent = new Intent(context, VerifyDetailActivity.class);
        intent.putExtra(VerifyHistoryFragment.KEY_VERIFY_TYPE, type);
        intent.putExtra(KEY_ORDER_ID, id);
        intent.putExtra(KEY_IS_SHOW_HEADER, isVerifySuccess);
        return intent;
    }

    /**
     * Builds the intent for the coupon flow; id and codeId are both forwarded to the coupon detail
     * request, and id is reused for the merchant lookup.
     */
    public static Intent newIntent(Context context, VerifyType type, String id, String codeId, boolean isVerifySuccess) {
        Intent intent = new Intent(context, VerifyDetailActivity.class);
        intent.putExtra(VerifyHistoryFragment.KEY_VERIFY_TYPE, type);
        intent.putExtra(KEY_COUPON_ID, id);
        intent.putExtra(KEY_COUPON_CODE, codeId);
        intent.putExtra(KEY_IS_SHOW_HEADER, isVerifySuccess);
        return intent;
    }

    @Override
    protected String initTitle()
    {
        return "订单详细";
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter()
    {
        // Each row built in fillViewData sets itemType to a VerifyDetailAdapter.ViewType ordinal,
        // which is how this adapter tells the row kinds apart.
        return new VerifyDetailAdapter();
    }

    @Override
    protected void onViewCreated()
    {
        // Starts a refresh as soon as the view exists; the actual loading is done in
        // onRefreshData.
        getRefreshLayout().autoRefresh();
    }

    /**
     * The detail is a single record with no paging, so load-more has nothing to fetch.
     */
    @Override
    protected void onLoadMoreData()
    {

    }

    @Override
    protected void onRefreshData()
    {
        // The type is read from the intent on each refresh; a missing extra gives null and falls
        // through to the last branch.
        VerifyType type = (VerifyType) getIntent().getSerializableExtra(VerifyHistoryFragment.KEY_VERIFY_TYPE);
        if (VerifyType.GROUP == type) {
            requestOrderDetails(getIntent().getStringExtra(KEY_ORDER_ID));
        } else if (VerifyType.COUPON == type) {
            requestCouponsDetails(getIntent().getStringExtra(KEY_COUPON_ID), getIntent().getStringExtra(KEY_COUPON_CODE));
        } else {

            // With no known type no request is made; the refresh and load states are just closed
            // and the list keeps what it had.
            refreshComplete();
            loadFinish();
        }
    }

    private void fillViewData(MyOrderDetails myOrderDetails) {
        if (null == myOrderDetails) {
            return;
        }
        // Rows are added in display order: optional header, goods, count, code, use rules, then
        // order info.
        List<VerifyDetailAdapter.ViewData> datas = new ArrayList<>();

        VerifyDetailAdapter.ViewData viewDataHeader = new VerifyDetailAdapter.ViewData();
        viewDataHeader.itemType = VerifyDetailAdapter.ViewType.Header.ordinal();
        viewDataHeader.header = new VerifyDetailAdapter.ViewData.Header();
        // The extra defaults to false, so the header row is left out unless the launcher passed
        // isVerifySuccess as true.
        viewDataHeader.header.isShow = (getIntent().getBooleanExtra(KEY_IS_SHOW_HEADER, false));
        if (viewDataHeader.header.isShow) {
            datas.add(viewDataHeader);
        }

        VerifyDetailAdapter.ViewData viewDataGoods = new VerifyDetailAdapter.ViewData();
        viewDataGoods.itemType = VerifyDetailAdapter.ViewType.GOODS.ordinal();
        viewDataGoods.goods = new VerifyDetailAdapter.ViewData.Goods();
        viewDataGoods.goods.url = ValueUtil.splitImgUrls(myOrderDetails.productImg);
        viewDataGoods.goods.title = myOrderDetails.productName;
        // price shows the amount paid, while money shows the original price with a ¥ prefix, for
        // example 99 becomes "¥99".
        viewDataGoods.goods.price = String.valueOf(myOrderDetails.payAmount);
        viewDataGoods.goods.money =  "¥" + myOrderDetails.originalPrice;
        // A quantity of 2 renders as "X 2".
        viewDataGoods.goods.num = "X " + myOrderDetails.quantity ;
        datas.add(viewDataGoods);

        VerifyDetailAdapter.ViewData viewDataCount = new VerifyDetailAdapter.ViewData();
        viewDataCount.itemType = VerifyDetailAdapter.ViewType.COUNT.ordinal();
        viewDataCount.count = new VerifyDetailAdapter.ViewData.Count();
        // A quantity of 3 gives "共3件商品"; the total beside it comes from ValueUtil.toDecimal over
        // unitPrice and quantity.
        viewDataCount.count.count = "共" + myOrderDetails.quantity + "件商品" ;
        viewDataCount.count.price = ValueUtil.toDecimal(myOrderDetails.unitPrice, myOrderDetails.quantity);
        datas.add(viewDataCount);

        VerifyDetailAdapter.ViewData viewDataCode = new VerifyDetailAdapter.ViewData();
        viewDataCode.itemType = VerifyDetailAdapter.ViewType.CODE.ordinal();
        viewDataCode.code  = new VerifyDetailAdapter.ViewData.Code();
        viewDataCode.code.title = "订单券码";
        viewDataCode.code.url = myOrderDetails.qrCodeUrl;
        viewDataCode.code.num = myOrderDetails.orderCode;
        // The code is marked usable only when the order status equals the WAIT_USE code; any other
        // status greys the code text with the hint color.
        viewDataCode.code.status = myOrderDetails.status == MyOrderStatus.WAIT_USE.getCode();
        viewDataCode.code.color = viewDataCode.code.status ? getResources().getColor(R.color.color_text) :  getResources().getColor(R.color.color_text_hint);
        datas.add(viewDataCode);

        VerifyDetailAdapter.ViewData viewDataUse = new VerifyDetailAdapter.ViewData();
        viewDataUse.itemType = VerifyDetailAdapter.ViewType.USE.ordinal();
        viewDataUse.use = new VerifyDetailAdapter.ViewData.Use();
        viewDataUse.use.title = "使用规则";
        viewDataUse.use.listData = new ArrayList<>();
        if (!TextUtils.isEmpty(myOrderDetails.useStartDate)) {
            String content = "有效日期：" + myOrderDetails.useStartDate;
            // With start S and end E the line reads "有效日期：S至E"; an empty end leaves just "有效日期：S",
            // and an empty start drops the line entirely.
            content = TextUtils.isEmpty(myOrderDetails.useEndDate) ? content : content + "至" + myOrderDetails.useEndDate ;
            viewDataUse.use.listData.add(content);
        }
        if (!TextUtils.isEmpty(myOrderDetails.useTimes)) {
            String content = "使用时间：" + myOrderDetails.useTimes;
            viewDataUse.use.listData.add(content);
        }
        // Instructions and rules share one "使用规则：" line: both present puts the rules on a new line
        // after the instructions, only rules shows them alone, and neither adds nothing.
        if (!TextUtils.isEmpty(myOrderDetails.instructionsForUse)) {
            String content = "使用规则：" + myOrderDetails.instructionsForUse ;
            content = TextUtils.isEmpty(myOrderDetails.rulesOfUse) ? content : content + "\n" + myOrderDetails.rulesOfUse ;
            viewDataUse.use.listData.add(content);
        } else if (!TextUtils.isEmpty(myOrderDetails.rulesOfUse)) {
            String content = "使用规则：" + myOrderDetails.rulesOfUse ;
            viewDataUse.use.listData.add(content);
        }
        datas.add(viewDataUse);

        VerifyDetailAdapter.ViewData viewDataOrder = new VerifyDetailAdapter.ViewData();
        viewDataOrder.itemType = VerifyDetailAdapter.ViewType.ORDER.ordinal();
        viewDataOrder.order = new VerifyDetailAdapter.ViewData.Order();
        viewDataOrder.order.title = "订单信息";
        viewDataOrder.order.listData = new ArrayList<>();
        if (!TextUtils.isEmpty(myOrderDetails.orderSn)) {
            viewDataOrder.order.listData.add("订单编号：" + myOrderDetails.orderSn);
        }
        if (!TextUtils.isEmpty(myOrderDetails.createTime)) {
            viewDataOrder.order.listData.add("下单时间：" + myOrderDetails.createTime);
        }
        if (!TextUtils.isEmpty(myOrderDetails.payTime)) {
            viewDataOrder.order.listData.add("支付时间：" + myOrderDetails.payTime);
        }
        // The payment-method line is shown only when a pay time is present, and its text comes
        // from PayType.getStatusEnum on payType.
        if (!TextUtils.isEmpty(myOrderDetails.payTime)) {
            viewDataOrder.order.listData.add("支付方式：" + PayType.getStatusEnum(myOrderDetails.payType).getStr());
        }
        if (!TextUtils.isEmpty(myOrderDetails.groupTime)) {
            viewDataOrder.order.listData.add("拼成时间：" + myOrderDetails.groupTime);
        }
        if (!TextUtils.isEmpty(myOrderDetails.expiredTime)) {
            viewDataOrder.order.listData.add("到期时间：" + myOrderDetails.expiredTime);
        }
        if (!TextUtils.isEmpty(myOrderDetails.writeOffTime)) {
            viewDataOrder.order.listData.add("消费时间：" + myOrderDetails.writeOffTime);
        }
        if (!TextUtils.isEmpty(myOrderDetails.merchantName)) {
            viewDataOrder.order.listData.add("商家验证：" + myOrderDetails.merchantName);
        }
        datas.add(viewDataOrder);

        // setNewData replaces the whole list, so a repeated refresh does not stack duplicate rows.
        getAdapter().setNewData(datas);
    }

    private void fillViewData(String couponCode, Coupons.Detail detail, Merchant merchant) {

        // CouponsStorage.convertData merges the code, the coupon detail and the merchant into one
        // CouponsDetail that the rows below read from.
        CouponsDetail couponsDetail = CouponsStorage.convertData(couponCode, detail, merchant);

        List<VerifyDetailAdapter.ViewData> datas = new ArrayList<>();

        VerifyDetailAdapter.ViewData viewDataHeader = new VerifyDetailAdapter.ViewData();
        viewDataHeader.itemType = VerifyDetailAdapter.ViewType.Header.ordinal();
        // The coupon list always starts with a header row, whatever the KEY_IS_SHOW_HEADER extra
        // says, and leaves its header field unset.
        datas.add(viewDataHeader);

        VerifyDetailAdapter.ViewData viewDataGoods = new VerifyDetailAdapter.ViewData();
        viewDataGoods.itemType = VerifyDetailAdapter.ViewType.GOODS.ordinal();
        viewDataGoods.goods = new VerifyDetailAdapter.ViewData.Goods();
        // String.valueOf turns a null couponsUrl into the text "null" rather than passing null to
        // splitImgUrls.
        viewDataGoods.goods.url = ValueUtil.splitImgUrls(String.valueOf(couponsDetail.couponsUrl));
        viewDataGoods.goods.title = couponsDetail.couponsTitle;
        viewDataGoods.goods.price = couponsDetail.couponsAvailable;
        // A coupon has no original price or quantity, so these are set to empty strings rather
        // than left null.
        viewDataGoods.goods.money =  "";
        viewDataGoods.goods.num = "" ;
        datas.add(viewDataGoods);

        VerifyDetailAdapter.ViewData viewDataCode = new VerifyDetailAdapter.ViewData();
        viewDataCode.itemType = VerifyDetailAdapter.ViewType.CODE.ordinal();
        viewDataCode.code  = new VerifyDetailAdapter.ViewData.Code();
        viewDataCode.code.title = "优惠券码";
        viewDataCode.code.url = couponsDetail.codeUrl;
        viewDataCode.code.num = couponsDetail.codeNum;
        viewDataCode.code.status = couponsDetail.codeStatus;
        viewDataCode.code.color = viewDataCode.code.status ? getResources().getColor(R.color.color_text) :  getResources().getColor(R.color.color_text_hint);
        datas.add(viewDataCode);

        VerifyDetailAdapter.ViewData viewDataUse = new VerifyDetailAdapter.ViewData();
        viewDataUse.itemType = VerifyDetailAdapter.ViewType.USE.ordinal();
        viewDataUse.use = new VerifyDetailAdapter.ViewData.Use();
        viewDataUse.use.title = "使用规则";
        viewDataUse.use.listData = new ArrayList<>();
        // The rules are copied into a fresh list instead of sharing the CouponsDetail list.
        viewDataUse.use.listData.addAll(couponsDetail.useRules);
        datas.add(viewDataUse);

        VerifyDetailAdapter.ViewData viewDataOrder = new VerifyDetailAdapter.ViewData();
        viewDataOrder.itemType = VerifyDetailAdapter.ViewType.ORDER.ordinal();
        viewDataOrder.order = new VerifyDetailAdapter.ViewData.Order();
        viewDataOrder.order.title = "券信息";
        viewDataOrder.order.listData = new ArrayList<>();
        // Coupon info is one prepared string, giving this section a single line.
        viewDataOrder.order.listData.add(couponsDetail.ticketInfo);
        datas.add(viewDataOrder);

        getAdapter().setNewData(datas);
    }

    /**----------------------http请求----------------------*/

    private void requestOrderDetails(String orderId) {

        // Starts from the shared common parameters for the current context, then adds the order
        // id.
        PostParams params = CacheInfo.getCommParams(getContext());

        params.put("orderId", Integer.parseInt(orderId));

        // The sign is computed over everything already in params, so it has to be added after the
        // last other field; anything put after it would not be covered.
        params.put("sign", SignUtil.postSign(params));

        // Serialised after signing, so the sign travels in the JSON body with the fields it
        // covers.
        String jsonParams = params.toJson();

        //执行请求
        OkGo.<LzyResponse<MyOrderDetails>>post("https://shop.example/user/order/detail")
                .tag(getHttpTag())
                .upJson(jsonParams)
                .execute(new JsonCallback<LzyResponse<MyOrderDetails>>() {

                    // A reply without data only closes the load state and leaves the list as it
                    // was; otherwise the order goes on to the merchant request.
                    @Override
                    public void onSuccess(Response<LzyResponse<MyOrderDetails>> response) {
                        if (null == response.body().data) {
                            loadFinish();
                            return;
                        }
                        // Calls the overload taking MyOrderDetails, which fetches the merchant by
                        // group activity and order id before the list is filled.
                        requestOrderDetails(response.body().data);
                    }

                    @Override
                    public void onError(Response<LzyResponse<MyOrderDetails>> response) {
                        // The base handling runs first, then the parsed error text is shown and
                        // both refresh states are closed.
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));

                        refreshComplete();
                        loadFinish();
                    }
                });
    }

    /**
     * Copies the merchant fields onto the order details before filling the list. The list is
     * filled and the refresh ends in onFinish, whether the request succeeds or fails.
     */
    private void requestOrderDetails(MyOrderDetails data) {

        MerchantStorage.withFightTogether(getContext(), getHttpTag(), data.groupActivityId, data.orderId, new HttpCallBack<Merchant>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

                fillViewData(data);
                refreshComplete();
                loadFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Merchant>> response) {
                // A reply without a merchant leaves the order untouched; onFinish still fills the
                // list.
                if (null == response.body().data) {
                    return;
                }

                Merchant data1 = response.body().data;

                // Copies six merchant fields onto the same order object that onFinish passes to
                // fillViewData.
                data.facadeImg = data1.facadeImg;
                data.name = data1.name;
                data.addressDetail = data1.addressDetail;
                data.hotPosition = data1.hotPosition;
                data.distance = data1.distance;
                data.contactPhone = data1.contactPhone;
            }

            @Override
            public void onError(Response<LzyResponse<Merchant>> response) {
                // A message is shown; onFinish still fills the list with the order.
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    private void requestCouponsDetails(final String couponId, final String couponCode) {
        // First of two steps: the coupon detail is fetched here and the merchant in the overload
        // below; onFinish is empty because ending the refresh is left to onError or to the second
        // step.
        CouponsStorage.requestDetail(getContext(), getHttpTag(), couponId, couponCode, new HttpCallBack<Coupons.Detail>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<Coupons.Detail>> response) {
                // The coupon id and code are carried along with the detail so the merchant request
                // and fillViewData have all three.
                requestCouponsDetails(couponId, couponCode, response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<Coupons.Detail>> response) {
                // A failed detail request ends the flow here: the message is shown and both
                // refresh states are closed, with no merchant request made.
                showMessage(NetErrUtil.parse(response));

                refreshComplete();
                loadFinish();
            }
        });


    }

    private void requestCouponsDetails(String couponId, final String couponCode, final Coupons.Detail detail) {
        // The coupon id is reused as the key for the merchant lookup.
        MerchantStorage.withCoupons(getContext(), getHttpTag(), couponId, new HttpCallBack<Merchant>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

                // The refresh states are closed in onFinish, so neither onSuccess nor onError here
                // has to call refreshComplete or loadFinish.
                refreshComplete();
                loadFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Merchant>> response) {
                // The list is filled only on a successful merchant reply; the merchant from the
                // body is handed to convertData as it is.
                fillViewData(couponCode, detail, response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<Merchant>> response) {
                // On a merchant error only a message is shown, and the list keeps its earlier
                // contents.
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
}
