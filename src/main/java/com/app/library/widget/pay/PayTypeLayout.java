/*
 * RadioGroup that builds one radio button per PayType in its constructor and reports the chosen
 * type to a SelectListener. Each button's tag holds its PayType, so the checked-change handler and
 * setSelectListener both turn the checked id back into a type through the tag. WALLET is checked
 * at construction, and hideWalletView moves the check to WECHAT if the wallet was selected.
 */
package com.app.library.widget.pay;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 支付方式选择：余额、微信、支付宝，默认选中第一个可见的
 */
public class PayTypeLayout extends RadioGroup {
    /**
     * Indexed by ordinal, so each PayType reaches its own button.
     */
    private final AppCompatRadioButton[] mButtons = new AppCompatRadioButton[PayType.values().length];
    private SelectListener mListener;

    public PayTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (PayType type : PayType.values()) {
            AppCompatRadioButton button = new AppCompatRadioButton(context);
            // Generated ids give the group distinct ids for tracking the single checked button.
            button.setId(View.generateViewId());
            button.setText(type.getStr());
            button.setPadding(padding, padding, padding, padding);
            button.setTag(type);
            addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mButtons[type.ordinal()] = button;
        }
        setOnCheckedChangeListener((group, checkedId) -> {
            // NO_ID arrives when the check is cleared and is not reported.
            if (mListener != null && checkedId != View.NO_ID) {
                mListener.onListener((PayType) findViewById(checkedId).getTag());
            }
        });
        // No listener can be set yet, so this first check reports nothing; setSelectListener makes
        // up for it.
        check(mButtons[PayType.WALLET.ordinal()].getId());
    }

    /**
     * 设置监听，并立即回调当前选中的方式
     */
    public void setSelectListener(SelectListener listener) {
        mListener = listener;
        // listener must be non-null, because it is called straight away with the current
        // selection.
        listener.onListener((PayType) findViewById(getCheckedRadioButtonId()).getTag());
    }

    /**
     * 钱包一栏的说明（如余额）
     */
    public void setContentOfWallet(String content) {
        // Rebuilds the whole label each time, so repeated calls do not stack; content "100" gives
        // 余额支付（100）.
        mButtons[PayType.WALLET.ordinal()].setText(PayType.WALLET.getStr() + "（" + content + "）");
    }

    /**
     * 不提供余额支付
     */
    public void hideWalletView() {
        mButtons[PayType.WALLET.ordinal()].setVisibility(GONE);
        // Moves the selection to WECHAT so the hidden wallet is not left selected; this fires the
        // checked-change listener.
        if (getCheckedRadioButtonId() == mButtons[PayType.WALLET.ordinal()].getId()) {
            check(mButtons[PayType.WECHAT.ordinal()].getId());
        }
    }
}
