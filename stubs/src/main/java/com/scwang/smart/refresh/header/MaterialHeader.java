// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh), served only for androidx: a round spinner that slides in over the content.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

public class MaterialHeader extends FrameLayout implements RefreshHeader {
    private final ProgressBar mProgress;
    private final GradientDrawable mCircle = new GradientDrawable();

    public MaterialHeader(Context context) {
        super(context);
        int size = dp(40);
        int padding = dp(8);
        mCircle.setShape(GradientDrawable.OVAL);
        mCircle.setColor(0xFFFFFFFF);
        FrameLayout circle = new FrameLayout(context);
        circle.setBackground(mCircle);
        circle.setElevation(dp(3));
        mProgress = new ProgressBar(context);
        circle.addView(mProgress, new LayoutParams(size - padding * 2, size - padding * 2, Gravity.CENTER));
        addView(circle, new LayoutParams(size, size, Gravity.CENTER));
        setPadding(0, padding, 0, padding);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * The first colour tints the spinner, the second fills the circle.
     */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            mProgress.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
        if (colors.length > 1) {
            mCircle.setColor(colors[1]);
        }
    }
}
