package com.app.base.activity;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.app.pig.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Activity whose content pulls to refresh. The layout's view with id refreshLayout is used, or the whole
 * layout is put in one.
 */
public abstract class RefreshActivity extends BaseActivity {
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        View view = getLayoutInflater().inflate(layoutResID, findViewById(android.R.id.content), false);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        if (mRefreshLayout == null) {
            mRefreshLayout = new SmartRefreshLayout(this);
            mRefreshLayout.addView(view);
            view = mRefreshLayout;
        }
        mRefreshLayout.setOnRefreshListener(refreshLayout -> onRefreshData());
        super.setContentView(view);
    }

    protected abstract void onRefreshData();

    protected SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    protected void refreshComplete() {
        mRefreshLayout.finishRefresh();
    }
}
