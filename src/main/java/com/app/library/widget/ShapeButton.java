/*
 * Text view that replaces its background with a pill shape in a fixed colour each time its size
 * changes. The colour is read once in the constructor from the background, if that background is a
 * plain colour.
 */
package com.app.library.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.app.pig.R;

/**
 * 圆角（两端半圆）按钮；底色取布局中的背景色，未设置时为主题色
 */
public class ShapeButton extends AppCompatTextView {
    private final int mColor;

    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour is final, so changing the background after construction does not change the
        // pill colour.
        mColor = getBackground() instanceof ColorDrawable ? ((ColorDrawable) getBackground()).getColor()
                : ContextCompat.getColor(context, R.color.color_main);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(mColor);
        // A radius of half the height makes both ends semicircles: a 96 px tall button gets a
        // radius of 48. Any background set later is replaced on the next size change.
        shape.setCornerRadius(h / 2f);
        setBackground(shape);
    }
}
