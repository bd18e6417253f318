/*
 * Fetches the detail of one group-buy product by POSTing a signed JSON body to the product detail
 * endpoint, then passes the request's events on to an HttpCallBack that may be null. The body
 * starts from CacheInfo's common parameters for the context and gets groupActivityId before it is
 * signed.
 */
package com.app.pig.common.storage.goods;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.goods.bean.GoodsDetail;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Title: 商品仓库
 */
public class GoodsStorage {

    public static void request(Context context, String tag, int groupActivityId, HttpCallBack<GoodsDetail> callBack) {

        PostParams params = CacheInfo.getCommParams(context);

        params.put("groupActivityId", groupActivityId);
        // The sign is computed from the params already put, so it must be the last put; a
        // parameter added after this line would be sent without being covered by the sign.
        params.put("sign", SignUtil.postSign(params));

        OkGo.<LzyResponse<GoodsDetail>>post("https://api.shop.example/user/product/detail").tag(tag).upJson(params.toJson()).execute(new JsonCallback<LzyResponse<GoodsDetail>>() {
            @Override
            public void onStart(Request<LzyResponse<GoodsDetail>, ? extends Request> request) {
                super.onStart(request);
                // A null callBack is allowed: each handler checks it, so the request still runs
                // and its results are dropped.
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
            public void onSuccess(Response<LzyResponse<GoodsDetail>> response) {
                // A success whose body has null data returns here, so the caller gets onStart and
                // onFinish but neither onSuccess nor onError.
                if (response.body().data == null) return;
                if (callBack == null) return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<GoodsDetail>> response) {
                super.onError(response);
                if (callBack == null) return;
                callBack.onError(response);
            }
        });
    }

}
