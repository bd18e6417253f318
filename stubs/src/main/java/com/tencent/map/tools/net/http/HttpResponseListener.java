// Stand-in for the Tencent map tools (com.tencent.map.tools), not available here: the answer of a search request.
package com.tencent.map.tools.net.http;

public interface HttpResponseListener<T> {

    void onSuccess(int statusCode, T object);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
