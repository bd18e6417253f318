/*
 * Horizontal bar that builds five equal-width text tabs in code, each with an icon above its
 * title, and tracks one selected position. Clicks and outside calls both go through
 * selectTabAtPosition. It sets each child's selected state, which the tab colour list can react
 * to, and reports the tab's view id to the listener.
 */
package com.app.navbar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.pig.R;

/**
 * Bottom navigation with five tabs (ids tab_one..tab_five). No tab is selected until the first selection.
 */
public class BottomBar extends LinearLayout {
    /**
     * TAB_IDS[i] and TAB_TITLES[i] describe tab i, so both arrays must have the same length.
     */
    private static final int[] TAB_IDS = {R.id.tab_one, R.id.tab_two, R.id.tab_three, R.id.tab_four, R.id.tab_five};
    private static final String[] TAB_TITLES = {"商城", "推荐", "扫一扫", "消息", "我的"};

    private OnTabSelectListener mListener;
    /**
     * Starts at -1 so the first selection of any tab goes through.
     */
    private int mCurrentPosition = -1;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Keeps any background already applied from attributes and only fills in the default when
        // there is none.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.base_title_bar_bg));
        }
        // 5dp in pixels, used as the tab's top and bottom padding; half of it separates the icon
        // from the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int position = i;
            TextView tab = new TextView(context);
            tab.setId(TAB_IDS[i]);
            tab.setText(TAB_TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tab.setTextColor(ContextCompat.getColorStateList(context, R.color.navbar_tab_text));
            tab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.navbar_tab_icon, 0, 0);
            tab.setCompoundDrawablePadding(padding / 2);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(v -> selectTabAtPosition(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * Selects the tab and tells the listener, unless it is already the selected one.
     */
    public void selectTabAtPosition(int position) {
        // Re-selecting the current tab, or passing a position out of range, does nothing; tapping
        // 商城 twice reports once.
        if (position == mCurrentPosition || position < 0 || position >= TAB_IDS.length) {
            return;
        }
        mCurrentPosition = position;
        // Relies on the children being exactly the five tabs, in order.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (mListener != null) {
            // Reports the view id rather than the position, so position 2 gives R.id.tab_three. A
            // listener set afterwards misses earlier selections.
            mListener.onTabSelected(TAB_IDS[position]);
        }
    }
}
