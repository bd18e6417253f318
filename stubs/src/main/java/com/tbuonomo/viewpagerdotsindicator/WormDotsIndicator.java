// Stand-in for ViewPagerDotsIndicator (com.tbuonomo.viewpagerdotsindicator), not served for the support library:
// one dot per page of a ViewPager, the current one drawn long.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class WormDotsIndicator extends LinearLayout {

    public WormDotsIndicator(Context context) {
        this(context, null);
    }

    public WormDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            addView(new View(getContext()));
        }
        // The dots change only when a page is selected, with no movement while swiping, whereas
        // the library's worm follows the scroll offset.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(size / 2f);
            shape.setColor(i == position ? 0xFFFF6E1C : 0xFFDDDDDD);
            LayoutParams params = new LayoutParams(i == position ? size * 2 : size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            getChildAt(i).setLayoutParams(params);
            getChildAt(i).setBackground(shape);
        }
    }
}
