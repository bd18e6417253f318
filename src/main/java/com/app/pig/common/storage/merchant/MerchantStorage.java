/*
 * Sends the merchant requests: the merchants that apply to a coupon or to a group buy, whether a
 * merchant is collected, collecting and uncollecting it, and one merchant's detail. The two
 * applicable-merchant entry points each build their own parameters, then hand them to
 * requestCoupon, which adds the cached location and the sign and POSTs them as JSON. The collect
 * calls are plain GETs that send only merchantId, with no common parameters or sign. Every request
 * carries the caller's tag, and every handler passes its event on to an HttpCallBack that may be
 * null.
 */
package com.app.pig.common.storage.merchant;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.merchant.bean.Merchant;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Title: 商户仓库
 */
public class MerchantStorage {

    /**
     * Filters the applicable merchants by couponId, on top of the common parameters for the
     * context.
     */
    public static void withCoupons(Context context, String tag, String couponId, HttpCallBack<Merchant> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("couponId", couponId);

        requestCoupon(params, tag, callBack);
    }

    /**
     * groupActivityId and orderId use -1 to mean "leave out". For example, (5, -1) sends only
     * groupActivityId=5, and (-1, -1) sends neither key, so only the common parameters, the
     * location and the sign go out.
     */
    public static void withFightTogether(Context context, String tag, int groupActivityId, int orderId, HttpCallBack<Merchant> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        if (groupActivityId != -1) {
            params.put("groupActivityId", groupActivityId);
        }
        if (orderId != -1) {
            params.put("orderId", orderId);
        }

        requestCoupon(params, tag, callBack);
    }

    /**
     * Shared tail of withCoupons and withFightTogether, so longitude, latitude and sign are added
     * the same way for both. params must already hold every filter, because the sign is computed
     * here from what is present.
     */
    private static void requestCoupon(PostParams params, String tag, HttpCallBack<Merchant> callBack) {
        // The location is read from CacheInfo at send time, once for each coordinate, not passed
        // in by the caller.
        params.put("longitude", CacheInfo.getLocation().longitude);
        params.put("latitude", CacheInfo.getLocation().latitude);
        // Signed last so the sign covers the coordinates as well as the filters added by the
        // caller.
        params.put("sign", SignUtil.postSign(params));

        OkGo.<LzyResponse<Merchant>>post("https://api.shop.example/user/merchant/applicableMerchant").tag(tag).upJson(params.toJson()).execute(new JsonCallback<LzyResponse<Merchant>>() {
            @Override
            public void onStart(Request<LzyResponse<Merchant>, ? extends Request> request) {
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
            public void onSuccess(Response<LzyResponse<Merchant>> response) {
                // Success with null data is swallowed before the callback check; the caller then
                // sees onStart and onFinish only.
                if (response.body().data == null) return;
                if (callBack == null) return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Merchant>> response) {
                super.onError(response);
                if (callBack == null) return;
                callBack.onError(response);
            }
        });
    }

    // 是否收藏
    public static void requestIsCollect(String tag, int merchantId, HttpCallBack<Boolean> callBack) {
        // Checks whether the merchant is collected. Only merchantId is sent, as a GET query
        // parameter.
        GetParams params = new GetParams();
        params.put("merchantId", merchantId);

        OkGo.<LzyResponse<Boolean>>get("https://api.shop.example/user/merchant/isCollect").tag(tag).params(params).execute(new JsonCallback<LzyResponse<Boolean>>() {
            @Override
            public void onStart(Request<LzyResponse<Boolean>, ? extends Request> request) {
                super.onStart(request);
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
            public void onSuccess(Response<LzyResponse<Boolean>> response) {
                // No null-data check here, unlike the other handlers in this class, so onSuccess
                // receives the response even when its Boolean data is null.
                if (callBack == null) return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Boolean>> response) {
                super.onError(response);
                if (callBack == null) return;
                callBack.onError(response);
            }
        });
    }

    // 收藏
    public static void requestCollect(String tag, int merchantId, HttpCallBack<String> callBack) {
        // Collects the merchant with a GET that carries only merchantId. The response data is read
        // as a String.
        GetParams params = new GetParams();
        params.put("merchantId", merchantId);

        OkGo.<LzyResponse<String>>get("https://api.shop.example/user/merchant/collect").tag(tag).params(params).execute(new JsonCallback<LzyResponse<String>>() {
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
                // A reply with null data gets no onSuccess call, so a caller that waits for
                // onSuccess to update its state sees only onFinish.
                if (response.body().data == null) return;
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

    // 取消收藏
    public static void requestCancelCollect(String tag, int merchantId, HttpCallBack<String> callBack) {
        // Uncollects the merchant. The parameters and handlers match requestCollect; only the
        // endpoint differs.
        GetParams params = new GetParams();
        params.put("merchantId", merchantId);

        OkGo.<LzyResponse<String>>get("https://api.shop.example/user/merchant/cancelCollect").tag(tag).params(params).execute(new JsonCallback<LzyResponse<String>>() {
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
                if (response.body().data == null) return;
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

    /**
     * This is an instance method, unlike the rest of the class, so callers need a MerchantStorage
     * object to load a detail. The payload is a Merchant.Item, not a Merchant.
     */
    public void getMerchantDetail(Context context, String tag, int merchantId, HttpCallBack<Merchant.Item> callBack) {
        PostParams postParams = CacheInfo.getCommParams(context);
        postParams.put("merchantId", merchantId);
        // The sign is computed after merchantId is put, so the id is covered by it.
        postParams.put("sign", SignUtil.postSign(postParams));

        OkGo.<LzyResponse<Merchant.Item>>post("https://api.shop.example/user/merchant/detail")
                .tag(tag)
                .upJson(postParams.toJson())
                .execute(new JsonCallback<LzyResponse<Merchant.Item>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Merchant.Item>, ? extends Request> request) {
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
                    public void onSuccess(Response<LzyResponse<Merchant.Item>> response) {
                        // A detail with null data stops here and no success is reported to the
                        // caller.
                        if (response.body().data == null) return;
                        if (callBack == null) return;
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Merchant.Item>> response) {
                        super.onError(response);
                        if (callBack == null) return;
                        callBack.onError(response);
                    }
                });
    }

}
