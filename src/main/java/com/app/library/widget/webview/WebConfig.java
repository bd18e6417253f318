/*
 * Static WebView helpers: a debugging switch set at app start, and a loader that chooses between a
 * URL and inline HTML.
 */
package com.app.library.widget.webview;

import android.app.Application;
import android.text.TextUtils;
import android.webkit.WebView;

import com.app.library.utils.AppUtil;

public class WebConfig {

    /**
     * 调试版可用Chrome调试网页
     */
    public static void init(Application application) {
        // A process-wide setting: remote debugging is on only when AppUtil reports a debug app.
        WebView.setWebContentsDebuggingEnabled(AppUtil.isAppDebug(application));
    }

    /**
     * 网址直接打开，其它内容当作HTML显示
     */
    public static void loadUrl(WebView webView, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (content.startsWith("http://") || content.startsWith("https://")) {
            webView.loadUrl(content);
        } else {
            // With a null base URL, relative links inside the HTML have no site to resolve
            // against.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }
}
