/*
 * Maps a failed OkGo response to a user message. Errors are classified by matching exception class
 * names in the exception's toString text. Checks run in a fixed order: business error, then
 * network, then server, then a generic failure.
 */
package com.app.library.http.utils;

import android.text.TextUtils;

import com.app.library.http.callback.JsonCallback;
import com.lzy.okgo.model.Response;

/**
 * Desc: 请求错误的分类和提示文字<br>
 */
public class NetErrUtil {

    /**
     * 错误提示：业务错误给出服务端的msg，其余按网络、服务器异常给出
     */
    public static String parse(Response<?> response) {
        Throwable e = response.getException();
        if (e instanceof JsonCallback.ApiException) {
            // A business error shows the server's msg, or the generic text when msg is empty.
            return TextUtils.isEmpty(e.getMessage()) ? "请求失败" : e.getMessage();
        }
        String message = getExceptionMessage(response);
        // Network is checked before server status. For example, "java.net.SocketTimeoutException:
        // timeout" gives the no-network text.
        if (isNetworkError(message)) {
            return "未连接到网络";
        }
        if (isServerError(response) || isServerError(message)) {
            return "服务器异常，请稍后重试";
        }
        return "请求失败";
    }

    /**
     * 服务器出错（HTTP 404或5xx）
     */
    public static boolean isServerError(Response<?> response) {
        int code = response.code();
        return code == 404 || code >= 500;
    }

    /**
     * 服务器返回的内容无法解析
     */
    public static boolean isServerError(String exceptionMessage) {
        // Matching is by substring, so any exception whose text contains one of these names
        // counts.
        return exceptionMessage != null
                && (exceptionMessage.contains("JSONException") || exceptionMessage.contains("EOFException"));
    }

    /**
     * 连不上服务器（无网络、域名解析失败、超时）
     */
    public static boolean isNetworkError(String exceptionMessage) {
        return exceptionMessage != null
                && (exceptionMessage.contains("UnknownHostException")
                || exceptionMessage.contains("ConnectException")
                || exceptionMessage.contains("SocketTimeoutException")
                || exceptionMessage.contains("NoRouteToHostException"));
    }

    /**
     * 异常的类名和信息，没有异常时为""
     */
    public static String getExceptionMessage(Response<?> response) {
        Throwable e = response.getException();
        // Throwable.toString starts with the class name, which the substring checks rely on.
        return e == null ? "" : e.toString();
    }
}
