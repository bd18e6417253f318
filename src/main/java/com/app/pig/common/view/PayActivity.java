/*
 * Runs a payment screen: subclasses supply the order details and the actual charge, and this
 * abstract activity handles the layout, the payment-method choice, the agreement checkbox, a
 * wallet password dialog and a countdown. initUI binds the views and keeps the selected PayType in
 * mPayType. initData subscribes to WeChat and Alipay result events and then calls the subclass's
 * init. Pressing confirm runs a chain of checks that ends in onPay, either directly or through the
 * password dialog, and asynchronous third-party results come back through onPayResult.
 */
package com.app.pig.common.view;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.pay.alipay.bean.AliPayItem;
import com.app.library.pay.alipay.model.AliPayHelp;
import com.app.library.pay.wechat.bean.WXItem;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.utils.FastJsonUtil;
import com.app.library.widget.TextViewTimer;
import com.app.library.widget.dialog.PasswordDialog;
import com.app.library.widget.pay.PayType;
import com.app.library.widget.pay.PayTypeLayout;
import com.app.library.widget.pay.SelectListener;
import com.app.pig.R;
import com.app.pig.common.http.listener.ResultListener;
import com.app.pig.common.storage.enums.UrlType;
import com.app.pig.common.storage.web.WebStorage;
import com.app.pig.common.utils.PassWordUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.password.SettingPassWordActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 支付中心界面（支持钱包、微信和支付宝）
 */
public abstract class PayActivity extends BaseTitleActivity implements View.OnClickListener {
    private AppCompatTextView tvMoney;    //价格
    private TextViewTimer tvTime;    //时间
    private AppCompatImageView ivRemind;    //提醒文案前的图标
    private AppCompatTextView tvBefore;    //提醒文案
    private AppCompatTextView tvAfter;    //提醒文案
    private AppCompatCheckBox chbProtocol;    //同意协议
    private AppCompatTextView tvAgreement;    //支付协议
    private AppCompatTextView tvConfirmPayment;    //确认支付
    private PayTypeLayout payTypeLayout;    //支付方式

    private PasswordDialog mDialog;    //密码框
    /**
     * Holds the value PassWordUtil.getMD5 returns for the dialog's current text, not the raw
     * digits, and confirm reads it for wallet payments.
     */
    private String mPassWord;    //支付密码
    /**
     * Stays null until the user picks a method in payTypeLayout, and is then passed unchanged to
     * onPay.
     */
    private PayType mPayType;    //支付方式
    /**
     * Read when the countdown ends rather than captured, so each setTimeText call replaces the
     * listener that will fire.
     */
    private TimeListener mTimeListener;    //倒计时监听（可选）

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_pay_center;
    }

    @Override
    protected String initTitle() {
        return "支付中心";
    }

    @Override
    protected void initUI() {
        tvMoney = findViewById(R.id.tv_money);
        ivRemind = findViewById(R.id.iv_remind);
        tvTime = findViewById(R.id.tv_time);
        tvBefore = findViewById(R.id.tv_before);
        tvAfter = findViewById(R.id.tv_after);
        chbProtocol = findViewById(R.id.chb_protocol);
        tvAgreement = findViewById(R.id.tv_agreement);
        tvConfirmPayment = findViewById(R.id.tv_confirm_payment);
        payTypeLayout = findViewById(R.id.lay_pay_type);

        // Each selection only overwrites mPayType and does not start a payment.
        payTypeLayout.setSelectListener(new SelectListener() {
            @Override
            public void onListener(PayType payType) {
                mPayType = payType;
            }
        });

        tvAgreement.setOnClickListener(this);
        tvConfirmPayment.setOnClickListener(this);

        //支付密码
        initPassWordDialog();
    }

    @Override
    protected void initData() {
        //微信、支付宝支付结果回调监听
        initPayEvent();
        // Called after the pay-event observers are registered, so results can reach onPayResult as
        // soon as the subclass starts work.
        init();
    }

    /**
     * Subclass entry point, invoked at the end of initData.
     */
    protected abstract void init();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement:
                // Opens the agreement page in a web view and shows the loading view while the
                // request behind it runs.
                WebStorage.goToWebViewActivity(getContext(), getHttpTag(), "支付协议", UrlType.TYPE_8.getCode(), new ResultListener() {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }
                });
                break;

            case R.id.tv_confirm_payment:
                // The checks run in a fixed order: agreement, then wallet password, then WeChat
                // installation. The first failure shows a message or the dialog and returns
                // without calling onPay.
                if (!chbProtocol.isChecked()) {
                    showMessage("请勾选协议");
                    return;
                }
                //钱包支付（需要密码支付）
                if (PayType.WALLET == mPayType && (TextUtils.isEmpty(mPassWord) || mPassWord.length() != 6)) {
                    // The dialog's confirm callback calls onPay itself, so this path stops here
                    // instead of paying.
                    showPassWordDialog();
                    return;
                }
                //微信支付
                if (PayType.WECHAT == mPayType) {
                    // If the WeChat app is missing, the user is told and onPay is never reached.
                    if (!WXHelp.isInstallWX(getContext())) {
                        showMessage("尚未安装微信，不支持微信支付");
                        return;
                    }
                }
                onPay(mPayType, mPassWord);
                break;
        }
    }

    /**
     * 确认支付
     */
    protected abstract void onPay(PayType payType, String payPassWord);

    /**
     * 支付结果反馈
     *
     * @param errorMsg 错误描述（为null表示支付成功，否则为失败描述）
     */
    protected abstract void onPayResult(PayType payType, String errorMsg);

    /**
     * 监听倒计时是否结束
     */
    public interface TimeListener {
        void onFinish();
    }

    /**
     * 监听微信支付、支付宝支付的结果通知
     */
    private void initPayEvent() {
        // Observers are tied to this activity's lifecycle. A true value is reported as success
        // with a null error message, and false is reported with the fixed failure text.
        LiveEventBus.get("KEY_EVENT_WX_PAY", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isSuccess) {
                // A null event carries no result and is ignored rather than treated as a failure.
                if (isSuccess == null) return;

                if (isSuccess) {
                    //微信支付成功
                    onPayResult(PayType.WECHAT, null);
                } else {
                    onPayResult(PayType.WECHAT, "支付失败");
                }
            }
        });

        // Uses the same mapping as the WeChat observer, reported under PayType.ALIPAY.
        LiveEventBus.get("KEY_EVENT_ALIPAY_PAY", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isSuccess) {
                if (isSuccess == null) return;

                if (isSuccess) {
                    onPayResult(PayType.ALIPAY, null);
                } else {
                    onPayResult(PayType.ALIPAY, "支付失败");
                }
            }
        });
    }

    /**
     * 支付密码
     */
    private void initPassWordDialog() {
        // Built once per activity, and showPassWordDialog and resetPassWordDialog both reuse this
        // instance.
        mDialog = new PasswordDialog();

        mDialog.setKeyBoardActionListener(new PasswordDialog.KeyBoardActionListener() {
            @Override
            public void onForgetPassword() {
                startActivity(SettingPassWordActivity.newIntent(getContext()));
            }

            @Override
            public void onTextChange(String text) {
                // Updated on every text change, so mPassWord follows what is currently typed.
                mPassWord = PassWordUtil.getMD5(text);
            }

            @Override
            public void onConfirm(String password) {
                // Pays as wallet with the derived password, whatever mPayType holds.
                onPay(PayType.WALLET, PassWordUtil.getMD5(password));
            }

            @Override
            public void onComplete(String text) {

            }
        });
        // The dialog cannot be dismissed with back or an outside tap and closes only through its
        // own actions.
        mDialog.setCancelable(false);
    }

    /**
     * 输入密码
     */
    private void showPassWordDialog() {
        if (mDialog == null) return;

        // Uses the HTTP tag as the fragment tag.
        mDialog.show(getSupportFragmentManager(), getHttpTag());
    }

    /**
     * 重置支付密码
     */
    protected void resetPassWordDialog(){
        // Does nothing until initPassWordDialog has created the dialog.
        if(mDialog==null)return;

        mDialog.reset();
    }

    /**
     * 设置金额
     */
    protected void setMoneyText(String money) {
        // The raw amount string is formatted by ValueUtil.toDecimal before display.
        tvMoney.setText(ValueUtil.toDecimal(money));
    }

    /**
     * 设置倒计时及提示信息
     *
     * @param timeCount      剩余时间
     * @param text           倒计时结束后显示的文本
     * @param timeListener   倒计时结束监听（可以为空）
     * @param explainPattern 提示文案（最多2条，可以为空）
     */
    protected void setTimeText(final long timeCount, final String text, final TimeListener timeListener, final String... explainPattern) {
        mTimeListener = timeListener;
        // A call with no extra strings passes an empty array, not null, so the icon appears with
        // no text. For example, setTimeText(600, "expired", null, "Pay within") shows the icon and
        // tvBefore only, and a third string would be ignored. Views made visible by an earlier
        // call stay visible.
        if (explainPattern != null) {
            ivRemind.setVisibility(View.VISIBLE);
            if (explainPattern.length > 0) {
                String tvBeforeText = explainPattern[0];
                tvBefore.setText(tvBeforeText);
                tvBefore.setVisibility(View.VISIBLE);
            }

            if (explainPattern.length > 1) {
                String tvAfterText = explainPattern[1];
                tvAfter.setText(tvAfterText);
                tvAfter.setVisibility(View.VISIBLE);
            }
        }
        // Shown whether or not explainPattern is null.
        tvTime.setVisibility(View.VISIBLE);

        PayActivity activity = PayActivity.this;
        tvTime.setCountDownText("", "")
                .setCloseKeepCountDown(false).setShowFormatTime(true)
                .setOnCountDownFinishListener(() -> {
                    // When time runs out, the reminder views are hidden, the timer view shows text
                    // in place of the countdown, and then the optional listener is notified.
                    activity.ivRemind.setVisibility(View.GONE);
                    activity.tvBefore.setVisibility(View.GONE);
                    activity.tvAfter.setVisibility(View.GONE);

                    activity.tvTime.setText(text);
                    // A null listener only skips the notification, and the views are still
                    // updated.
                    if (activity.mTimeListener == null) return;

                    activity.mTimeListener.onFinish();
                })
                .startCountDown(timeCount);
    }

    /**
     * 显示钱包余额
     */
    protected void setWalletText(String text) {
        // Delegates to PayTypeLayout, which owns the wallet row.
        payTypeLayout.setContentOfWallet(text);
    }

    /**
     * 隐藏钱包显示
     */
    protected void hideWalletView() {
        payTypeLayout.hideWalletView();
    }

    /**
     * 调起微信支付页面
     */
    protected void goToWeChatPage(WXItem wxItem) {
        // Hands the SDK the result of a FastJsonUtil JSON round trip instead of wxItem itself.
        // initPayEvent listens for the outcome on KEY_EVENT_WX_PAY.
        WXItem item = FastJsonUtil.fromJson(FastJsonUtil.toJson(wxItem), WXItem.class);
        WXHelp.sendWeChatPay(getContext(), item);
    }

    /**
     * 调起支付宝支付页面
     */
    protected void goToAliPay(AliPayItem aliPayItem) {
        // Only the payInfo string is sent, and initPayEvent listens for the outcome on
        // KEY_EVENT_ALIPAY_PAY.
        AliPayHelp.getInstance().pay(getContext(), aliPayItem.payInfo);
    }
}
