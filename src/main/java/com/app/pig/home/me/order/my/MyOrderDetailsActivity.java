/*
 * Shows one group-buy order as a multi-type list and lets the user pay, cancel, share or reorder
 * it. Each refresh runs a fixed chain of requests: requestOrderDetails, then
 * requestPackageDetails, then requestMerchantDetails, whose onFinish calls fillData and ends the
 * refresh. The same MyOrderDetails object is passed along that chain, and each step fills in
 * fields before the list is built from it. Adapter callbacks for countdowns and buttons either
 * start a new fetch or open another screen. Pay-result and order-refresh bus events start a new
 * auto-refresh.
 */
package com.app.pig.home.me.order.my;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.model.WXShare;
import com.app.library.widget.pay.PayType;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.notify.OrderRefreshNotify;
import com.app.pig.common.storage.merchant.MerchantStorage;
import com.app.pig.common.storage.merchant.bean.Merchant;
import com.app.pig.common.utils.AppletsUtil;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.mall.activity.ProductDetailActivity;
import com.app.pig.home.me.order.my.adapter.MyOrderDetailsAdapter;
import com.app.pig.home.me.order.my.bean.MyOrderDetails;
import com.app.pig.home.me.order.my.bean.PackageDetails;
import com.app.pig.home.me.order.my.enums.MyOrderStatus;
import com.app.pig.home.me.pay.GroupOrderPayActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 我的拼团订单详情
 */
public class MyOrderDetailsActivity extends RefreshRcvTitleActivity implements MyOrderDetailsAdapter.CountDownListener {

    /**
     * Extra keys shared by newIntent and onViewCreated; both must use the same constants for the
     * title and order id to come through.
     */
    public static String KEY_TITLE = "KEY_TITLE";
    public static String KEY_ORDER_ID = "KEY_ORDER_ID";

    /**
     * Read once in onViewCreated and used by both cancelOrder and requestOrderDetails;
     * requestOrderDetails passes it through Integer.parseInt, so it must be a decimal integer
     * string or the fetch throws NumberFormatException.
     */
    private String mOrderId;

    /**
     * Builds the launch intent; the title is shown only until the first successful load replaces
     * it with the order status text.
     */
    public static Intent newIntent(Context context, String title, String orderId) {
        Intent intent = new Intent(context, MyOrderDetailsActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_ORDER_ID, orderId);
        return intent;
    }

    @Override
    protected String initTitle() {
        // Left empty because onViewCreated sets the bar title from the intent extra instead.
        return "";
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new MyOrderDetailsAdapter();
    }

    @Override
    protected void onViewCreated() {
        commonTitleBar.getTitleBarTitle().setText(getIntent().getStringExtra(KEY_TITLE));
        mOrderId = getIntent().getStringExtra(KEY_ORDER_ID);
        ((MyOrderDetailsAdapter) getAdapter()).setCountDownListener(this);
        // autoRefresh leads to onRefreshData and starts the request chain, so mOrderId has to be
        // assigned before this call.
        getRefreshLayout().autoRefresh();
        initEvent();
    }

    @Override
    protected void onRefreshData() {
        requestOrderDetails();
    }

    /**
     * Details come as a single response, so there is no further page to load.
     */
    @Override
    protected void onLoadMoreData() {

    }

    //倒计时结束
    @Override
    public void onEndOfPayment() {
        // When the payment countdown hits zero the order status may have changed on the server, so
        // the whole chain is re-run to rebuild the rows.
        requestOrderDetails();
    }

    //拼团倒计时结束
    @Override
    public void onEndOfGroup() {
        requestOrderDetails();
    }

    //待支付事件
    @Override
    public void onToPay(final MyOrderDetailsAdapter.ViewData viewData) {
        // The pay screen gets a remaining time derived from the row's payTimeLeft, together with
        // the order number, the price computed in fillData and the activity id.
        long remainingTime = ValueUtil.getRemainingTime(viewData.waitPay.payTimeLeft);
        startActivity(GroupOrderPayActivity.newIntent(getContext(), viewData.waitPay.orderSn,
                viewData.waitPay.price, remainingTime, viewData.waitPay.groupActivityId));
    }

    //待支付取消订单
    @Override
    public void onCancelOrder(MyOrderDetailsAdapter.ViewData viewData) {
        // The row is not needed here because cancellation is keyed by mOrderId.
        cancelOrder();
    }

    //拼团中邀请参团 分享
    @Override
    public void onInviteFriends(MyOrderDetailsAdapter.ViewData viewData) {
        // Only the GROUP_IN row carries groupIn, so a call from any other row does nothing.
        if (viewData.groupIn == null) {
            return;
        }
        // Sharing needs the WeChat client; without it only a toast is shown.
        if (WXHelp.isInstallWX(getContext())) {
            String url = viewData.groupIn.url;
            AppletsUtil.ViewData data =
                    AppletsUtil.getViewData(viewData.groupIn.title, viewData.groupIn.price, "", url);
            // The loading view opens in onStart and closes in onCompleted; onFail only shows the
            // error. The shared link is built from the row's groupActivityId.
            WXHelp.share(getContext(), data.title, data.description, data.imgUrl,
                    new WXShare.SendCallBack() {
                        @Override
                        public void onStart() {
                            showLoadingView();
                        }

                        @Override
                        public void onCompleted() {
                            closeLoadingView();
                        }

                        @Override
                        public void onFail(String error) {
                            showMessage(error);
                        }

                        @Override
                        public void onSuccess(File qrFile, byte[] thumbBmp) {

                        }
                    }, ValueUtil.getGoodsDetailShareUrl(viewData.groupIn.groupActivityId));
        } else {
            showMessage("您还未安装微信客户端!");
        }
    }

    //已消费 再来一单
    @Override
    public void onOneMoreOrder(MyOrderDetailsAdapter.ViewData viewData) {
        // Reorder opens the product page for the same group activity; this row type is built for
        // ALREADY_USE and ALREADY_OVERDUE orders.
        startActivity(ProductDetailActivity.newIntent(getContext(), viewData.already.groupActivityId));
    }

    private void initEvent() {
        // Bound to this activity's lifecycle. A null or false result is ignored, so only a
        // successful payment triggers a refresh.
        LiveEventBus.get("KEY_EVENT_PAY_RESULT", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean result) {
                        if (result == null) {
                            return;
                        }
                        if (result) {
                            getRefreshLayout().autoRefresh();
                        }
                    }
                });
        // Any non-null payload triggers a refresh; the payload's value itself is never read.
        LiveEventBus.get("KEY_EVENT_ORDER_REFRESH", Object.class)
                .observe(this, new Observer<Object>() {
                    @Override
                    public void onChanged(@Nullable Object result) {
                        if (result == null) {
                            return;
                        }
                        getRefreshLayout().autoRefresh();
                    }
                });
    }

    /**
     * Rebuilds every row from the merged order data in a fixed order: status header, goods, count,
     * code, team, shop, combo, usage rules, then order info. The result replaces the adapter's
     * whole list.
     */
    private void fillData(MyOrderDetails data) {
        // With null data the current rows stay as they are; the caller still updates the empty
        // view afterwards.
        if (data == null) {
            return;
        }
        List<MyOrderDetailsAdapter.ViewData> items = new ArrayList<>();

        // Replaces the title taken from the intent with the text for the order's status code.
        commonTitleBar.getTitleBarTitle().setText(MyOrderStatus.getStatusEnum(data.status).getStr());

        // At most one status header is added. WAIT_USE and GROUP_FAILURE orders match none of
        // these four branches and get no header.
        if (data.status == MyOrderStatus.WAIT_PAY.getCode()) {
            MyOrderDetailsAdapter.ViewData viewData = new MyOrderDetailsAdapter.ViewData();
            viewData.itemType = MyOrderDetailsAdapter.ViewType.WAIT_PAY.ordinal();
            viewData.waitPay = new MyOrderDetailsAdapter.ViewData.WaitPay();
            viewData.waitPay.time = data.payTimeLeft;
            viewData.waitPay.orderSn = data.orderSn;
            // Uses the same unitPrice and quantity computation as the count row, so the pay
            // screen's price matches the total shown below.
            viewData.waitPay.price = ValueUtil.toDecimal(data.unitPrice, data.quantity);
            viewData.waitPay.payTimeLeft = data.payTimeLeft;
            viewData.waitPay.groupActivityId = data.groupActivityId;
            items.add(viewData);
        } else if (data.status == MyOrderStatus.GROUP_IN.getCode()) {
            MyOrderDetailsAdapter.ViewData viewData = new MyOrderDetailsAdapter.ViewData();
            viewData.itemType = MyOrderDetailsAdapter.ViewType.GROUP_IN.ordinal();
            viewData.groupIn = new MyOrderDetailsAdapter.ViewData.GroupIn();
            viewData.groupIn.groupActivityId = data.groupActivityId;
            viewData.groupIn.time = data.groupTimeLeft;
            // The header image and the share data in onInviteFriends both come from this split
            // product image URL.
            viewData.groupIn.url = ValueUtil.splitImgUrls(data.productImg);
            viewData.groupIn.title = data.productName;
            // Unlike the pending-payment price, the group-in price is the order's payAmount as
            // text.
            viewData.groupIn.price = String.valueOf(data.payAmount);
            viewData.groupIn.defUrl = getResources().getDrawable(R.mipmap.me_my_order_team_icon);
            viewData.groupIn.urlList = new ArrayList<>();
            if (null != data.memberPortraits && !data.memberPortraits.isEmpty()) {
                // Copies the member portraits only when present; otherwise urlList stays empty
                // rather than null.
                viewData.groupIn.urlList.addAll(data.memberPortraits);
            }
            items.add(viewData);
        } else if (data.status == MyOrderStatus.ALREADY_USE.getCode()) {
            MyOrderDetailsAdapter.ViewData viewData = new MyOrderDetailsAdapter.ViewData();
            viewData.itemType = MyOrderDetailsAdapter.ViewType.ALREADY_USE.ordinal();
            viewData.already = new MyOrderDetailsAdapter.ViewData.Already();
            // Used and overdue orders share the Already structure and differ only in itemType and
            // this message. Both offer the reorder action that onOneMoreOrder handles.
            viewData.already.content = "感谢您的光临 Good Luck！";
            viewData.already.operate = "再来一单";
            viewData.already.couponCode = data.orderCode;
            viewData.already.groupActivityId = data.groupActivityId;
            viewData.already.groupId = data.groupId;
            viewData.already.quantity = data.quantity;
            items.add(viewData);
        } else if (data.status == MyOrderStatus.ALREADY_OVERDUE.getCode()) {
            MyOrderDetailsAdapter.ViewData viewData = new MyOrderDetailsAdapter.ViewData();
            viewData.itemType = MyOrderDetailsAdapter.ViewType.ALREADY_OVERDUE.ordinal();
            viewData.already = new MyOrderDetailsAdapter.ViewData.Already();
            viewData.already.content = "实在遗憾，未能体验服务";
            viewData.already.operate = "再来一单";
            viewData.already.couponCode = data.orderCode;
            viewData.already.groupActivityId = data.groupActivityId;
            viewData.already.groupId = data.groupId;
            viewData.already.quantity = data.quantity;
            items.add(viewData);
        }
        // The goods row is added for every status.
        MyOrderDetailsAdapter.ViewData viewData = new MyOrderDetailsAdapter.ViewData();
        viewData.itemType = MyOrderDetailsAdapter.ViewType.GOODS.ordinal();
        viewData.goods = new MyOrderDetailsAdapter.ViewData.Goods();
        viewData.goods.url = ValueUtil.splitImgUrls(data.productImg);
        viewData.goods.title = ValueUtil.toString(data.productName);
        viewData.goods.price = String.valueOf(data.payAmount);
        // money shows the original price and price shows the amount paid; for example,
        // originalPrice 99 and quantity 2 give "¥99" and "x 2".
        viewData.goods.money = "¥" + data.originalPrice;
        viewData.goods.num = "x " + data.quantity;
        items.add(viewData);

        MyOrderDetailsAdapter.ViewData viewDataNum = new MyOrderDetailsAdapter.ViewData();
        viewDataNum.itemType = MyOrderDetailsAdapter.ViewType.COUNT.ordinal();
        viewDataNum.count = new MyOrderDetailsAdapter.ViewData.Count();
        // For quantity 3 this reads "共3件商品".
        viewDataNum.count.count = "共" + data.quantity + "件商品";
        viewDataNum.count.price = ValueUtil.toDecimal(data.unitPrice, data.quantity);
        items.add(viewDataNum);

        // The coupon code row appears only once an order reaches the usage stage.
        if (data.status == MyOrderStatus.WAIT_USE.getCode()
                || data.status == MyOrderStatus.ALREADY_OVERDUE.getCode()
                || data.status == MyOrderStatus.ALREADY_USE.getCode()) {
            MyOrderDetailsAdapter.ViewData viewDataCode = new MyOrderDetailsAdapter.ViewData();
            viewDataCode.itemType = MyOrderDetailsAdapter.ViewType.CODE.ordinal();
            viewDataCode.code = new MyOrderDetailsAdapter.ViewData.Code();
            viewDataCode.code.title = "订单券码";
            viewDataCode.code.url = ValueUtil.toString(data.qrCodeUrl);
            viewDataCode.code.num = ValueUtil.toString(data.orderCode);
            // status is true only for WAIT_USE, and then the normal text color is used. Used or
            // overdue codes are drawn in the hint color.
            viewDataCode.code.status = (data.status == MyOrderStatus.WAIT_USE.getCode()) ? true : false;
            viewDataCode.code.color = (viewDataCode.code.status) ?
                    getResources().getColor(R.color.color_text)
                    : getResources().getColor(R.color.color_text_hint);
            items.add(viewDataCode);
        }

        // These four statuses get a separate team row when there are member portraits. GROUP_IN
        // already shows portraits inside its own header, so it is excluded here.
        if (data.status == MyOrderStatus.WAIT_USE.getCode()
                || data.status == MyOrderStatus.ALREADY_OVERDUE.getCode()
                || data.status == MyOrderStatus.ALREADY_USE.getCode()
                || data.status == MyOrderStatus.GROUP_FAILURE.getCode()) {
            if (null != data.memberPortraits && !data.memberPortraits.isEmpty()) {
                MyOrderDetailsAdapter.ViewData viewDataTeam = new MyOrderDetailsAdapter.ViewData();
                viewDataTeam.itemType = MyOrderDetailsAdapter.ViewType.TEAM.ordinal();
                viewDataTeam.team = new MyOrderDetailsAdapter.ViewData.Team();
                viewDataTeam.team.items = new ArrayList<>();
                viewDataTeam.team.items.addAll(data.memberPortraits);
                items.add(viewDataTeam);
            }
        }

        // The shop row depends on name, which requestMerchantDetails overwrites with the
        // merchant's name when that call returns data.
        if (!TextUtils.isEmpty(data.name)) {
            MyOrderDetailsAdapter.ViewData viewDataShop = new MyOrderDetailsAdapter.ViewData();
            viewDataShop.itemType = MyOrderDetailsAdapter.ViewType.SHOP.ordinal();
            viewDataShop.shop = new MyOrderDetailsAdapter.ViewData.Shop();
            viewDataShop.shop.id = data.merchantId;
            viewDataShop.shop.url = ValueUtil.splitImgUrls(data.facadeImg);
            viewDataShop.shop.name = ValueUtil.toString(data.name);
            viewDataShop.shop.address = ValueUtil.toString(data.addressDetail);
            // Joins the area and the distance; for example, hotPosition "Center" and distance 1.5
            // give "Center | 1.5km".
            viewDataShop.shop.distance = ValueUtil.toString(data.hotPosition)
                    + " | "
                    + ValueUtil.toString(data.distance) + "km";
            viewDataShop.shop.phone = ValueUtil.toString(data.contactPhone);
            items.add(viewDataShop);
        }

        // packageContents is filled by requestPackageDetails. Each content becomes one Combo, and
        // a content with no items still gives a Combo with an empty item list.
        if (null != data.packageContents && !data.packageContents.isEmpty()) {
            MyOrderDetailsAdapter.ViewData viewDataCombo = new MyOrderDetailsAdapter.ViewData();
            viewDataCombo.itemType = MyOrderDetailsAdapter.ViewType.COMBO.ordinal();
            viewDataCombo.combo = new MyOrderDetailsAdapter.ViewData.Combo();
            viewDataCombo.combo.itemList = new ArrayList<>();
            for (MyOrderDetails.PackageContent content : data.packageContents) {
                MyOrderDetailsAdapter.ViewData.Combo combo = new MyOrderDetailsAdapter.ViewData.Combo();
                combo.title = content.title;
                combo.items = new ArrayList<>();
                if (null != content.items && !content.items.isEmpty()) {
                    for (MyOrderDetails.PackageContent.Item item : content.items) {
                        MyOrderDetailsAdapter.ViewData.Combo.Item comboItem =
                                new MyOrderDetailsAdapter.ViewData.Combo.Item();
                        comboItem.name = item.name;
                        comboItem.num = item.num;
                        comboItem.price = item.price;
                        combo.items.add(comboItem);
                    }
                }
                viewDataCombo.combo.itemList.add(combo);
            }
            items.add(viewDataCombo);
        }

        // The usage row is added only if at least one line below was produced.
        MyOrderDetailsAdapter.ViewData viewDataRule = new MyOrderDetailsAdapter.ViewData();
        viewDataRule.itemType = MyOrderDetailsAdapter.ViewType.USE.ordinal();
        viewDataRule.use = new MyOrderDetailsAdapter.ViewData.Use();
        viewDataRule.use.title = "使用规则";
        viewDataRule.use.listData = new ArrayList<>();
        // An end date is shown only together with a start date, as "有效日期：start至end"; an end date
        // alone is dropped.
        if (!TextUtils.isEmpty(data.useStartDate)) {
            String useStart = "有效日期：" + data.useStartDate;
            if (!TextUtils.isEmpty(data.useEndDate)) {
                useStart += "至" + data.useEndDate;
            }
            viewDataRule.use.listData.add(useStart);
        }
        if (!TextUtils.isEmpty(data.useTimes)) {
            viewDataRule.use.listData.add("使用时间：" + data.useTimes);
        }
        // Instructions and rules are merged into one entry separated by a newline. The rules still
        // appear on their own when there are no instructions.
        if (!TextUtils.isEmpty(data.instructionsForUse)) {
            String instructions = "使用规则：" + data.instructionsForUse;
            if (!TextUtils.isEmpty(data.rulesOfUse)) {
                instructions += "\n" + data.rulesOfUse;
            }
            viewDataRule.use.listData.add(instructions);
        } else if (!TextUtils.isEmpty(data.rulesOfUse)) {
            viewDataRule.use.listData.add("使用规则：" + data.rulesOfUse);
        }
        if (!viewDataRule.use.listData.isEmpty()) {
            items.add(viewDataRule);
        }

        // The order info row is added even if none of its lines are present.
        MyOrderDetailsAdapter.ViewData viewDataOrder = new MyOrderDetailsAdapter.ViewData();
        viewDataOrder.itemType = MyOrderDetailsAdapter.ViewType.ORDER.ordinal();
        viewDataOrder.order = new MyOrderDetailsAdapter.ViewData.Order();
        viewDataOrder.order.title = "订单信息";
        viewDataOrder.order.listData = new ArrayList<>();
        if (!TextUtils.isEmpty(data.orderSn)) {
            viewDataOrder.order.listData.add("订单编号：" + data.orderSn);
        }
        if (!TextUtils.isEmpty(data.createTime)) {
            viewDataOrder.order.listData.add("下单时间：" + data.createTime);
        }
        if (!TextUtils.isEmpty(data.payTime)) {
            viewDataOrder.order.listData.add("支付时间：" + data.payTime);
        }
        // The payment method line depends on payTime, not payType, so it appears only on paid
        // orders.
        if (!TextUtils.isEmpty(data.payTime)) {
            viewDataOrder.order.listData.add(
                    "支付方式：" + PayType.getStatusEnum(data.payType).getStr());
        }
        if (!TextUtils.isEmpty(data.groupTime)) {
            viewDataOrder.order.listData.add("拼成时间：" + data.groupTime);
        }
        if (!TextUtils.isEmpty(data.expiredTime)) {
            viewDataOrder.order.listData.add("到期时间：" + data.expiredTime);
        }
        if (!TextUtils.isEmpty(data.writeOffTime)) {
            viewDataOrder.order.listData.add("消费时间：" + data.writeOffTime);
        }
        if (!TextUtils.isEmpty(data.merchantName)) {
            viewDataOrder.order.listData.add("商家验证：" + data.merchantName);
        }
        items.add(viewDataOrder);

        // setNewData swaps the whole list, so rows from a previous load never linger.
        getAdapter().setNewData(items);
    }

    /**
     * http request
     */

    //取消订单
    private void cancelOrder() {
        // Cancellation is a GET carrying the raw order id string, and it shows the loading view
        // for the length of the request.
        GetParams getParams = new GetParams();
        getParams.put("orderId", mOrderId);
        OkGo.<LzyResponse<Object>>get("https://api.order.example/user/order/cancel")
                .tag(getHttpTag())
                .params(getParams)
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // Sends the refresh notification and re-fetches this order, so the header
                        // changes to the status after cancellation.
                        OrderRefreshNotify.sendNotify();
                        requestOrderDetails();
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        super.onError(response);
                        // Only a message is shown on failure; the current rows are left unchanged.
                        String errMsg = NetErrUtil.parse(response);
                        showMessage(errMsg);
                    }
                });

    }

    private void requestOrderDetails() {
        // Starts from the shared common parameters, adds the numeric order id, then signs. The
        // sign is computed from the parameters present at that moment, so any field added after it
        // would not be covered.
        PostParams postParams = CacheInfo.getCommParams(getContext());
        postParams.put("orderId", Integer.parseInt(mOrderId));
        postParams.put("sign", SignUtil.postSign(postParams));
        String body = postParams.toJson();
        OkGo.<LzyResponse<MyOrderDetails>>post("https://api.order.example/user/order/detail")
                .tag(getHttpTag())
                .upJson(body)
                .execute(new JsonCallback<LzyResponse<MyOrderDetails>>() {
                    // Empty apart from super because the refresh layout shows progress; the
                    // refresh is ended later in the chain, not here.
                    @Override
                    public void onStart(Request<LzyResponse<MyOrderDetails>,
                            ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<MyOrderDetails>> response) {
                        // A null body stops the chain here; the refresh ends as on an error.
                        if (response.body().data == null) {
                            // The empty view is used only when the adapter holds no rows, so a
                            // failed re-fetch keeps the previously loaded rows visible.
                            ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0,
                                    R.mipmap.comm_no_record, "暂无记录", "");
                            loadFinish();
                            return;
                        }
                        requestPackageDetails(response.body().data);
                    }

                    // Network errors end the chain here: message, empty view if needed, and
                    // loadFinish.
                    @Override
                    public void onError(Response<LzyResponse<MyOrderDetails>> response) {
                        super.onError(response);
                        String errMsg = NetErrUtil.parse(response);
                        showMessage(errMsg);
                        ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0,
                                R.mipmap.comm_no_record, "暂无记录", "");
                        loadFinish();
                    }
                });
    }

    /**
     * Fetches the product behind the order's group activity and uses it to fill usage fields and
     * package contents. Every branch, including errors, continues to requestMerchantDetails, so
     * the list is still built when this step fails.
     */
    private void requestPackageDetails(final MyOrderDetails orderDetails) {
        PostParams postParams = CacheInfo.getCommParams(getContext());
        postParams.put("groupActivityId", orderDetails.groupActivityId);
        postParams.put("sign", SignUtil.postSign(postParams));
        String bodyStr = postParams.toJson();
        OkGo.<LzyResponse<PackageDetails>>post("https://api.order.example/user/product/detail")
                .tag(getHttpTag())
                .upJson(bodyStr)
                .execute(new JsonCallback<LzyResponse<PackageDetails>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<PackageDetails>> response) {
                        // Without package data the order goes on to the merchant step as it is.
                        if (response.body().data == null) {
                            requestMerchantDetails(orderDetails);
                            return;
                        }
                        PackageDetails packageDetails = response.body().data;
                        // A package value is used only where the order's own field is empty; for
                        // example, an order useStartDate "" with a package value "2020-01-01"
                        // takes the package value.
                        orderDetails.useStartDate = TextUtils.isEmpty(orderDetails.useStartDate) ?
                                packageDetails.useStartDate : orderDetails.useStartDate;
                        orderDetails.useEndDate = TextUtils.isEmpty(orderDetails.useEndDate) ?
                                packageDetails.useEndDate : orderDetails.useEndDate;
                        orderDetails.instructionsForUse =
                                TextUtils.isEmpty(orderDetails.instructionsForUse) ?
                                        packageDetails.instructionsForUse : orderDetails.instructionsForUse;
                        orderDetails.rulesOfUse = TextUtils.isEmpty(orderDetails.rulesOfUse) ?
                                packageDetails.rulesOfUse : orderDetails.rulesOfUse;
                        orderDetails.useTimes = TextUtils.isEmpty(orderDetails.useTimes) ?
                                packageDetails.useTimes : orderDetails.useTimes;
                        // A fresh list replaces any earlier contents; if productPackageVos is null
                        // it stays empty and fillData adds no combo row.
                        orderDetails.packageContents = new LinkedList<>();
                        List<PackageDetails.PackageVos> packageVos = packageDetails.productPackageVos;
                        if (packageVos != null) {
                            for (PackageDetails.PackageVos vos : packageVos) {
                                MyOrderDetails.PackageContent content =
                                        new MyOrderDetails.PackageContent();
                                content.title = vos.name;
                                content.items = new LinkedList<>();
                                List<PackageDetails.PackageVos.Vo> voList = vos.skuIns;
                                if (voList != null) {
                                    for (PackageDetails.PackageVos.Vo vo : voList) {
                                        MyOrderDetails.PackageContent.Item item =
                                                new MyOrderDetails.PackageContent.Item();
                                        item.name = vo.skuName;
                                        // Quantity text is stock followed by unit in parentheses;
                                        // for example, stock 2 and unit "份" give "(2份)".
                                        item.num = "(" + vo.stock + vo.unit + ")";
                                        item.price = String.valueOf(vo.price);
                                        content.items.add(item);
                                    }
                                }
                                orderDetails.packageContents.add(content);
                            }
                        }
                        requestMerchantDetails(orderDetails);
                    }

                    @Override
                    public void onError(Response<LzyResponse<PackageDetails>> response) {
                        // The error is shown but not final; the chain goes on without package
                        // data.
                        String errMsg = NetErrUtil.parse(response);
                        showMessage(errMsg);
                        requestMerchantDetails(orderDetails);
                    }
                });
    }

    /**
     * The merchant fields overwrite those on the order before the list is built. Every outcome
     * builds the list and ends the refresh in onFinish, without the shop row when no merchant came.
     */
    private void requestMerchantDetails(final MyOrderDetails data) {
        // The merchant lookup passes -1 as the activity id and uses the orderId from the detail
        // response, not mOrderId.
        int groupActivityId = -1;
        int orderId = data.orderId;
        MerchantStorage.withFightTogether(getContext(), getHttpTag(), groupActivityId, orderId,
                new HttpCallBack<Merchant>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                        // fillData must run before the empty-view check, because that check reads
                        // the item count fillData just set. loadFinish then ends the refresh begun
                        // by autoRefresh.
                        fillData(data);
                        ViewUtil.setEmptyView(getEmptyView(), getAdapter().getItemCount() == 0,
                                R.mipmap.comm_no_record, "暂无记录", "");
                        loadFinish();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Merchant>> response) {
                        // With no merchant data no field is copied; onFinish still builds the list.
                        if (response.body().data == null) {
                            return;
                        }
                        Merchant merchant = response.body().data;
                        // Each merchant field replaces the order's own value, even when the
                        // merchant's value is empty.
                        data.merchantId = merchant.merchantId;
                        data.facadeImg = merchant.facadeImg;
                        data.name = merchant.name;
                        data.addressDetail = merchant.addressDetail;
                        data.hotPosition = merchant.hotPosition;
                        data.distance = merchant.distance;
                        data.contactPhone = merchant.contactPhone;
                    }

                    @Override
                    public void onError(Response<LzyResponse<Merchant>> response) {
                        // Failure only shows a message; onFinish still builds the list from the
                        // order and package data gathered so far.
                        String errMsg = NetErrUtil.parse(response);
                        showMessage(errMsg);
                    }
                });
    }

}
