/*
 * Fetches the merchant category list with an OkGo GET and passes the request's start, finish,
 * success and error events on to an optional HttpCallBack.
 */
package com.app.pig.common.storage.category;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.category.bean.Category;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class CategoryStorage {
    /**
     * The tag lets callers cancel the request through OkGo by that tag. callBack may be null, so
     * every relay checks it before calling it.
     */
    public static void request(String tag, final HttpCallBack<List<Category>> callBack) {
        OkGo.<LzyResponse<List<Category>>>get("https://api.shop.example/user/base/merchantCategory/0")
                .tag(tag)
                .execute(new JsonCallback<LzyResponse<List<Category>>>() {
                    @Override
                    public void onStart(Request<LzyResponse<List<Category>>, ? extends Request> request) {
                        super.onStart(request);
                        if (callBack == null) {
                            return;
                        }
                        callBack.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (callBack == null) {
                            return;
                        }
                        callBack.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<List<Category>>> response) {
                        // A response whose body data is null is dropped here, so neither onSuccess
                        // nor onError reaches the caller for it.
                        if (response.body().data == null) {
                            return;
                        }
                        if (callBack == null) {
                            return;
                        }
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<Category>>> response) {
                        if (callBack == null) {
                            return;
                        }
                        callBack.onError(response);
                    }
                });
    }
}
