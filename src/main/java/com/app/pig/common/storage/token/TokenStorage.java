/*
 * Keeps the session token in Attribute.token valid and stores what the server returns about it.
 * refreshToken does nothing when there is no token. Otherwise it sends the old token and, on
 * success, puts the new one both in memory and in the stored AuthInfo before notifying the caller.
 * verifyToken sends the current token and, on success, saves the returned user id into the local
 * UserInfo, creating one if none is stored.
 */
package com.app.pig.common.storage.token;

import android.text.TextUtils;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.interceptor.Attribute;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.litepal.bean.AuthInfo;
import com.app.litepal.bean.UserInfo;
import com.app.litepal.manager.AuthInfoManager;
import com.app.litepal.manager.UserInfoManager;
import com.app.pig.common.http.callback.CallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class TokenStorage {
    /**
     * 刷新令牌
     */
    public static void refreshToken(String tag, final CallBack<String> callBack){
        // With no token nothing is sent and the callback is never called, not even onError.
        if(TextUtils.isEmpty(Attribute.token)) return;
        GetParams getParams = new GetParams();
        getParams.put("oldToken", Attribute.token);
        GetRequest<LzyResponse<String>> request = OkGo.<LzyResponse<String>>get("https://api.mall.example/auth/user/refreshToken")
                .tag(tag)
                .params(getParams);
        request.execute(new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                // Memory and the stored AuthInfo are both updated before the callback runs, so the
                // callback already sees the new token.
                Attribute.token = response.body().data;
                AuthInfo authInfo = AuthInfoManager.query();
                authInfo.token = Attribute.token;
                AuthInfoManager.saveOrUpdate(authInfo);
                if(callBack == null) return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                super.onError(response);
                if(callBack == null)return;
                callBack.onError(response);
            }

            @Override
            public void onFinish() {
                // The callback here only gets success or error; finish is not passed on.
                super.onFinish();
            }
        });
    }


    /**
     * 检查令牌
     */
    public static void verifyToken(String tag, final CallBack<Item> callBack){
        GetParams getParams = new GetParams();
        getParams.put("token", Attribute.token);
        GetRequest<LzyResponse<Item>> request = OkGo.<LzyResponse<Item>>get("https://api.mall.example/auth/user/verify")
                .tag(tag)
                .params(getParams);
        request.execute(new JsonCallback<LzyResponse<Item>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Item>> response) {
                Item item = response.body().data;
                // Null data ends here: nothing is saved and the callback's onSuccess is not
                // called.
                if(item == null)return;
                UserInfo userBaseInfo = UserInfoManager.query();
                // A new UserInfo is created when none is stored yet, so the user id is saved
                // either way.
                if(userBaseInfo == null) userBaseInfo = new UserInfo();
                userBaseInfo.userId = item.userId;
                UserInfoManager.saveOrUpdate(userBaseInfo);

                if(callBack == null)return;
                callBack.onSuccess(response);
            }
            @Override
            public void onError(Response<LzyResponse<Item>> response) {
                super.onError(response);
                if(callBack == null)return;
                callBack.onError(response);
            }
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Only userId is read from the verify reply.
     */
    public static class Item {
        String userId;
    }
}
