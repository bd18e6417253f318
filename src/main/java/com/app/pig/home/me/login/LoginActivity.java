/*
 * Logs the user in with a phone number and an SMS code. The send button checks for an 11-character
 * phone, disables itself, starts a 60-second countdown and requests the SMS, and the countdown's
 * finish listener re-enables it. The login button checks the phone and then the code, and posts
 * them to get a token. A non-empty token is stored through AuthInfoManager and in Attribute, and
 * then user info is fetched through MeRemoteStorage. Only when that fetch returns no message does
 * the activity start TimingService, set RESULT_OK and finish. The loading view stays up from the
 * start of login until that callback or a failure.
 */
package com.app.pig.home.me.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.interceptor.Attribute;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.timing.TimingService;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.widget.TextViewTimer;
import com.app.litepal.bean.AuthInfo;
import com.app.litepal.manager.AuthInfoManager;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.storage.enums.SmsType;
import com.app.pig.common.storage.sms.SmsStorage;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.home.me.MeRemoteStorage;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 登录：手机号 + 短信验证码
 */
public class LoginActivity extends BaseTitleActivity {
    private AppCompatEditText editPhone;
    private AppCompatEditText editAuthCode;
    private TextViewTimer tvSendAuthCode;

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_login;
    }

    @Override
    protected String initTitle() {
        return "登录";
    }

    @Override
    protected void initUI() {
        editPhone = findViewById(R.id.edit_phone);
        editAuthCode = findViewById(R.id.edit_auth_code);
        tvSendAuthCode = findViewById(R.id.tv_send_auth_code);

        // The finish listener undoes what the click handler does, restoring the enabled state and
        // main colour after the countdown ends.
        tvSendAuthCode.setNormalText("发送验证码").setCountDownText("", "后重新获取").setCloseKeepCountDown(true).setShowFormatTime(true).setCountDownClickable(false).setOnCountDownFinishListener(() -> {
            tvSendAuthCode.setEnabled(true);
            tvSendAuthCode.setTextColor(getResources().getColor(R.color.color_main));
        }).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the phone is invalid, nothing changes: no countdown starts and no request is
                // sent.
                if (checkPhone()) {
                    tvSendAuthCode.setEnabled(false);
                    tvSendAuthCode.setTextColor(getResources().getColor(R.color.color_text_hint));
                    // The countdown starts before the SMS request is made, and that request's
                    // result does not stop it.
                    tvSendAuthCode.startCountDown(60);
                    sendSmsCode(getPhone());
                }
            }
        });

        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because of short-circuit evaluation, the code is checked only after the phone
                // passes, so at most one message is shown and one field gets the keyboard.
                if (checkPhone() && checkCode()) {
                    login(getPhone(), editAuthCode.getText().toString().trim());
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    private String getPhone() {
        return editPhone.getText().toString().trim();
    }

    private boolean checkPhone() {
        // Only the length of the trimmed text is checked, so any 11 characters pass and anything
        // shorter or longer fails.
        if (getPhone().length() != 11) {
            showMessage("请输入11位手机号码");
            KeyBoardUtil.showSoftInput(this, editPhone);
            return false;
        }
        return true;
    }

    private boolean checkCode() {
        // An empty field shows a message and opens the keyboard on that field.
        if (TextUtils.isEmpty(editAuthCode.getText())) {
            showMessage("请输入验证码");
            KeyBoardUtil.showSoftInput(this, editAuthCode);
            return false;
        }
        return true;
    }

    private void sendSmsCode(String phone) {
        // SMS_TYPE_0's code selects the kind of SMS sent, and the callback shows msg only when it
        // is non-empty.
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

    // 获取token
    private void login(String phone, String code) {
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("phone", phone);
        params.put("smsCode", code);
        // The sign is added after phone and smsCode so both are covered by it.
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<String>>post("https://api.example/auth/user/getUserToken")
                .tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<String>>() {
                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        String token = response.body().data;
                        // A null or empty token counts as failure, so the loading view is closed
                        // here because no follow-up request will close it.
                        if (TextUtils.isEmpty(token)) {
                            closeLoadingView();
                            showMessage("登录失败");
                            return;
                        }
                        // saveToken runs first, so the token is already stored in AuthInfo and
                        // Attribute when the user-info request is made.
                        saveToken(token);
                        requestUserInfo();
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        super.onError(response);
                        closeLoadingView();
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }

    /**
     * Persists the token with saveOrUpdate, puts it in the static Attribute.token, and resets
     * Attribute.isTimeOut to false.
     */
    private void saveToken(String token) {
        AuthInfo info = new AuthInfo();
        info.token = token;
        AuthInfoManager.saveOrUpdate(info);
        Attribute.token = token;
        Attribute.isTimeOut = false;
    }

    // 获取并保存用户信息
    private void requestUserInfo() {
        MeRemoteStorage.requestUserInfo(getContext(), getHttpTag(), new ResultCallBack<MeRemoteStorage.Item>() {
            @Override
            public void onResult(MeRemoteStorage.Item item, String msg, Object... paras) {
                // Closed in every outcome; a non-empty msg counts as failure and leaves the
                // activity open on the login form.
                closeLoadingView();
                if (!TextUtils.isEmpty(msg)) {
                    showMessage(msg);
                    return;
                }
                // TimingService is started only after both the token and the user-info steps
                // succeed.
                startService(new Intent(getContext(), TimingService.class));
                showMessage("登录成功");
                // Lets an activity that started this one for a result see that login succeeded.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
