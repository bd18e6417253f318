/*
 * Inflates an icon, a caption and an explanation line into a centred vertical layout, and offers
 * one setter for each. The explanation line shows or hides itself from its text, so callers only
 * pass strings.
 */
package com.app.library.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.pig.R;

/**
 * Empty-list notice: an icon (id iv_type), a caption and an optional explanation.
 */
public class EmptyView extends LinearLayout {
    private final AppCompatImageView mIvType;
    private final TextView mTvCaption;
    private final TextView mTvExplain;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.layout_empty_view, this);
        mIvType = findViewById(R.id.iv_type);
        mTvCaption = findViewById(R.id.tv_caption);
        mTvExplain = findViewById(R.id.tv_explain);
    }

    /**
     * Only the image changes; the icon's visibility is left as it is.
     */
    public void setIvType(@DrawableRes int resId) {
        mIvType.setImageResource(resId);
    }

    /**
     * Unlike setTvExplain, an empty caption keeps its line visible.
     */
    public void setTvCaption(String caption) {
        mTvCaption.setText(caption);
    }

    /**
     * An empty explanation hides the line.
     */
    public void setTvExplain(String explain) {
        mTvExplain.setText(explain);
        mTvExplain.setVisibility(TextUtils.isEmpty(explain) ? GONE : VISIBLE);
    }
}
