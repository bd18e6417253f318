/*
 * Creates a payment order on the server and turns its reply into something the payment step can
 * use. createPayOrder starts from the shared common parameters and adds the order number, the
 * pay-type code and an optional payment password. It signs them and posts them as JSON, passing
 * start, finish, success and error on to an optional callback. parseData is then given the success
 * response and, from the runtime type of its data and the chosen pay type, fills one field of a
 * Result.
 */
package com.app.pig.common.storage.pay;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.pay.alipay.bean.AliPayItem;
import com.app.library.pay.wechat.bean.WXItem;
import com.app.library.widget.pay.PayType;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Map;

public class PayStorage {

    /**
     * 创建支付订单
     */
    public static void createPayOrder(Context ctx, String tag, String url, PayType payType, Object orderSn, final HttpCallBack<Object> callBack, String... pay_order_pass){
        PostParams postParams = CacheInfo.getCommParams(ctx);
        postParams.put("orderSn", orderSn);
        postParams.put("payType", payType.getCode());
        // Only the first extra argument is used as the password; with none, no payPassword key is
        // sent at all.
        if (pay_order_pass != null && pay_order_pass.length > 0)
            postParams.put("payPassword", pay_order_pass[0]);
        // The signature is built from the parameters put so far, so it must stay the last put;
        // anything added after it would not be part of what was signed.
        postParams.put("sign", SignUtil.postSign(postParams));

        PostRequest<LzyResponse<Object>> request = OkGo.<LzyResponse<Object>>post(url)
                .tag(tag)
                .upJson(postParams.toJson());
        request.execute(new JsonCallback<LzyResponse<Object>>() {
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
                // Success with null data is dropped here, so the callback's onSuccess never
                // receives empty data.
                if(response.body().data == null)return;
                if(callBack == null)return;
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

    /**
     * 解析数据
     */
    public static Result parseData(Response<LzyResponse<Object>> response, PayType payType){
        PayStorage.Result result = new PayStorage.Result();
        Object object = response.body().data;
        // Plain values are turned into text: a numeric reply of 12.5 becomes "12.5", and a string
        // is kept as it is.
        if(object instanceof Double || object instanceof String) {
            //直接返回的结果内容
            result.content = String.valueOf(object);
        } else if(object instanceof Map) {
            //第三方支付参数
            Map<String, Object> map = (Map<String, Object>) object;
            if (PayType.WECHAT == payType) {
                result.wxItem = new WXItem();
                // Each value is cast to String, so a map entry of any other type fails with
                // ClassCastException.
                result.wxItem.appId = (String) map.get("appId");
                result.wxItem.partnerId = (String)map.get("partnerId");
                result.wxItem.prepayId = (String)map.get("prepayId");
                result.wxItem.nonceStr = (String) map.get("nonceStr");
                result.wxItem.timeStamp = (String) map.get("timeStamp");
                result.wxItem.packageValue = (String) map.get("packageValue");
                result.wxItem.sign = (String) map.get("sign");
                result.wxItem.prepayId = (String)map.get("prepayId");

            } else if(PayType.ALIPAY == payType) {
                result.aliPayItem = new AliPayItem();
                result.aliPayItem.payInfo = (String)map.get("payInfo");
            }
        }
        // With data of another type, or a map with a pay type other than WeChat or Alipay, all
        // three Result fields stay null.
        return result;
    }

    public static class Result{
        //直接返回的结果内容
        public String content;
        //微信支付信息
        public WXItem wxItem;
        //支付宝支付信息
        public AliPayItem aliPayItem;
    }

}
