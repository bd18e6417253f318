package com.app.base.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.library.widget.CommonTitleBar;
import com.app.pig.R;

/**
 * Activity with a title bar. A layout that has no view with id commonTitleBar gets one put above it.
 */
public abstract class BaseTitleActivity extends BaseActivity {
    protected CommonTitleBar commonTitleBar;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, findViewById(android.R.id.content), false));
    }

    @Override
    public void setContentView(View view) {
        commonTitleBar = view.findViewById(R.id.commonTitleBar);
        if (commonTitleBar == null) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            commonTitleBar = new CommonTitleBar(this);
            commonTitleBar.setId(R.id.commonTitleBar);
            root.addView(commonTitleBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            view = root;
        }
        super.setContentView(view);
    }

    /**
     * The title is read here, after bindView, so subclasses may set what it depends on there.
     */
    @Override
    protected void bindData(Bundle savedInstanceState) {
        commonTitleBar.getTitleBarTitle().setText(initTitle());
        super.bindData(savedInstanceState);
    }

    /**
     * Defaults to the activity's label.
     */
    protected String initTitle() {
        return String.valueOf(getTitle());
    }

    protected void hideStatusBar() {
        commonTitleBar.hideStatusBar();
    }

    protected void hideStatusBarDivider() {
        commonTitleBar.hideDivider();
    }
}
