/*
 * Wraps the fragment's content in a pull-to-refresh layout and sends each pull to onRefreshData().
 * Subclasses call refreshComplete() when their reload ends. The refresh layout is found or created
 * in onCreateView, so getRefreshLayout() returns null and refreshComplete() cannot run before
 * that.
 */
package com.app.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.base.SuperFragment;
import com.app.pig.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Fragment whose content pulls to refresh. The layout's view with id refreshLayout is used, or the whole
 * layout is put in one.
 */
public abstract class RefreshFragment extends SuperFragment {
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the content view. A layout with a view whose id is refreshLayout
        // keeps it in place; otherwise the whole view becomes the child of a new layout, and that
        // wrapper is returned instead.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        if (mRefreshLayout == null) {
            mRefreshLayout = new SmartRefreshLayout(inflater.getContext());
            mRefreshLayout.addView(view);
            view = mRefreshLayout;
        }
        mRefreshLayout.setOnRefreshListener(refreshLayout -> onRefreshData());
        return view;
    }

    protected abstract void onRefreshData();

    protected SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    protected void refreshComplete() {
        mRefreshLayout.finishRefresh();
    }
}
