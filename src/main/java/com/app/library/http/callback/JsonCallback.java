/*
 * Turns an OkGo response body into the type argument declared by the concrete callback, using
 * fastjson. When the parsed object is an LzyResponse, any code other than "000" becomes an
 * ApiException. The business error therefore takes the error path instead of the success path.
 * Code "401" also raises the shared login-expired flag first.
 */
package com.app.library.http.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.app.library.http.interceptor.Attribute;
import com.app.library.http.model.LzyResponse;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Desc: 把响应体按子类的泛型参数解析成对象；LzyResponse的code不是"000"时转为onError，异常信息为msg<br>
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    // 小数解析为Double而不是BigDecimal
    private static final int FEATURES = JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.mask;

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        // A response without a body yields null rather than an error.
        if (body == null) {
            return null;
        }
        T result = JSON.parseObject(body.string(), getType(), ParserConfig.getGlobalInstance(), FEATURES);
        if (result instanceof LzyResponse) {
            LzyResponse<?> lzyResponse = (LzyResponse<?>) result;
            // The flag has to be set before the throw below, because "401" also fails the "000"
            // check.
            if ("401".equals(lzyResponse.code)) {
                Attribute.isTimeOut = true;
            }
            if (!"000".equals(lzyResponse.code)) {
                throw new ApiException(lzyResponse.msg);
            }
        }
        return result;
    }

    // 子类（通常是匿名类）声明的JsonCallback<T>中的T
    private Type getType() {
        Class<?> clazz = getClass();
        // Walks up to the class that directly extends JsonCallback, so an intermediate subclass
        // does not hide the type argument. For example, new JsonCallback<LzyResponse<String>>(){}
        // resolves to LzyResponse<String>.
        while (clazz.getSuperclass() != JsonCallback.class) {
            clazz = clazz.getSuperclass();
        }
        Type type = clazz.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        // A raw subclass has no type argument, so parsing falls back to Object.
        return Object.class;
    }

    /**
     * 服务端返回的业务错误
     */
    public static class ApiException extends Exception {

        public ApiException(String msg) {
            super(msg);
        }
    }
}
