/*
 * Receives a request's wrapped response through separate success and error handlers of the same
 * type.
 */
package com.app.pig.common.http.callback;

import com.app.library.http.model.LzyResponse;
import com.lzy.okgo.model.Response;

/**
 * 请求结果回调（只关心成功与失败）
 */
public interface CallBack<T> {
    void onSuccess(Response<LzyResponse<T>> response);

    void onError(Response<LzyResponse<T>> response);
}
