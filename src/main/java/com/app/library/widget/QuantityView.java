/*
 * A stepper built in code: a minus button, an editable number field and a plus button, all sized
 * from 28 dp. Button taps and typing both go through setQuantity, which keeps mQuantity at 1 or
 * more, writes the value back to the field and notifies the listener. Text written back by
 * setQuantity triggers the text watcher again, and the equality check there ends that loop.
 */
package com.app.library.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量选择：减号、数量（可输入）、加号，最少为1
 */
public class QuantityView extends LinearLayout {
    private static final int MIN_QUANTITY = 1;

    /**
     * Never below MIN_QUANTITY; the field may briefly show something else, for example nothing
     * while the user retypes.
     */
    private int mQuantity = MIN_QUANTITY;
    private final AppCompatEditText mEtQuantity;
    private OnQuantityChangeListener mListener;

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // For example, a density of 3.0 gives 84 px buttons and a field 168 px wide.
        int size = (int) (28 * getResources().getDisplayMetrics().density);

        addView(createButton(context, "－", -1), new LayoutParams(size, size));
        mEtQuantity = new AppCompatEditText(context);
        mEtQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Number input with five digits at most caps typed values at 99999, so parseInt gets only
        // digits that fit in an int.
        mEtQuantity.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        mEtQuantity.setGravity(Gravity.CENTER);
        mEtQuantity.setBackground(null);
        mEtQuantity.setText(String.valueOf(mQuantity));
        mEtQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored so the user can clear the field and retype; text equal to
                // mQuantity comes from setQuantity itself.
                if (TextUtils.isEmpty(s) || s.toString().equals(String.valueOf(mQuantity))) {
                    return;
                }
                setQuantity(Integer.parseInt(s.toString()));
            }
        });
        addView(mEtQuantity, new LayoutParams(size * 2, size));
        addView(createButton(context, "＋", 1), new LayoutParams(size, size));
    }

    private TextView createButton(Context context, String text, final int step) {
        AppCompatTextView button = new AppCompatTextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // step is -1 or +1; minus at 1 asks for 0, which setQuantity rejects.
        button.setOnClickListener(v -> setQuantity(mQuantity + step));
        return button;
    }

    private void setQuantity(int quantity) {
        // Below the minimum, the field is restored to the previous value and onLimitReached is
        // called; for example, typing 0 when the quantity is 3 puts 3 back.
        if (quantity < MIN_QUANTITY) {
            mEtQuantity.setText(String.valueOf(mQuantity));
            if (mListener != null) {
                mListener.onLimitReached();
            }
            return;
        }
        mQuantity = quantity;
        // The field is rewritten only when its text differs, so typed text keeps its cursor and
        // the watcher is not triggered for nothing.
        if (!mEtQuantity.getText().toString().equals(String.valueOf(quantity))) {
            mEtQuantity.setText(String.valueOf(quantity));
        }
        if (mListener != null) {
            // The second argument passed from here is false.
            mListener.onQuantityChanged(quantity, false);
        }
    }

    public int getQuantity() {
        return mQuantity;
    }

    /**
     * 数量不可直接输入，只能用加减按钮
     */
    public void setQuantityNoEnabled() {
        // Only the field is disabled; the plus and minus buttons still change the quantity.
        mEtQuantity.setEnabled(false);
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener listener) {
        mListener = listener;
    }

    public interface OnQuantityChangeListener {
        void onQuantityChanged(int newQuantity, boolean programmatically);

        void onLimitReached();
    }
}
