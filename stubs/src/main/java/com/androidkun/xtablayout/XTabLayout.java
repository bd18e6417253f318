// Stand-in for XTabLayout (com.androidkun.xtablayout), not served for the support library: a scrollable row of
// tabs (text or a custom view) with an underline on the selected one and a selection listener.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {

    /**
     * The stub fixes the selected colour here and the normal colour on the next line. The
     * library's XTabLayout takes its text and indicator colours from XML attributes such as
     * xTabSelectedTextColor.
     */
    private static final int COLOR_SELECTED = 0xFFFF6E1C;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private Tab selectedTab;
    private OnTabSelectedListener listener;

    public XTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The stub passes attrs only to HorizontalScrollView and reads no tab styling from them. Tab
     * text size, padding and indicator size set in layout XML have no effect here, unlike the
     * library.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        tab.update(false);
        if (setSelected) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        selectedTab = null;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void selectTab(Tab tab) {
        if (tab == selectedTab) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selectedTab;
        selectedTab = tab;
        if (old != null) {
            old.update(false);
            if (listener != null) {
                listener.onTabUnselected(old);
            }
        }
        tab.update(true);
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }

    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public final class Tab {

        private final LinearLayout view;
        private final TextView textView;
        private final View line;
        private View customView;
        private Object tag;
        private int position = -1;

        private Tab() {
            Context context = getContext();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setPadding(padding, 0, padding, 0);
            view.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
            line = new View(context);
            line.setBackgroundColor(COLOR_SELECTED);
            view.addView(line, new LinearLayout.LayoutParams(padding * 2, padding / 4));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(Tab.this);
                }
            });
        }

        public Tab setText(CharSequence text) {
            textView.setText(text);
            return this;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public Tab setCustomView(View customView) {
            if (this.customView != null) {
                view.removeView(this.customView);
            }
            this.customView = customView;
            textView.setVisibility(customView == null ? VISIBLE : GONE);
            if (customView != null) {
                view.addView(customView, 0, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
            }
            return this;
        }

        public int getPosition() {
            return position;
        }

        private void update(boolean selected) {
            view.setSelected(selected);
            textView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            line.setVisibility(selected ? VISIBLE : INVISIBLE);
            if (customView != null) {
                customView.setSelected(selected);
            }
        }
    }
}
