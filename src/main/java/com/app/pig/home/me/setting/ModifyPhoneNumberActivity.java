/*
 * Lets the user change the bound phone number with an SMS code. Tapping send-code checks that a
 * phone is entered, disables and greys the view, starts a 60-second countdown and requests a code;
 * when the countdown ends the view is enabled again. Save checks the phone and then the code,
 * submits both through PhoneStorage, refreshes the user info, and finishes with RESULT_CODE.
 */
package com.app.pig.home.me.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.widget.TextViewTimer;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.storage.enums.SmsType;
import com.app.pig.common.storage.phone.PhoneStorage;
import com.app.pig.common.storage.sms.SmsStorage;
import com.app.pig.home.me.MeRemoteStorage;
import com.lzy.okgo.model.Response;

public class ModifyPhoneNumberActivity extends BaseTitleActivity {
    /**
     * Callers use REQUEST_CODE when starting this screen for a result, and RESULT_CODE is set only
     * after the number changes successfully.
     */
    public static final int REQUEST_CODE = 2000;
    public static final int RESULT_CODE = 2001;

    @BindView(R.id.edit_phone)  AppCompatEditText editPhone;
    @BindView(R.id.edit_auth_code) AppCompatEditText editAuthCode;
    @BindView(R.id.tv_send_auth_code)   TextViewTimer tvSendAuthCode;

    public static Intent newIntent(Context context) {
        return new Intent(context, ModifyPhoneNumberActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_modify_phone_number;
    }

    @Override
    protected void initUI() {
        // The normal text asks to send a code, and during the countdown the suffix asks to retry
        // after the shown time. The finish listener undoes the disabling and greying that the
        // click handler below applies.
        tvSendAuthCode.setNormalText("发送验证码").setCountDownText("", "后重新获取").setCloseKeepCountDown(true).setShowFormatTime(true).setCountDownClickable(false).setOnCountDownFinishListener(() -> {
            tvSendAuthCode.setEnabled(true);
            tvSendAuthCode.setTextColor(getResources().getColor(R.color.color_main));
        }).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 检查数据
                if (checkPhone()) {
                    // The view is disabled before the request goes out, so taps during the 60
                    // seconds cannot request another code.
                    tvSendAuthCode.setEnabled(false);
                    tvSendAuthCode.setTextColor(getResources().getColor(R.color.color_text_hint));
                    tvSendAuthCode.startCountDown(60);

                    // 获取验证码
                    sendSmsCode(editPhone.getText().toString().trim());
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_save})
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                checkData();
                break;
        }
    }

    /**
     * Only emptiness is checked, with no format check. On failure the message is shown and the
     * keyboard opens on the phone field.
     */
    private boolean checkPhone() {
        if (TextUtils.isEmpty(editPhone.getText())) {
            showMessage("请输入手机号码");
            KeyBoardUtil.showSoftInput(this, editPhone);
            return false;
        }
        return true;
    }

    private boolean checkCode() {
        if (TextUtils.isEmpty(editAuthCode.getText())) {
            showMessage("请输入验证码");
            KeyBoardUtil.showSoftInput(this, editAuthCode);
            return false;
        }
        return true;
    }

    private void sendSmsCode(String phone) {
        // The SMS type code comes from SMS_TYPE_0, and the callback shows msg only when it is
        // non-empty, so a silent result shows nothing.
        SmsStorage.sendSmsCode(phone, getHttpTag(), SmsType.SMS_TYPE_0.getCode(),
                new ResultCallBack<Object>() {

                    @Override
                    public void onResult(Object data, String msg, Object... paras) {
                        if (!TextUtils.isEmpty(msg)) {
                            showMessage(msg);
                        }
                    }
                });
    }

    private void checkData() {

        // 检查手机号码
        if (checkPhone()) {
            // 检查验证码
            if (checkCode()) {
                // 请求网络
                request(editPhone.getText().toString().trim(), editAuthCode.getText().toString().trim());
            }
        }
    }

    private void request(String phone, String authCode) {
        PhoneStorage.request(getContext(), getHttpTag(), phone, authCode, new HttpCallBack<Object>(){

            @Override
            public void onStart() {
                showLoadingView();
            }

            // This stays empty so the loading view remains through the follow-up user info
            // request; onResult or onError closes it instead.
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                // The refreshed item and msg are ignored, so the screen always ends with
                // RESULT_CODE once the phone change itself succeeds.
                MeRemoteStorage.requestUserInfo(getContext(), getHttpTag(), new ResultCallBack<MeRemoteStorage.Item>() {

                    @Override
                    public void onResult(MeRemoteStorage.Item item, String msg, Object... paras) {
                        closeLoadingView();
                        setResult(RESULT_CODE);
                        finish();
                    }
                });
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                // On failure the screen stays open with the entered values, so the user can
                // correct them and save again.
                closeLoadingView();
                showMessage(NetErrUtil.parse(response));
            }
        });
    }
}
