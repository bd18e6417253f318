/*
 * Start and finish hooks around a request, with no result data.
 */
package com.app.pig.common.http.listener;

/**
 * 请求开始与结束的监听（用于显示、关闭加载框）
 */
public interface ResultListener {
    void onStart();

    void onFinish();
}
