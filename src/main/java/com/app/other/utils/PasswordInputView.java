/*
 * Turns a number-only, password-type text field into six outlined boxes, drawing a filled dot in
 * the box for each digit typed. A length filter caps input at six characters, the cursor is
 * hidden, and every text change notifies an optional listener. The listener can read the digits
 * through getPassword.
 */
package com.app.other.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 6位数字支付密码输入框：画6个格子，已输入的位显示圆点
 */
public class PasswordInputView extends AppCompatEditText {
    /**
     * Sets the length filter, the number of boxes and the cell width in onDraw; changing it
     * changes all three together.
     */
    private static final int LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Optional; while it is null, text changes notify no one.
     */
    private onPasswordChangedListener listener;

    public interface onPasswordChangedListener {
        void setPasswordChanged();
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Hidden because onDraw paints the boxes and dots in place of the normal text and cursor.
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint.setColor(Color.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, including deletions, so the listener should check the
                // length to know when entry is complete.
                if (listener != null) {
                    listener.setPasswordChanged();
                }
            }
        });
    }

    public void setOnPasswordChangedListener(onPasswordChangedListener listener) {
        this.listener = listener;
    }

    public String getPassword() {
        // Returns an empty string instead of null, so callers can test the length directly; a
        // length of 6 means complete.
        return getText() == null ? "" : getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The typed digits are not drawn; each box shows a dot instead.
        float cell = (float) getWidth() / LENGTH;
        float height = getHeight();
        for (int i = 0; i < LENGTH; i++) {
            // For example, a width of 600 gives cells of 100. Box i spans i*100+1 to (i+1)*100-1,
            // which keeps adjacent borders from overlapping.
            canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, height - 1, borderPaint);
        }
        int typed = getPassword().length();
        // The radius is one eighth of the smaller cell side; for example, a cell of 100 and a
        // height of 80 give a radius of 10.
        float radius = Math.min(cell, height) / 8;
        for (int i = 0; i < typed; i++) {
            // Dots fill boxes from left to right, one centered in each of the first typed boxes.
            canvas.drawCircle(i * cell + cell / 2, height / 2, radius, dotPaint);
        }
    }
}
