/*
 * Supplies items to GridViewPager. It holds a data list and a layout id, inflates one view per
 * position and lets a subclass fill it through bindView. It also attaches a click handler that
 * reports the position and the item.
 */
package com.app.library.widget.gridview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.library.widget.gridview.listener.OnItemClickListener;

import java.util.List;

/**
 * GridViewPager的数据适配：每项用同一个布局，子类填充内容
 */
public abstract class GVPAdapter<T> {
    private final int mLayoutId;
    /**
     * The list is kept by reference; GridViewPager reads its size only once, when the adapter is
     * attached.
     */
    private final List<T> mData;
    private OnItemClickListener<T> mListener;

    public GVPAdapter(int layoutId, List<T> data) {
        mLayoutId = layoutId;
        mData = data;
    }

    /**
     * 填充一项的内容
     */
    protected abstract void bindView(View itemView, int position, T item);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    public int getCount() {
        return mData.size();
    }

    /**
     * Inflates a fresh view on every call, with no reuse. position must be within 0 to getCount()
     * - 1.
     */
    public View getView(ViewGroup parent, final int position) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        final T item = mData.get(position);
        bindView(itemView, position, item);
        // The listener is read at click time, so one set after the views are built still receives
        // clicks.
        itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(v, position, item);
            }
        });
        return itemView;
    }
}
