package com.app.base.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.app.library.widget.EmptyView;
import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Title bar over a list that pulls to refresh and loads more at its end. A layout given by getLayoutId()
 * needs the ids refreshLayout, recyclerView and emptyView.
 */
public abstract class RefreshRcvTitleActivity extends RefreshTitleActivity {
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private BaseQuickAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_base_rcv;
    }

    /**
     * Runs after bindView and the title, so getBaseAdapter() may use what subclasses set in bindView.
     */
    @Override
    protected void initUI() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mEmptyView = findViewById(R.id.emptyView);
        mRecyclerView.setLayoutManager(getLayoutManager());
        mAdapter = getBaseAdapter();
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(this::onLoadMoreData, mRecyclerView);
        onViewCreated();
    }

    @Override
    protected void initData() {
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected abstract BaseQuickAdapter getBaseAdapter();

    /**
     * Views, adapter and title are ready.
     */
    protected abstract void onViewCreated();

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
