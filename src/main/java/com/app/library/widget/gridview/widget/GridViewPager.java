/*
 * ViewPager that shows a GVPAdapter's items as pages of 2 rows by 5 columns, with its height set
 * by its tallest page. setGVPAdapter wraps the adapter in a PagerAdapter that builds each page
 * from nested LinearLayouts when the pager asks for it. onMeasure measures the pages currently
 * attached as children at their natural height and fixes the pager's height to the largest.
 */
package com.app.library.widget.gridview.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.library.widget.gridview.adapter.GVPAdapter;

/**
 * 分页宫格：每页2行5列，高度随内容
 */
public class GridViewPager extends ViewPager {
    private static final int COLUMNS = 5;
    private static final int ROWS = 2;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGVPAdapter(final GVPAdapter<?> adapter) {
        final int pageSize = COLUMNS * ROWS;
        // The count is read once; items added to the list later appear only after setGVPAdapter is
        // called again.
        final int count = adapter.getCount();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Rounds up: 23 items at 10 per page gives (23 + 9) / 10 = 3 pages, and 0 items
                // gives 0 pages.
                return (count + pageSize - 1) / pageSize;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The page view itself is the key object that instantiateItem returns.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int page) {
                LinearLayout pageView = new LinearLayout(container.getContext());
                pageView.setOrientation(LinearLayout.VERTICAL);
                // Rows start at page * 10 and step by 5 until the page end or the item count. For
                // 23 items, page 2 holds a single row starting at 20.
                for (int start = page * pageSize; start < Math.min(count, (page + 1) * pageSize); start += COLUMNS) {
                    LinearLayout row = new LinearLayout(container.getContext());
                    for (int i = start; i < start + COLUMNS; i++) {
                        // Positions past the end get an empty View, so a short last row keeps five
                        // equal columns. Row 20 of 23 items shows items 20 to 22 and two blanks.
                        View cell = i < count ? adapter.getView(row, i) : new View(container.getContext());
                        row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                    }
                    pageView.addView(row);
                }
                // The page must be added to the container and returned, to match isViewFromObject.
                container.addView(pageView);
                return pageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the page view that instantiateItem added.
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ViewPager本身不按内容定高，取最高一页的高度
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Measures each attached page at full width with no height limit, giving its natural
            // height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Only when the parent does not fix the height and some page has height does the pager ask
        // super for exactly the tallest height; pages of 120px and 60px give 120px.
        if (height > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
