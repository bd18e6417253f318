/*
 * Looks up a web page address by type code and opens it in WebActivity under the given title. An
 * empty answer or a failed request is shown as a toast, and a relative path is resolved against
 * the request URL before launch. The listener only hears start and finish, so it suits progress
 * display rather than results.
 */
package com.app.pig.common.storage.web;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.widget.webview.WebActivity;
import com.app.pig.common.http.listener.ResultListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import okhttp3.HttpUrl;

/**
 * Title: 网页仓库
 */
public class WebStorage {

    /**
     * 向服务端查出网页类型（UrlType的code）对应的地址，再打开网页
     */
    public static void goToWebViewActivity(Context context, String tag, String title, int type, ResultListener listener) {
        GetParams params = new GetParams();
        params.put("type", type);

        OkGo.<LzyResponse<String>>get("https://api.example/user/base/webUrl").tag(tag).params(params).execute(new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                super.onStart(request);
                if (listener == null) return;
                listener.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (listener == null) return;
                listener.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                String url = response.body().data;
                // A null or empty address stops here with a toast, so no blank page is opened.
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(context, "未找到该网页", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A bare path is taken relative to the server that answered.
                HttpUrl fullUrl = response.getRawResponse().request().url().resolve(url);
                // resolve returns null when the text cannot form a valid URL; the raw string is
                // then passed on unchanged.
                context.startActivity(WebActivity.newIntent(context, title, fullUrl == null ? url : fullUrl.toString()));
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                super.onError(response);
                // On failure the listener still receives onFinish, but it gets no error event; the
                // user sees only the toast.
                Toast.makeText(context, NetErrUtil.parse(response), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
