/*
 * Lets the user set a six-character payment password, typed twice and confirmed with an SMS code
 * sent to the cached user phone. initUI wires the send-code button, which starts a 60-second
 * countdown and requests the SMS. onClickEvent routes the two eye toggles and the submit button.
 * checkData validates the inputs in a fixed order and only then calls request, which closes the
 * page on success.
 */
package com.app.pig.home.me.password;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.widget.TextViewTimer;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.storage.enums.SmsType;
import com.app.pig.common.storage.sms.SmsStorage;
import com.app.pig.common.utils.PassWordUtil;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 设置（忘记）支付密码：两次输入6位数字密码，短信验证码验证（视图由 SettingPassWordActivity_ViewBinding 绑定）
 */
public class SettingPassWordActivity extends BaseTitleActivity {
    /**
     * The send-code button doubles as a countdown timer; while it counts down it is disabled and
     * shows the remaining time.
     */
    TextViewTimer tvSendAuthCode;
    AppCompatEditText edit_pay_password;
    AppCompatImageView iv_pay_eye_status;
    AppCompatEditText edit_verify_password;
    AppCompatImageView iv_verify_eye_status;
    AppCompatEditText edit_auth_code;

    public static Intent newIntent(Context context) {
        return new Intent(context, SettingPassWordActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_setting_pay_password;
    }

    @Override
    protected String initTitle() {
        return "设置支付密码";
    }

    @Override
    protected void initUI() {
        // The button is not clickable during the countdown. When the countdown ends, the finish
        // listener re-enables it and restores the main color, undoing what the click handler below
        // sets.
        tvSendAuthCode.setNormalText("发送验证码").setCountDownText("", "后重新获取").setCloseKeepCountDown(true).setShowFormatTime(true).setCountDownClickable(false).setOnCountDownFinishListener(() -> {
            tvSendAuthCode.setEnabled(true);
            tvSendAuthCode.setTextColor(getResources().getColor(R.color.color_main));
        }).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone comes from the cached user info, not from an input field. Without it
                // no code is sent and the countdown does not start.
                String phone = CacheInfo.getUserInfo().userPhone;
                if (TextUtils.isEmpty(phone)) {
                    showMessage("未获取到手机号码，请重新登录");
                    return;
                }
                tvSendAuthCode.setEnabled(false);
                tvSendAuthCode.setTextColor(getResources().getColor(R.color.color_text_hint));
                // The countdown starts before the SMS request returns, so a failed send still
                // keeps the button locked for 60 seconds. The failure text is shown by
                // sendSmsCode.
                tvSendAuthCode.startCountDown(60);
                sendSmsCode(phone);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Dispatches clicks for the two eye icons and the submit button; any other id falls through
     * and does nothing.
     */
    void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_pay_eye_status:
                switchEyeStatus(edit_pay_password, iv_pay_eye_status);
                break;
            case R.id.iv_verify_eye_status:
                switchEyeStatus(edit_verify_password, iv_verify_eye_status);
                break;
            case R.id.tv_setting:
                checkData();
                break;
        }
    }

    // 显示/隐藏密码
    private void switchEyeStatus(AppCompatEditText editText, AppCompatImageView eyeView) {
        // Reads the current state from the transformation method itself rather than from a flag,
        // so each call flips between masked and plain text and swaps the icon to match.
        boolean hidden = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
        editText.setTransformationMethod(hidden
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        eyeView.setImageResource(hidden ? R.mipmap.me_eye_open : R.mipmap.me_eye_close);
        // Puts the cursor back at the end of the text after the switch.
        editText.setSelection(editText.length());
    }

    private void checkData() {
        String password = edit_pay_password.getText().toString().trim();
        // Only the trimmed length is checked here. After that, the two entries must match exactly
        // after trimming, and the SMS code must be non-empty, in that order, before anything is
        // sent.
        if (password.length() != 6) {
            showMessage("请输入6位数字支付密码");
            return;
        }
        if (!password.equals(edit_verify_password.getText().toString().trim())) {
            showMessage("两次输入的密码不一致");
            return;
        }
        if (TextUtils.isEmpty(edit_auth_code.getText())) {
            showMessage("请输入验证码");
            return;
        }
        // The password goes through PassWordUtil.getMD5 before it leaves the page, so request
        // never receives the typed text.
        request(PassWordUtil.getMD5(password), edit_auth_code.getText().toString().trim());
    }

    private void sendSmsCode(String phone) {
        // The SMS kind passed to SmsStorage is SMS_TYPE_1's code. The callback only shows a
        // message when one is returned.
        SmsStorage.sendSmsCode(phone, getHttpTag(), SmsType.SMS_TYPE_1.getCode(),
                new ResultCallBack<Object>() {
                    @Override
                    public void onResult(Object data, String msg, Object... paras) {
                        if (!TextUtils.isEmpty(msg)) {
                            showMessage(msg);
                        }
                    }
                });
    }

    private void request(String payPassword, String code) {
        // Starts from the shared common parameters, adds the hashed password and the SMS code, and
        // computes the sign last.
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("payPassword", payPassword);
        params.put("smsCode", code);
        // The sign is computed from params after both fields are put, so they are part of its
        // input; any field put after this line would not be.
        params.put("sign", SignUtil.postSign(params));
        // The request is posted as a JSON body and tagged with the page's HTTP tag. The loading
        // view shows on start and closes on finish. On success the page shows a message and closes
        // itself; on error it shows the parsed network error.
        OkGo.<LzyResponse<Object>>post("https://api.example/user/info/updatePayPassword")
                .tag(getHttpTag())
                .upJson(params.toJson())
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
                        showMessage("支付密码设置成功");
                        finish();
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }
}
