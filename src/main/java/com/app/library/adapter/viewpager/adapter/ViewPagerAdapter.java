/*
 * Shows one page per list item. Each page's view is built through instantiateItemView the first
 * time its position is shown, then cached by position. Every later instantiateItem for that
 * position reuses the cached view and calls bindItemView again, so subclasses can skip one-time
 * setup when isFill is true.
 */
package com.app.library.adapter.viewpager.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以数据列表为页的 PagerAdapter。每页的 View 只创建一次并保留，再次显示时复用；
 * bindItemView 的 isFill 为 true 表示该 View 之前已填充过数据。
 */
public abstract class ViewPagerAdapter<T> extends PagerAdapter {

    private final List<T> mList;
    /**
     * Views keyed by position. Entries are added but never removed, so a view outlives
     * destroyItem. Example: position 2 is shown, swiped away and shown again; the first pass
     * creates it with isFill false, and the second reuses it with isFill true.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewPagerAdapter(@NonNull List<T> list) {
        this.mList = list;
    }

    @NonNull
    protected abstract View instantiateItemView(@NonNull ViewGroup container, T item, int position);

    protected abstract void bindItemView(@NonNull View view, T item, int position, boolean isFill);

    @Override
    public int getCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        T item = mList.get(position);
        View view = mViews.get(position);
        boolean isFill = view != null;
        if (view == null) {
            view = instantiateItemView(container, item, position);
            mViews.put(position, view);
        }
        bindItemView(view, item, position, isFill);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view from the pager; the cached view stays, so it can be added back
        // later.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
