/*
 * Creates an order by POSTing a signed JSON body to the order create endpoint and passes the
 * request's events on to an HttpCallBack that may be null. The body holds the common parameters
 * for the context, groupActivityId, quantity and, when given, groupId. On success the caller
 * receives a String payload.
 */
package com.app.pig.common.storage.order;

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
 * Title: 创建订单提交
 */
public class OrderStorage {

    /**
     * args is an optional trailing groupId, and only args[0] is read. For example, request(ctx,
     * tag, 7, 2, cb, 31) sends groupId=31. Calling it with no extra argument sends no groupId key,
     * and any arguments after the first are ignored.
     */
    public static void request(Context context, String tag, int groupActivityId, int quantity, HttpCallBack<String> callBack, int... args) {

        PostParams params = CacheInfo.getCommParams(context);

        params.put("groupActivityId", groupActivityId);
        params.put("quantity", quantity);
        if (null != args && args.length > 0) {
            params.put("groupId", args[0]);
        }
        // Signed after the optional groupId, so the sign covers it whenever it is present.
        params.put("sign", SignUtil.postSign(params));

        OkGo.<LzyResponse<String>>post("https://api.shop.example/user/order/create")
                .tag(tag)
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<String>>() {
                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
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
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        // Unlike the storage methods that check for null data, this passes every
                        // success to the caller, even one with null data.
                        if (callBack == null) return;
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        super.onError(response);
                        if (callBack == null) return;
                        callBack.onError(response);
                    }
                });
    }

}
