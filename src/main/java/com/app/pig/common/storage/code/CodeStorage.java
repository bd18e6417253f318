/*
 * Submits a code for verification by a merchant. It takes the shared common parameters, adds the
 * code and its type, signs the whole set and posts it as JSON. The JsonCallback stages are
 * forwarded to the optional HttpCallBack after the base handling. Unlike the banner request, every
 * success is passed on, including one with null data.
 */
package com.app.pig.common.storage.code;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.enums.CodeType;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.home.me.workbench.bean.VerifyResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Title: 核销码仓库
 */
public class CodeStorage {

    /**
     * 商户核销顾客的券码或订单码
     */
    public static void request(Context context, String tag, String code, CodeType codeType, HttpCallBack<VerifyResult> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("code", code);
        params.put("type", codeType.getCode());
        // The signature is computed last, over params that already hold code and type; a parameter
        // added after this line would be left out of it.
        params.put("sign", SignUtil.postSign(params));

        // Tagged so the caller can cancel the request through OkGo by the same tag.
        OkGo.<LzyResponse<VerifyResult>>post("https://api.example/user/workbench/verifyCode").tag(tag).upJson(params.toJson()).execute(new JsonCallback<LzyResponse<VerifyResult>>() {
            @Override
            public void onStart(Request<LzyResponse<VerifyResult>, ? extends Request> request) {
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
            public void onSuccess(Response<LzyResponse<VerifyResult>> response) {
                // A null callBack is allowed; the response is then dropped without a null-data
                // check.
                if (callBack == null) return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<VerifyResult>> response) {
                // Base error handling runs before the caller's handler.
                super.onError(response);
                if (callBack == null) return;
                callBack.onError(response);
            }
        });
    }
}
