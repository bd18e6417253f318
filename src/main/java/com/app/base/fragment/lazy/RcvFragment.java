package com.app.base.fragment.lazy;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.fragment.RefreshFragment;
import com.app.library.widget.EmptyView;
import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A list that pulls to refresh and loads more at its end. A layout given by getLayoutId() needs the ids
 * recyclerView and emptyView (and refreshLayout, or the whole layout is put in one).
 */
public abstract class RcvFragment extends RefreshFragment {
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private BaseQuickAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_base_rcv;
    }

    @Override
    protected void initUI(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mEmptyView = view.findViewById(R.id.emptyView);
        mRecyclerView.setLayoutManager(getLayoutManager());
        mAdapter = getBaseAdapter();
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(this::onLoadMoreData, mRecyclerView);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected abstract BaseQuickAdapter getBaseAdapter();

    protected abstract void onLoadMoreData();

    protected BaseQuickAdapter getAdapter() {
        return mAdapter;
    }

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected EmptyView getEmptyView() {
        return mEmptyView;
    }

    /**
     * One more page arrived.
     */
    protected void loadComplete() {
        mAdapter.loadMoreComplete();
    }

    /**
     * No more pages; also stops the refresh.
     */
    protected void loadFinish() {
        refreshComplete();
        mAdapter.loadMoreEnd();
    }
}
