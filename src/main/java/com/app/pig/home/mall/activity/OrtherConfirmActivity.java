/*
 * Confirm-order screen for one product: it shows the product and its price, loads the wallet
 * balance and the unused coupons, lets the user pick wallet, WeChat or Alipay payment, and then
 * creates the order and pays it. A tap on the pay button calls OrderCreate when no orderSn is held
 * yet; its success stores the order number and either opens the password dialog (wallet) or calls
 * ToPay directly. ToPay's success opens the result screen for wallet payments, or hands the
 * server's payment data to the WeChat or Alipay helper. The outcomes of those two helpers come
 * back as LiveEventBus events handled in initEvent. The fields payType, orderSn and num (remaining
 * wrong-password attempts, persisted in SpUtils under "num" with default 5) are shared by all
 * these callbacks.
 */
package com.app.pig.home.mall.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.glide.GlideUtil;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.alipay.bean.AliPayItem;
import com.app.library.pay.alipay.model.AliPayHelp;
import com.app.library.pay.wechat.bean.WXItem;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.utils.FastJsonUtil;
import com.app.library.utils.ImageUtil;
import com.app.library.widget.QuantityView;
import com.app.library.widget.XDialog;
import com.app.library.widget.dialog.PasswordDialog;
import com.app.library.widget.pay.PayType;
import com.app.library.widget.radiogroup.MultiLineRadioGroup;
import com.app.other.mall_other.mall_adapter.bean.ProductDetail;
import com.app.other.utils.PasswordInputView;
import com.app.other.utils.SpUtils;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.notify.PayResultNotify;
import com.app.pig.common.storage.coupons.CouponsStorage;
import com.app.pig.common.storage.coupons.bean.Coupons;
import com.app.pig.common.storage.enums.CouponsStatus;
import com.app.pig.common.storage.pay.PayStorage;
import com.app.pig.common.utils.PassWordUtil;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.mall.adapter.CouponListAdapter;
import com.app.pig.home.me.coupons.CouponsDetailsActivity;
import com.app.pig.home.me.password.SettingPassWordActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the bound views, the reusable bottom sheet and the payment state that the click handlers
 * and network callbacks read and write.
 */
public class OrtherConfirmActivity extends BaseTitleActivity {
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_explain)
    TextView tv_explain;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_marketPrice)
    TextView tv_marketPrice;
    @BindView(R.id.qv_count)
    QuantityView qv_count;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.tv_order_count)
    TextView tv_order_count;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.ll_my_wallet)
    LinearLayout ll_my_wallet;
    @BindView(R.id.ll_wx_wallet)
    LinearLayout ll_wx_wallet;
    @BindView(R.id.ll_zfb_wallet)
    LinearLayout ll_zfb_wallet;
    @BindView(R.id.tv_wallet_price)
    TextView tv_wallet_price;
    @BindView(R.id.rg_wallet)
    MultiLineRadioGroup multiLineRadioGroup;

    private CouponListAdapter couponListAdapter;
    /**
     * Accumulates coupon records from GetCoupons and is handed to the adapter as its data list.
     */
    private List<Coupons.Item> coupon_list = new ArrayList<>();
    private String couponCode = "";
    /**
     * Defaults to 0, so wallet payment applies until a row or radio button picks another; the
     * values 0, 1 and 2 match the switch cases in the click handler, ToPay and OrderCreate.
     */
    private int payType;// 1微信2支付宝0余额支付
    private ProductDetail productDetail = new ProductDetail();
    /**
     * One bottom sheet is reused both for the coupon list and for the inline password entry; its
     * content view is inflated once into bottom_dialog.
     */
    BottomSheetDialog bottomSheetDialog;
    View bottom_dialog;

    RecyclerView recycleViewContent;
    LinearLayout ll_password;
    PasswordInputView passwordInputView;
    TextView tvTitle;
    TextView tv_forget_password;
    /**
     * Optional group id from the launching intent; when present it is sent with order creation.
     */
    private String groupId;
    private int groupActivityId;
    /**
     * When non-null, an order already exists, so the pay button pays it instead of creating a new
     * order; OrderCreate sets it on success.
     */
    private String orderSn;
    private PasswordDialog mDialog;
    /**
     * Remaining wrong-password attempts, reloaded from SpUtils before the password dialog is shown
     * and decremented in ToPay's error path.
     */
    int num;

    /**
     * The varargs carry optional extras by position: the first value becomes "groupId" and the
     * second "orderSn". For example, newIntent(ctx, d, "g1") sets only groupId, while
     * newIntent(ctx, d, "g1", "sn9") sets both; passing null first gives an orderSn with no
     * groupId.
     */
    public static Intent newIntent(Context context, ProductDetail productDetail, String... groupId) {
        Intent intent = new Intent(context, OrtherConfirmActivity.class);
        intent.putExtra("productDetail", productDetail);
        if (groupId.length > 0) {
            intent.putExtra("groupId", groupId[0]);
        }
        if (groupId.length > 1) {
            intent.putExtra("orderSn", groupId[1]);
        }
        return intent;

    }


    @Override
    protected String initTitle() {
        return "确认订单";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orther_confirm;
    }

    @Override
    protected void initUI() {
        // The product extra is required: without it the call to getGroupActivityId below throws a
        // NullPointerException.
        productDetail = (ProductDetail) getIntent().getSerializableExtra("productDetail");
        if (getIntent().getStringExtra("groupId") != null) {
            groupId = getIntent().getStringExtra("groupId");
        }
        if (getIntent().getStringExtra("orderSn") != null) {
            orderSn = getIntent().getStringExtra("orderSn");
        }
        groupActivityId = productDetail.getGroupActivityId();
        setView(productDetail);
        qv_count.setQuantityNoEnabled();
        // The bottom sheet and the password dialog are built before initListener, because the
        // listeners it installs use bottomSheetDialog, bottom_dialog and mDialog.
        bottomSheetDialog = new BottomSheetDialog(this);
        initBottomLayout();
        initPassWordDialog();
        initListener();
        // A View can have only one parent. Detaching bottom_dialog when the sheet closes lets the
        // next setContentView attach it again instead of throwing IllegalStateException.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((ViewGroup) bottom_dialog.getParent()).removeView(bottom_dialog);
            }
        });
    }

    private void initPassWordDialog() {
        mDialog = new PasswordDialog();
        // Only onConfirm and onForgetPassword act; the typing callbacks are left empty.
        mDialog.setKeyBoardActionListener(new PasswordDialog.KeyBoardActionListener() {
            @Override
            public void onTextChange(String content) {

            }

            @Override
            public void onComplete(String content) {

            }

            @Override
            public void onConfirm(String content) {
                // The entered digits are MD5-hashed before being sent, together with the current
                // orderSn and payType.
                ToPay(orderSn, payType, PassWordUtil.getMD5(content));
            }

            @Override
            public void onForgetPassword() {
                startActivity(SettingPassWordActivity.newIntent(getContext()));
            }
        });
        // Not cancelable, so it closes only through its own confirm or forget-password actions.
        mDialog.setCancelable(false);
    }

    /**
     * Shown under the HTTP tag as its fragment tag; the null check guards calls made before
     * initPassWordDialog has run.
     */
    private void showPassWordDialog() {
        if (mDialog == null) {
            return;
        }
        mDialog.show(getSupportFragmentManager(), getHttpTag());
    }

    private void resetPassWordDialog() {
        if (mDialog == null) {
            return;
        }
        mDialog.reset();
    }

    /**
     * Fills the product card. The total is the selling price times the current quantity, so it
     * matches the quantity view's starting value.
     */
    private void setView(ProductDetail productDetail) {
        GlideUtil.getInstance().showRoundedImage(getContext(), img, ValueUtil.splitImgUrls(productDetail.getImgUrl()), ImageUtil.getRoundedImageVal());
        tv_title.setText(productDetail.getProductName());
        tv_explain.setText(productDetail.getRulesOfUse());
        tv_price.setText(String.valueOf(productDetail.getSellingPrice()));
        tv_marketPrice.setText("¥" + ValueUtil.toDecimal(String.valueOf(productDetail.getMarketPrice())));
        tv_total_price.setText(ValueUtil.toDecimal(productDetail.getSellingPrice(), qv_count.getQuantity()));
    }

    /**
     * Looks up the views inside the inflated sheet layout once and keeps them in fields, so the
     * coupon and password modes can later toggle visibility without inflating again.
     */
    private void initBottomLayout() {
        bottom_dialog = View.inflate(this, R.layout.dialog_bottom_coupons, null);
        recycleViewContent = bottom_dialog.findViewById(R.id.recycleViewContent);
        ll_password = bottom_dialog.findViewById(R.id.ll_password);
        passwordInputView = bottom_dialog.findViewById(R.id.password_view);
        tvTitle = bottom_dialog.findViewById(R.id.tvTitle);
        tv_forget_password = bottom_dialog.findViewById(R.id.tv_forget_password);
        recycleViewContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        couponListAdapter = new CouponListAdapter(this, R.layout.item_coupon, new ArrayList<>());
        recycleViewContent.setAdapter(couponListAdapter);
        // Binding to the RecyclerView lets the adapter show the empty_no_coupon layout when the
        // coupon list has no items.
        couponListAdapter.bindToRecyclerView(recycleViewContent);
        couponListAdapter.setEmptyView(R.layout.empty_no_coupon);
        couponListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                Coupons.Item child = (Coupons.Item) adapter.getItem(position);
                // Taps on the image, the info block or the button open the coupon detail page;
                // taps on other child views do nothing.
                if (id == R.id.img || id == R.id.ll_coupon_info || id == R.id.tv_btn) {
                    startActivity(CouponsDetailsActivity.newIntent(getContext(), child.couponId, child.couponCode));
                }
            }
        });
        tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is closed before going to the password-reset screen.
                bottomSheetDialog.dismiss();
                startActivity(SettingPassWordActivity.newIntent(getContext()));
            }
        });
        bottom_dialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        // This runs on every change to the password field. Fewer than six characters returns
        // early; at six, the typed password is sent unhashed to ToPay with the current orderSn and
        // payType.
        passwordInputView.setOnPasswordChangedListener(new PasswordInputView.onPasswordChangedListener() {
            @Override
            public void setPasswordChanged() {
                printLog("---------ordersn-------:" + orderSn);
                if (passwordInputView.getPassword().length() < 6) {
                    return;
                }

                ToPay(orderSn, payType, passwordInputView.getPassword());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The sheet is dismissed on destroy so that its window is not left attached to a finished
        // activity.
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
    }

    private void initListener() {
        qv_count.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
            @Override
            public void onQuantityChanged(int newQuantity, boolean programmatically) {
                // Count and total are recalculated on each quantity change; for example, a selling
                // price of 10 and a quantity of 3 give 30 before toDecimal formats it.
                tv_order_count.setText("共" + newQuantity + "件");
                tv_total_price.setText(ValueUtil.toDecimal(String.valueOf(productDetail.getSellingPrice() * newQuantity)));
            }

            @Override
            public void onLimitReached() {

            }
        });
        ll_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches the shared sheet to coupon mode: the list is shown, the password area
                // is hidden, and the view is attached before showing.
                tvTitle.setText("优惠券");
                recycleViewContent.setVisibility(View.VISIBLE);
                ll_password.setVisibility(View.GONE);
                bottomSheetDialog.setContentView(bottom_dialog);
                bottomSheetDialog.show();
            }
        });
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An existing order number skips creation. Wallet payment needs a password first,
                // but a stored counter of 0 blocks the dialog and shows the attempts-exhausted
                // message instead. WeChat and Alipay go straight to ToPay.
                if (orderSn != null) {
                    switch (payType) {
                        case 1:
                            ToPay(orderSn, payType);
                            break;
                        case 0:
                            // Defaults to 5 when no counter has been saved yet.
                            num = SpUtils.getInstance().getInt("num", 5);
                            if (num == 0) {
                                showMessage("密码错误次数已满，请联系客服或重置密码！");
                            } else {
                                // The dialog is reset so that digits from an earlier attempt are
                                // not kept.
                                resetPassWordDialog();
                                showPassWordDialog();
                            }
                            break;
                        case 2:
                            ToPay(orderSn, payType);
                            break;
                    }
                } else {
                    // Creation uses the live quantity and couponCode; payment then continues in
                    // OrderCreate's success callback.
                    OrderCreate(couponCode, productDetail.getGroupActivityId(), groupId, qv_count.getQuantity());
                }


            }
        });
        // Each row sets payType directly and also checks its radio button; the radio group's
        // listener sets the same value, so row taps and radio taps stay in step.
        ll_my_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 0;
                multiLineRadioGroup.check(R.id.rb_wallet);
            }
        });
        ll_wx_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                multiLineRadioGroup.check(R.id.rb_wx);
            }
        });
        ll_zfb_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                multiLineRadioGroup.check(R.id.rb_zfb);
            }
        });
        multiLineRadioGroup.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_wallet:
                        payType = 0;
                        break;
                    case R.id.rb_wx:
                        payType = 1;
                        break;
                    case R.id.rb_zfb:
                        payType = 2;
                        break;
                }
            }
        });
    }

    /**
     * Tells the user how many attempts remain. At zero or below it first shows the exhausted
     * message; the dialog is still built, but its retry button reopens the password dialog only
     * while attempts remain. The other button opens the password-reset screen.
     */
    private void showMessageDialog(int remainingTimes) {
        if (remainingTimes <= 0) {
            showMessage("密码错误次数已满，请联系客服或重置密码！");
        }

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_only_text_other, null);
        AppCompatTextView textView = view.findViewById(R.id.tv_content);
        textView.setText("数字密码有误，您还可以输入" + remainingTimes + "次");
        new XDialog(this).setView(view, "重新输入", "忘记密码", true, new XDialog.ResultBack() {
            @Override
            public void onPositive(AlertDialog dialog) {
                dialog.cancel();
                if (remainingTimes > 0) {
                    resetPassWordDialog();
                    showPassWordDialog();
                }
            }

            @Override
            public void onNegative(AlertDialog dialog) {
                dialog.cancel();
                startActivity(SettingPassWordActivity.newIntent(getContext()));
            }
        });
    }

    @Override
    protected void initData() {
        // Loads the balance and the first page of coupons, then subscribes to the payment-result
        // events.
        GetWallet();
        GetCoupons(1, groupActivityId);
        initEvent();
    }

    private void initEvent() {
        // Both observers are bound to this activity's lifecycle, ignore null values, go to the
        // result screen on true and show a failure message on false.
        LiveEventBus.get("KEY_EVENT_WX_PAY", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isSuccess) {
                if (isSuccess == null) {
                    return;
                }
                if (isSuccess) {
                    goToBalance();
                } else {
                    showMessage("支付失败");
                }
            }
        });
        LiveEventBus.get("KEY_EVENT_ALIPAY_PAY", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isSuccess) {
                if (isSuccess == null) {
                    return;
                }
                if (isSuccess) {
                    goToBalance();
                } else {
                    showMessage("支付失败");
                }
            }
        });
    }

    /**
     * Sends the payment-success notification and opens the result screen with the displayed total.
     * FLAG_ACTIVITY_FORWARD_RESULT passes any result expected from this activity on to the new
     * screen, which matters because this screen finishes right away.
     */
    private void goToBalance() {
        PayResultNotify.sendNotify(true);
        startActivity(PayResultActivity.newIntent(getContext(),tv_total_price.getText().toString(), productDetail).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        finish();
    }

    private void goToWeChatPage(WXItem wxItem1) {
        // Serialising to JSON and parsing back yields a separate WXItem with the same fields,
        // which is then given to the WeChat helper.
        WXItem wxItem = FastJsonUtil.fromJson(FastJsonUtil.toJson(wxItem1), WXItem.class);
        WXHelp.sendWeChatPay(getContext(), wxItem);
    }

    private void goToAliPay(AliPayItem aliPayItem) {
        // Only the payInfo string from the server response is passed to the Alipay helper.
        AliPayHelp.getInstance().pay(getContext(), aliPayItem.payInfo);
    }

    /**
     * 支付
     *
     * @param orderSn
     * @param payType
     */
    public void ToPay(final String orderSn, final int payType, String... password) {
        // Starts from the shared common parameters and adds orderSn, the optional payPassword and
        // payType. The sign is computed over everything put so far, so it must be added last.
        PostParams postParams = CacheInfo.getCommParams(this);
        postParams.put("orderSn", orderSn);
        if (password != null && password.length > 0) {
            postParams.put("payPassword", password[0]);
        }
        postParams.put("payType", payType);
        postParams.put("sign", SignUtil.postSign(postParams));
        PostRequest<LzyResponse<Object>> postRequest = OkGo.<LzyResponse<Object>>post("https://api.shop.example/user/order/toPay")
                .tag(getHttpTag());
        postRequest.upJson(postParams.toJson()).execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                super.onStart(request);
                showLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                // The response is parsed according to the pay type; the WeChat and Alipay branches
                // use the parsed item, while the wallet branch reads the raw response data.
                PayStorage.Result result = PayStorage.parseData(response, PayType.getStatusEnum(payType));
                switch (payType) {
                    case 0:
                        //余额支付
                        SpUtils.getInstance().save("num", 5);
                        // The result screen gets the response data as text, or "" when it is null.
                        // Request code 1000 routes its result to onActivityResult, which can
                        // finish this screen.
                        startActivityForResult(PayResultActivity.newIntent(OrtherConfirmActivity.this, response.body().data == null ? "" : response.body().data.toString(), productDetail), 1000);
                        break;
                    case 1:
                        //微信支付;
                        goToWeChatPage(result.wxItem);
                        break;
                    case 2:
                        //支付宝
                        goToAliPay(result.aliPayItem);
                        break;
                }
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                // PassWordUtil.parserNetErr sees every error first. Only wallet payments get
                // further handling here; WeChat and Alipay errors get nothing beyond that call.
                String errMsg = NetErrUtil.parse(response);
                PassWordUtil.parserNetErr(getContext(), errMsg);
                switch (payType) {
                    case 0:
                        // A wrong-password error uses up one attempt while any remain and persists
                        // the count. For example, 5 becomes 4 and the dialog reports 4 attempts
                        // left. Once num is 0, further wrong-password errors keep it at 0.
                        if (num > 0 && errMsg.contains("密码输入错误")) {
                            num--;
                            SpUtils.getInstance().save("num", num);
                        }
                        if (errMsg.contains("密码输入错误")) {
                            showMessageDialog(num);
                        } else {
                            showMessage(errMsg);
                        }

                        break;
                }
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }
        });
    }


    /**
     * 创建订单
     *
     * @param couponCode
     * @param groupActivityId
     * @param groupId
     * @param quantity
     */
    public void OrderCreate(String couponCode, int groupActivityId, String groupId, int quantity) {
        // Same parameter pattern as ToPay: groupId is added only when non-null, and the sign is
        // computed last over the other parameters.
        PostParams postParams = CacheInfo.getCommParams(this);
        postParams.put("couponCode", couponCode);
        postParams.put("groupActivityId", groupActivityId);
        if (groupId != null) {
            postParams.put("groupId", groupId);
        }
        postParams.put("quantity", quantity);
        postParams.put("sign", SignUtil.postSign(postParams));
        PostRequest<LzyResponse<String>> postRequest = OkGo.<LzyResponse<String>>post("https://api.shop.example/user/order/create")
                .tag(getHttpTag());
        postRequest.upJson(postParams.toJson()).execute(new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                super.onStart(request);
                showLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                // Storing the order number makes later pay taps call ToPay directly instead of
                // creating another order.
                orderSn = response.body().data;
                printLog("---------ordersn-------:" + orderSn);
                switch (payType) {
                    case 0:
                        // The attempt counter is read fresh here too, so wallet payment for a new
                        // order is blocked when it is 0. Unlike the pay-button path, the dialog is
                        // shown without a reset.
                        num = SpUtils.getInstance().getInt("num", 5);
                        if (num == 0) {
                            showMessage("密码错误次数已满，请联系客服或重置密码！");
                        } else {
                            showPassWordDialog();
                        }

                        break;
                    case 1:
                        // 微信支付;
                        ToPay(orderSn, payType);
                        break;
                    case 2:
                        // 支付宝
                        ToPay(orderSn, payType);
                        break;
                }

            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                showMessage(NetErrUtil.parse(response));
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }
        });
    }

    /**
     * Requests one page of unused coupons with a page size of 50, passing groupActivityId as the
     * final argument. A null body or null records returns early. A non-empty page changes the
     * coupon label and appends the records, while an empty page leaves the adapter showing its
     * empty view.
     */
    private void GetCoupons(int page, int groupActivityId) {
        CouponsStorage.request(getContext(),
                getHttpTag(),
                CouponsStatus.UNUSED,
                page,
                50,
                new HttpCallBack<Coupons>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Coupons>> response) {
                        Coupons data = response.body().data;

                        if (data == null || data.records == null) {
                            return;
                        }
                        if (data.records.size() > 0) {
                            tv_coupon.setText("可用优惠卷");
                            coupon_list.addAll(data.records);
                            couponListAdapter.setNewData(coupon_list);
                        }

                    }

                    @Override
                    public void onError(Response<LzyResponse<Coupons>> response) {
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onStart() {

                    }
                }, groupActivityId);
    }

    private void GetWallet() {
        // Fetches the wallet balance and shows it formatted by toDecimal in the wallet row's
        // label; null data leaves the label unchanged. Errors are shown as messages, and no
        // loading view is used.
        GetRequest<LzyResponse<Double>> getRequest = OkGo.<LzyResponse<Double>>get("https://api.shop.example/user/account/wallet").tag(getHttpTag());
        getRequest.execute(new JsonCallback<LzyResponse<Double>>() {
            @Override
            public void onStart(Request<LzyResponse<Double>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<LzyResponse<Double>> response) {
                super.onError(response);
                showMessage(NetErrUtil.parse(response));
            }

            @Override
            public void onSuccess(Response<LzyResponse<Double>> response) {
                if (response.body().data == null) {
                    return;
                }

                tv_wallet_price.setText("钱包余额（剩余:¥" + ValueUtil.toDecimal(String.valueOf(response.body().data)) + ")");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Request codes are not checked: RESULT_OK or PayResultActivity.REFRESH returned from the
     * result screen is passed on to this activity's caller, and the screen finishes. Any other
     * result code leaves it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (resultCode == PayResultActivity.REFRESH) {
            setResult(PayResultActivity.REFRESH);
            finish();
        }
    }
}
