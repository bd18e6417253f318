/*
 * Requests an SMS verification code and reports the outcome through a single result callback
 * instead of separate lifecycle hooks. The common parameters are built from the application
 * context, so callers do not pass a Context.
 */
package com.app.pig.common.storage.sms;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.ActUtil;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * Title: 短信仓库
 */
public class SmsStorage {

    /**
     * 发送短信验证码；type见SmsType。成功时message为null，失败时为错误描述
     */
    public static void sendSmsCode(String phone, String tag, int type, ResultCallBack<Object> callBack) {
        PostParams params = CacheInfo.getCommParams(ActUtil.getInstance().getApplication());
        params.put("phone", phone);
        params.put("type", type);
        // The signature covers phone and type as well as the common fields, so it must be computed
        // after both are put.
        params.put("sign", SignUtil.postSign(params));

        OkGo.<LzyResponse<Object>>post("https://api.example/user/base/sendSmsCode").tag(tag).upJson(params.toJson()).execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                if (callBack == null) return;
                callBack.onResult(response.body().data, null);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                super.onError(response);
                if (callBack == null) return;
                // NetErrUtil turns the failed response into a readable message, which becomes the
                // second argument while the data is null.
                callBack.onResult(null, NetErrUtil.parse(response));
            }
        });
    }
}
