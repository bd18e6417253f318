/*
 * Submits a phone number change as a signed JSON POST, sending the new number and its SMS code
 * along with the cached common parameters. The signature is computed over all other parameters, so
 * it is added last. Lifecycle events pass straight through to the optional callback, and a null
 * callback leaves only the base class handling.
 */
package com.app.pig.common.storage.phone;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Title: 手机号仓库
 */
public class PhoneStorage {

    /**
     * 修改绑定的手机号（需要新手机号收到的验证码）
     */
    public static void request(Context context, String tag, String phone, String smsCode, HttpCallBack<Object> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        // Any parameter put after this line would not be covered by the signature.
        params.put("sign", SignUtil.postSign(params));

        OkGo.<LzyResponse<Object>>post("https://api.example/user/info/updatePhone").tag(tag).upJson(params.toJson()).execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                super.onStart(request);
                if (callBack == null) return;
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callBack == null) return;
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                // The body is typed as Object, so the caller learns only whether the change
                // succeeded, not any typed payload.
                if (callBack == null) return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                super.onError(response);
                if (callBack == null) return;
                callBack.onError(response);
            }
        });
    }
}
