/*
 * Runs a payment screen where the user enters or confirms an amount on a custom number keyboard
 * and pays either an order by its number or a merchant, using wallet balance, WeChat or Alipay.
 * Setup reads the launch extras, registers the SDK result events, builds the pay-type bottom sheet
 * and the password dialog, and loads the wallet balance. Pressing complete on the keyboard
 * validates the amount; the balance path asks for a password first, while the other two paths call
 * pay directly. pay picks the order or merchant request from whether payMerchant is set. A balance
 * success opens a result screen, and a WeChat or Alipay success hands off to the SDK, whose
 * outcome returns through LiveEventBus.
 */
package com.app.pig.home.mall;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.alipay.bean.AliPayItem;
import com.app.library.pay.alipay.model.AliPayHelp;
import com.app.library.pay.wechat.bean.WXItem;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.utils.FastJsonUtil;
import com.app.library.widget.dialog.PasswordDialog;
import com.app.library.widget.pay.PayType;
import com.app.library.widget.radiogroup.MultiLineRadioGroup;
import com.app.other.utils.RegexUtil;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.notify.PayResultNotify;
import com.app.pig.common.storage.pay.PayStorage;
import com.app.pig.common.storage.wallet.WalletStorage;
import com.app.pig.common.utils.PassWordUtil;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.mall.activity.PayResultActivity;
import com.app.pig.home.me.password.SettingPassWordActivity;
import com.app.pig.home.scan.bean.PayMerchant;
import com.jay.easykeyboard.SystemKeyboard;
import com.jay.easykeyboard.action.KeyBoardActionListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

/**
 * Implements the focus listener so that the number keyboard is re-pointed at the amount field
 * whenever that field gains focus.
 */
public class PayCenterActivity extends BaseTitleActivity implements View.OnFocusChangeListener {

    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.kb_keyboard_number)
    SystemKeyboard kbKeyboardNumber;
    @BindView(R.id.tv_wallet)
    TextView tvWallet;
    /**
     * Stays "0.0" until getWallet succeeds; it is shown in both wallet labels and is restored
     * whenever the wallet row or radio is picked.
     */
    private String wallet_price = "0.0";
    @BindView(R.id.iv_paytype)
    ImageView ivPayType;
    @BindView(R.id.edit_pay)
    AppCompatEditText ed_Pay;

    /**
     * Starts at 0, the case the payment switches treat as wallet balance, so balance is used until
     * another method is picked.
     */
    private int payType;//支付方式
    /**
     * Stays empty when launched with a merchant, and is only read on the order path, where
     * payMerchant is null.
     */
    private String orderSn = "";
    private String price = "";
    private PasswordDialog mDialog;
    private String mPassWord;
    BottomSheetDialog dialog;
    View bottomDialog;
    TextView tvWalletPrice;
    MultiLineRadioGroup multiLineRadioGroup;

    /**
     * Null for the order-number launcher, and pay uses this to choose the endpoint.
     */
    private PayMerchant payMerchant;

    /**
     * Only the first price vararg is used; with none, no price extra is put, and initUI leaves the
     * amount field editable.
     */
    public static void newIntent(Context context, String orderSn, String... price) {
        Intent intent = new Intent(context, PayCenterActivity.class);
        intent.putExtra("orderSn", orderSn);
        if (price.length > 0)
            intent.putExtra("price", price[0]);
        context.startActivity(intent);
    }

    /**
     * Passes no price, so the amount field stays enabled and the user types the sum.
     */
    public static void newIntent(Context context, PayMerchant payMerchant) {
        Intent intent = new Intent(context, PayCenterActivity.class);
        intent.putExtra("payMerchant", payMerchant);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_paycentent;
    }

    @Override
    protected String initTitle() {
        return "支付中心";
    }

    @Override
    protected void initUI() {
        if (getIntent().getStringExtra("orderSn") != null)
            orderSn = getIntent().getStringExtra("orderSn");
        // A supplied price is written into the field and locked: the length filter is sized to the
        // text (for example "12.50" allows 5 characters), and the field is disabled.
        if (getIntent().getStringExtra("price") != null) {
            price = getIntent().getStringExtra("price");
            ed_Pay.setText(price);
            ed_Pay.setFilters(new InputFilter[]{new InputFilter.LengthFilter(price.length())});
            ed_Pay.setEnabled(false);
        }

        // The order-number launcher passes no merchant: that order is paid by its number.
        payMerchant = (PayMerchant) getIntent().getSerializableExtra("payMerchant");
        if (payMerchant != null)
            tvShopName.setText(payMerchant.merchantName);
        // These steps run before the keyboard is attached; initBottomSheetDialog creates
        // tvWalletPrice, which getWallet's success handler writes to.
        initEvent();
        hideSystemSoftInput();
        initBottomSheetDialog();
        //初始化密码dialog
        initPassWordDialog();
        ed_Pay.setOnFocusChangeListener(this);
        // Binds the custom keyboard to the amount field; onFocusChange binds it again when the
        // field regains focus.
        kbKeyboardNumber.setEditText(ed_Pay);
        kbKeyboardNumber.getKeyboardView().setBackgroundColor(Color.parseColor("#FFF6F6F6"));
        kbKeyboardNumber.setOnKeyboardActionListener(new KeyBoardActionListener() {
            @Override
            public void onClear() {
            }

            @Override
            public void onClearAll() {
            }

            @Override
            public void onComplete() {
                // The typed amount must pass RegexUtil.checkPice; otherwise a message is shown and
                // no request is sent.
                if (RegexUtil.checkPice(ed_Pay.getText().toString())) {
                    switch (payType) {
                        case 0:
                            // 余额支付
                            resetPassWordDialog();
                            showPassWordDialog();
                            break;
                        case 1:
                            // 微信支付
                            pay();
                            break;
                        case 2:
                            // 支付宝支付
                            pay();
                            break;
                    }
                } else {
                    showMessage("请输入有效金额！");
                }
            }

            @Override
            public void onTextChange(Editable editable) {

            }
        });
    }

    /**
     * Reached through the debounced listener that the ViewBinding sets on the pay-type row; it
     * opens the method picker.
     */
    @OnClick({R.id.ll_pay_type})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_pay_type:
                dialog.show();
                break;
        }
    }

    /**
     * 初始化事件监听
     */
    private void initEvent() {
        //微信支付
        LiveEventBus.get("KEY_EVENT_WX_PAY", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }
                if (aBoolean) {
                    goToBalance();
                } else {
                    showMessage("支付失败");
                }
            }
        });
        //阿里支付
        LiveEventBus.get("KEY_EVENT_ALIPAY_PAY", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }
                if (aBoolean) {
                    goToBalance();
                } else {
                    showMessage("支付失败");
                }
            }
        });
    }

    /**
     * Sends a success notification through PayResultNotify, then closes this screen; it is reached
     * only from the two SDK success events.
     */
    private void goToBalance() {
        PayResultNotify.sendNotify(true);
        finish();
    }

    /**
     * 初始化bottomdialog
     */
    private void initBottomSheetDialog() {
        // The sheet's rows and its radio group apply the same three updates (payType, icon, label)
        // and then dismiss, so either input leaves the screen consistent.
        dialog = new BottomSheetDialog(this);
        bottomDialog = View.inflate(this, R.layout.dialog_bottom_paytype, null);
        multiLineRadioGroup = bottomDialog.findViewById(R.id.rg_wallet);
        tvWalletPrice = bottomDialog.findViewById(R.id.tv_wallet_price);
        bottomDialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bottomDialog.findViewById(R.id.ll_my_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = PayType.WALLET.getCode();
                ivPayType.setBackground(getResources().getDrawable(R.drawable.icon_wallet));
                tvWallet.setText("钱包余额（剩余:¥" + wallet_price + ")");
                multiLineRadioGroup.check(R.id.rb_wallet);
                dialog.dismiss();
            }
        });
        bottomDialog.findViewById(R.id.ll_wx_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = PayType.WECHAT.getCode();
                ivPayType.setBackground(getResources().getDrawable(R.drawable.icon_wx));
                tvWallet.setText("微信支付");
                multiLineRadioGroup.check(R.id.rb_wx);
                dialog.dismiss();
            }
        });
        bottomDialog.findViewById(R.id.ll_zfb_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = PayType.ALIPAY.getCode();
                ivPayType.setBackground(getResources().getDrawable(R.drawable.icon_zfb));
                tvWallet.setText("支付宝支付");
                multiLineRadioGroup.check(R.id.rb_zfb);
                dialog.dismiss();
            }
        });

        multiLineRadioGroup.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_wallet:
                        payType = PayType.WALLET.getCode();
                        ivPayType.setBackground(getResources().getDrawable(R.drawable.icon_wallet));
                        tvWallet.setText("钱包余额（剩余:¥" + wallet_price + ")");
                        multiLineRadioGroup.check(R.id.rb_wallet);
                        dialog.dismiss();
                        break;
                    case R.id.rb_wx:
                        payType = PayType.WECHAT.getCode();
                        ivPayType.setBackground(getResources().getDrawable(R.drawable.icon_wx));
                        tvWallet.setText("微信支付");
                        multiLineRadioGroup.check(R.id.rb_wx);
                        dialog.dismiss();
                        break;
                    case R.id.rb_zfb:
                        payType = PayType.ALIPAY.getCode();
                        ivPayType.setBackground(getResources().getDrawable(R.drawable.icon_zfb));
                        tvWallet.setText("支付宝支付");
                        multiLineRadioGroup.check(R.id.rb_zfb);
                        dialog.dismiss();
                        break;
                    default:

                }
            }
        });
        dialog.setContentView(bottomDialog);
    }

    /**
     * 初始化输入密码布局
     */
    private void initPassWordDialog() {
        // The password dialog is only shown on the balance path, from the keyboard's complete
        // action.
        mDialog = new PasswordDialog();
        mDialog.setKeyBoardActionListener(new PasswordDialog.KeyBoardActionListener() {
            @Override
            public void onForgetPassword() {
                //启动忘记密码界面
                startActivity(SettingPassWordActivity.newIntent(getContext()));
            }

            @Override
            public void onTextChange(String password) {
                mPassWord = password;
                mPassWord = PassWordUtil.getMD5(password);
            }

            @Override
            public void onComplete(String password) {

            }

            // The server receives PassWordUtil.getMD5 of the entered password, which pay forwards
            // as its only vararg.
            @Override
            public void onConfirm(String password) {
                pay(PassWordUtil.getMD5(password));
            }

        });
        // Not cancelable: back presses and outside touches do not dismiss it, so the user leaves
        // through its own controls.
        mDialog.setCancelable(false);
    }

    private void showPassWordDialog() {
        if (mDialog == null) {
            return;
        }
        // Shown through the support fragment manager, with the screen's HTTP tag as the fragment
        // tag.
        mDialog.show(getSupportFragmentManager(), getHttpTag());
    }

    private void resetPassWordDialog() {
        if (mDialog == null) {
            return;
        }
        mDialog.reset();
    }

    @Override
    protected void initData() {
        getWallet();
    }

    /**
     * On success with non-null data, the balance is formatted by ValueUtil.toDecimal and written
     * to both the main label and the sheet label; null data keeps the previous value.
     */
    private void getWallet() {
        WalletStorage.request(getHttpTag(), new HttpCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                if (response.body().data == null) {
                    return;
                }
                wallet_price = ValueUtil.toDecimal(response.body().data);
                tvWallet.setText("钱包余额（剩余:¥" + wallet_price + ")");
                tvWalletPrice.setText("钱包余额（剩余:¥" + wallet_price + ")");
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                showMessage(NetErrUtil.parse(response));
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void goToWeChatPage(WXItem wxItem) {
        // Serialises the item to JSON and parses it back into a new WXItem before passing it to
        // the WeChat helper.
        WXItem item = FastJsonUtil.fromJson(FastJsonUtil.toJson(wxItem), WXItem.class);
        WXHelp.sendWeChatPay(getContext(), item);
    }

    private void goToAliPay(AliPayItem aliPayItem) {
        // Only the payInfo string from the server result is passed to the Alipay helper.
        AliPayHelp.getInstance().pay(getContext(), aliPayItem.payInfo);
    }

    /**
     * Pays the merchant passed in; with none (the order-number launcher), pays that order by its number.
     */
    private void pay(String... payPwd) {
        // A merchant payment sends the amount text exactly as typed; an order payment sends only
        // the order number and no amount.
        if (payMerchant == null) ToPay(orderSn, payType, payPwd);
        else PaymentToMerchant(payMerchant.merchantId, payType, ed_Pay.getText().toString(), payPwd);
    }

    /**
     * 设备购机订单前端平台支付
     */
    public void ToPay(String orderNumber, int payType, String... payPwd) {
        // Common parameters come first, then the order number, the optional password and the pay
        // type; sign is added last because SignUtil computes it over the parameters already put.
        PostParams params = CacheInfo.getCommParams(PayCenterActivity.this);
        params.put("orderSn", orderNumber);
        if (payPwd != null && payPwd.length > 0) {
            params.put("payPassword", payPwd[0]);
        }
        params.put("payType", payType);
        params.put("sign", SignUtil.postSign(params));
        // Tagged with the same HTTP tag as the wallet request, and the body is sent as JSON.
        OkGo.<LzyResponse<Object>>post("https://payment-service.example/user/deviceOrder/toPay")
                .tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // The response is parsed for the status type that matches payType; for
                        // balance, the result screen is opened with request code 1000, and
                        // onActivityResult closes this screen when it returns RESULT_OK.
                        PayStorage.Result result = PayStorage.parseData(response, PayType.getStatusEnum(payType));
                        switch (payType) {
                            case 0:
                                //余额支付
                                startActivityForResult(PayResultActivity.newIntent(PayCenterActivity.this, ed_Pay.getText().toString(), -1), 1000);
                                break;
                            case 1:
                                //微信支付
                                goToWeChatPage(result.wxItem);
                                break;
                            case 2:
                                //支付宝支付
                                goToAliPay(result.aliPayItem);
                                break;
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        // The same parsed error text is shown and also passed to
                        // PassWordUtil.parserNetErr.
                        showMessage(NetErrUtil.parse(response));
                        PassWordUtil.parserNetErr(getContext(), NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }
                });
    }

    /**
     * 商家支付
     */
    public void PaymentToMerchant(int merchantId, int payType, String payAmount, String... payPwd) {
        // Same flow as ToPay, but it identifies the merchant and amount instead of an order
        // number; sign is again computed after every other field is put.
        PostParams params = CacheInfo.getCommParams(PayCenterActivity.this);
        if (payPwd != null && payPwd.length > 0) {
            params.put("payPassword", payPwd[0]);
        }
        params.put("merchantId", merchantId);
        params.put("payAmount", payAmount);
        params.put("payType", payType);
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<Object>>post("https://payment-service.example/user/account/paymentToMerchant")
                .tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // Success is handled the same way as in ToPay: balance opens the result
                        // screen with code 1000, and WeChat and Alipay hand off to their helpers.
                        PayStorage.Result result = PayStorage.parseData(response, PayType.getStatusEnum(payType));
                        switch (payType) {
                            case 0:
                                //余额支付
                                startActivityForResult(PayResultActivity.newIntent(PayCenterActivity.this, ed_Pay.getText().toString(), -1), 1000);
                                break;
                            case 1:
                                //微信支付
                                goToWeChatPage(result.wxItem);
                                break;
                            case 2:
                                //支付宝支付
                                goToAliPay(result.aliPayItem);
                                break;
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        // Failures here only show the parsed error message.
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }
                });
    }

    /**
     * 隐藏手机系统键盘
     */
    private void hideSystemSoftInput() {
        // Hides the system soft keyboard for the amount field's window, so only the custom number
        // keyboard is used for input.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ed_Pay.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Only the amount field is handled; focus gained by other views is ignored.
            switch (v.getId()) {
                case R.id.edit_pay:
                    kbKeyboardNumber.setEditText((EditText) v);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any launched activity returning RESULT_OK closes this
        // screen; other results keep it open.
        switch (resultCode) {
            case RESULT_OK:
                finish();
                break;
        }
    }

}
