/*
 * Main screen that supplies its layout to NavigateActivity; initData adds nothing here.
 */
package com.app.pig;

/**
 * 主页面（底部五个导航页）
 */
public class MainActivity extends NavigateActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {

    }
}
