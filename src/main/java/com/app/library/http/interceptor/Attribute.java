package com.app.library.http.interceptor;

/**
 * Desc: 请求公共属性<br>
 */
public class Attribute {

    /**
     * 当前令牌，由拦截器放进请求头token
     */
    public static String token = "";

    /**
     * 令牌失效（服务端返回401）
     */
    public static boolean isTimeOut;
}
