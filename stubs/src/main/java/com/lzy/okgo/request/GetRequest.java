// Stand-in for OkGo 3 (com.lzy.okgo), not served for this build: GET request, parameters go into the query.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) urlBuilder.addQueryParameter(entry.getKey(), value);
        }
        return new okhttp3.Request.Builder().url(urlBuilder.build()).get();
    }
}
