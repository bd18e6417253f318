/*
 * Activity that shows a web page or an HTML string in an XWebView, with its title taken from the
 * launching Intent. newIntent packs the title and url as extras, and initTitle and initUI read
 * them back. Back steps through web history before closing.
 */
package com.app.library.widget.webview;

import android.content.Context;
import android.content.Intent;

import com.app.base.activity.BaseTitleActivity;
import com.app.pig.R;

/**
 * 网页界面：标题栏显示传入的标题
 */
public class WebActivity extends BaseTitleActivity {
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_URL = "KEY_URL";

    private XWebView mWebView;

    public static Intent newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected String initTitle() {
        return getIntent().getStringExtra(KEY_TITLE);
    }

    @Override
    protected void initUI() {
        mWebView = findViewById(R.id.web_view);
        // The extra may hold a link or raw HTML; WebConfig decides how to load it, and an empty
        // value loads nothing.
        WebConfig.loadUrl(mWebView, getIntent().getStringExtra(KEY_URL));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        // Goes back to the previous page first and leaves the activity only when there is no
        // history.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
