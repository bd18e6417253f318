package com.app.base.activity;

import android.view.View;

import com.app.pig.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Title bar over content that pulls to refresh. The layout's view with id refreshLayout is used, or the
 * whole layout is put in one.
 */
public abstract class RefreshTitleActivity extends BaseTitleActivity {
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public void setContentView(View view) {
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
