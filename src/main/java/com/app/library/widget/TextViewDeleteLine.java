/*
 * Text view that turns on strike-through and anti-aliasing at construction, keeping any paint
 * flags already set.
 */
package com.app.library.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 带删除线的文本（原价等）
 */
public class TextViewDeleteLine extends AppCompatTextView {

    public TextViewDeleteLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
