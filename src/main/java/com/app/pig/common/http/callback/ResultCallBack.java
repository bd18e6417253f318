/*
 * A single result hook carrying the data, a message and optional extra values.
 */
package com.app.pig.common.http.callback;

/**
 * 请求结果回调：message为空表示成功，否则为错误描述
 */
public interface ResultCallBack<T> {
    void onResult(T result, String message, Object... extras);
}
