// Stand-in for OkGo 3 (com.lzy.okgo), not served for this build: request callback; all but convertResponse run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    /**
     * 在子线程中把原始响应转换为目标类型，抛出的异常会转为onError
     */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
