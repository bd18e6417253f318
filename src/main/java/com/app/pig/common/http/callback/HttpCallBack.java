/*
 * Adds start and finish hooks around the results defined in CallBack.
 */
package com.app.pig.common.http.callback;

/**
 * 请求回调（含开始与结束）
 */
public interface HttpCallBack<T> extends CallBack<T> {
    void onStart();

    void onFinish();
}
