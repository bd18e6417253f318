/*
 * Generic envelope for server replies; data holds the payload of type T.
 */
package com.app.library.http.model;

/**
 * Desc: 服务端统一返回格式，code为"000"表示成功<br>
 */
public class LzyResponse<T> {

    public String code;

    public String msg;

    public T data;
}
