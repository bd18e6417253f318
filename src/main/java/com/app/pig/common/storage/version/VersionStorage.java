/*
 * Asks the server for the latest app version through a signed POST that carries only the cached
 * common parameters, and passes the result to a single result callback. Version holds the returned
 * fields, with status choosing how the update is offered.
 */
package com.app.pig.common.storage.version;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * Title: 版本仓库
 */
public class VersionStorage {

    /**
     * 获取最新版本（公共参数里带有当前的versionNo）；没有数据时不回调
     */
    public static void request(Context context, String tag, ResultCallBack<Version> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("sign", SignUtil.postSign(params));

        OkGo.<LzyResponse<Version>>post("https://api.example/user/base/getLatestVersion").tag(tag).upJson(params.toJson()).execute(new JsonCallback<LzyResponse<Version>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Version>> response) {
                // An empty payload is dropped without any callback, so a caller waiting for a
                // reply hears nothing in that case.
                if (response.body().data == null) return;
                if (callBack == null) return;
                callBack.onResult(response.body().data, null);
            }

            @Override
            public void onError(Response<LzyResponse<Version>> response) {
                super.onError(response);
                if (callBack == null) return;
                // Errors are still reported, with the parsed message and null data.
                callBack.onResult(null, NetErrUtil.parse(response));
            }
        });
    }

    public static class Version {
        public int status;//2强制更新，3无需更新，其它为可选更新
        public int versionNo;
        public String versionName;
        public String updateContent;
        public String downloadLink;
    }
}
