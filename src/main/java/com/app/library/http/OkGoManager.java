/*
 * Builds the single OkHttp client that OkGo uses, with fixed timeouts and a chain of interceptors.
 * The interceptors may rewrite the server address, attach the token and, when debug is true, log
 * each call. Interceptors run in the order they are added, so the logger sees the rewritten URL
 * and the token header. The token and the login-expired flag are the shared static Attribute
 * fields, read and written here.
 */
package com.app.library.http;

import android.app.Application;
import android.text.TextUtils;

import com.app.library.http.interceptor.Attribute;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Desc: OkGo网络请求配置<br>
 */
public class OkGoManager {

    private static final OkGoManager INSTANCE = new OkGoManager();

    public static OkGoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Call this before the first request, so every request goes through these interceptors.
     */
    public void initOkGo(Application application, boolean debug) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new ServerInterceptor())
                .addInterceptor(new TokenInterceptor());
        if (debug) {
            builder.addInterceptor(new LogInterceptor());
        }
        OkGo.getInstance().setOkHttpClient(builder.build());
    }

    /**
     * 设置了系统属性app.server（如http://127.0.0.1:8090）时，把请求的协议、主机和端口换成它，路径和参数不变
     */
    private static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String server = System.getProperty("app.server");
            // If the property is unset, empty or cannot be parsed (HttpUrl.parse returns null),
            // the request is left untouched.
            HttpUrl target = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
            if (target == null) {
                return chain.proceed(request);
            }
            // Only scheme, host and port are taken from the property, and any path in it is
            // ignored. A request for /list?page=2 keeps that path and query on the new host.
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    /**
     * 请求头带上token；HTTP 401表示登录过期
     */
    private static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The header is set only when a token is present, and it replaces any existing token
            // header.
            if (!TextUtils.isEmpty(Attribute.token)) {
                request = request.newBuilder().header("token", Attribute.token).build();
            }
            Response response = chain.proceed(request);
            // The flag is only ever raised here, never cleared. The response still goes back to
            // the caller unchanged.
            if (response.code() == 401) {
                Attribute.isTimeOut = true;
            }
            return response;
        }
    }

    /**
     * 调试时打印请求
     */
    private static class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            // Logging happens after the call returns, so requests that fail with an exception are
            // not logged.
            Timber.d("%s %s -> %d", request.method(), request.url(), response.code());
            return response;
        }
    }
}
