package com.app.library.http.params;

import com.lzy.okgo.model.HttpParams;

/**
 * Desc: GET请求的查询参数<br>
 */
public class GetParams extends HttpParams {
}
