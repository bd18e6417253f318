package com.app.base.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.app.base.SuperActivity;
import com.app.pig.R;

/**
 * Activity base: the layout comes from getLayoutId(); initUI() and initData() run after the views are bound.
 */
public abstract class BaseActivity extends SuperActivity {
    private View mLoadingView;

    @Override
    protected int getLayoutView() {
        return getLayoutId();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initUI();

    protected abstract void initData();

    @Override
    protected void bindView(Bundle savedInstanceState) {
    }

    @Override
    protected void bindData(Bundle savedInstanceState) {
        initUI();
        initData();
    }

    /**
     * Covers the whole screen with a spinner that also blocks touches.
     */
    public void showLoadingView() {
        if (mLoadingView == null) {
            ViewGroup content = findViewById(android.R.id.content);
            mLoadingView = getLayoutInflater().inflate(R.layout.layout_loading_view, content, false);
            content.addView(mLoadingView);
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.bringToFront();
    }

    public void closeLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }
}
