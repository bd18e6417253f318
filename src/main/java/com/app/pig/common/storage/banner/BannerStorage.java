/*
 * Fetches the banner list for one position with a GET request whose path ends in that position's
 * code, tagged for cancellation by tag. Each JsonCallback stage runs the base behavior first and
 * then forwards to the optional HttpCallBack. A success whose data is null is dropped, so in that
 * case the caller sees only onStart and onFinish.
 */
package com.app.pig.common.storage.banner;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.enums.BannerType;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

/**
 * Title: 广告仓库
 */
public class BannerStorage {

    /**
     * 按位置获取广告；data为null时不回调onSuccess
     */
    public static void request(String tag, BannerType bannerType, HttpCallBack<List<BannerViewData>> callBack) {
        // The request tag lets the caller cancel it through OkGo by the same tag, for example when
        // its page closes.
        OkGo.<LzyResponse<List<BannerViewData>>>get("https://api.example/user/base/getAdBanner/" + bannerType.getCode())
                .tag(tag)
                .execute(new JsonCallback<LzyResponse<List<BannerViewData>>>() {
                    @Override
                    public void onStart(Request<LzyResponse<List<BannerViewData>>, ? extends Request> request) {
                        super.onStart(request);
                        // A null callBack is allowed; the request still runs and its result is
                        // discarded.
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
                    public void onSuccess(Response<LzyResponse<List<BannerViewData>>> response) {
                        // Checked before the callback, so a payload without data never reaches the
                        // caller's onSuccess.
                        if (response.body().data == null) return;
                        if (callBack == null) return;
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<BannerViewData>>> response) {
                        // Base error handling runs before the caller's handler.
                        super.onError(response);
                        if (callBack == null) return;
                        callBack.onError(response);
                    }
                });
    }
}
