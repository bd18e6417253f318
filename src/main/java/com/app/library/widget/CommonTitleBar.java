/*
 * Builds a vertical title bar from a layout resource and sizes its top spacer to the system status
 * bar height. By default, tapping the left button finishes the hosting activity. Callers set the
 * title through getTitleBarTitle, replace the back behaviour by setting a new click listener on
 * getTitleBarLeftBtn, and remove the spacer or the divider with the hide methods.
 */
package com.app.library.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.pig.R;

/**
 * Title bar: a status-bar-high spacer, a back button (finishes the activity until replaced), the title and a
 * divider.
 */
public class CommonTitleBar extends LinearLayout {
    private final View mStatusBar;
    private final TextView mLeftBtn;
    private final TextView mTitle;
    private final View mDivider;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A background set in the XML attributes is kept; only a bar with no background gets the
        // default colour.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.base_title_bar_bg));
        }
        inflate(context, R.layout.layout_common_title_bar, this);
        mStatusBar = findViewById(R.id.title_status_bar);
        mLeftBtn = findViewById(R.id.title_left_btn);
        mTitle = findViewById(R.id.title_text);
        mDivider = findViewById(R.id.title_divider);
        // The system dimension is looked up by name. If it is missing, resId is 0 and the spacer
        // keeps the height from the layout.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            mStatusBar.getLayoutParams().height = getResources().getDimensionPixelSize(resId);
        }
        mLeftBtn.setOnClickListener(v -> {
            Context c = getContext();
            // A view can hold a wrapped context, so base contexts are unwrapped until an Activity
            // is found; if none is found, the tap does nothing.
            while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c instanceof Activity) {
                ((Activity) c).finish();
            }
        });
    }

    public TextView getTitleBarTitle() {
        return mTitle;
    }

    public View getTitleBarLeftBtn() {
        return mLeftBtn;
    }

    public void hideStatusBar() {
        mStatusBar.setVisibility(GONE);
    }

    public void hideDivider() {
        mDivider.setVisibility(GONE);
    }
}
