/*
 * WebView set up in its constructor for JavaScript, DOM storage and fit-to-width page scaling.
 */
package com.app.library.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 开启JS、自适应屏幕宽度，页面内的链接在本控件中打开
 */
public class XWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport plus overview mode zooms out pages with wide layouts to fit the screen
        // width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps clicked links inside this view instead of handing them to a
        // browser.
        setWebViewClient(new WebViewClient());
    }
}
