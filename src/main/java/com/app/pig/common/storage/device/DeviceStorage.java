/*
 * Looks up one device by its serial number with a GET request to the deviceInfo endpoint and
 * passes the request's start, finish, success and error events on to the caller's HttpCallBack.
 * The request sends only deviceSn, with no common parameters and no sign, and carries the caller's
 * tag so OkGo can cancel it by that tag.
 */
package com.app.pig.common.storage.device;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.device.bean.Device;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Title: 设备仓库
 */
public class DeviceStorage {

    /**
     * callBack must not be null, because all four handlers call it without a check. A response
     * whose data is null still reaches onSuccess.
     */
    public static void request(String tag, String sn, HttpCallBack<Device> callBack) {
        GetParams params = new GetParams();
        params.put("deviceSn", sn);

        OkGo.<LzyResponse<Device>>get("https://api.shop.example/user/deviceOrder/deviceInfo").tag(tag).params(params).execute(new JsonCallback<LzyResponse<Device>>() {
            @Override
            public void onStart(Request<LzyResponse<Device>, ? extends Request> request) {
                super.onStart(request);
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Device>> response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Device>> response) {
                callBack.onError(response);
            }
        });
    }

}
