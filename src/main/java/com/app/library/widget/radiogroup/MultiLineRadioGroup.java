/*
 * LinearLayout that keeps a single selection across RadioButtons nested at any depth. After
 * inflation it walks the view tree once, hooking each button to a shared listener and recording
 * any pre-checked id. When a button is checked by the user or through check(), setCheckedId walks
 * the tree again to uncheck the rest, then tells the listener. mChanging stops that walk from
 * re-entering the shared listener.
 */
package com.app.library.widget.radiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：RadioButton可放在任意层级的子布局里（多行排列）
 */
public class MultiLineRadioGroup extends LinearLayout {
    /**
     * NO_ID until some button is checked.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * True while setChecked walks the tree, so checking the target there does not call
     * setCheckedId again.
     */
    private boolean mChanging;
    private OnCheckedChangeListener mListener;
    private final CompoundButton.OnCheckedChangeListener mChildListener = (button, isChecked) -> {
        // Unchecks are ignored; only a newly checked button drives the group.
        if (isChecked && !mChanging) {
            setCheckedId(button.getId());
        }
    };

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present at inflation are hooked. If several start checked, the last one in
        // tree order becomes mCheckedId.
        bindButtons(this);
    }

    private void bindButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(mChildListener);
                if (((RadioButton) child).isChecked()) {
                    mCheckedId = child.getId();
                }
            } else if (child instanceof ViewGroup) {
                bindButtons((ViewGroup) child);
            }
        }
    }

    /**
     * Checking the id that is already checked does nothing and fires no callback.
     */
    public void check(int id) {
        if (id != mCheckedId) {
            setCheckedId(id);
        }
    }

    /**
     * 选中id对应的按钮、取消其它按钮，并通知监听
     */
    private void setCheckedId(int id) {
        mChanging = true;
        setChecked(this, id);
        mChanging = false;
        mCheckedId = id;
        if (mListener != null) {
            mListener.onCheckedChanged(this, id);
        }
    }

    /**
     * Walks the tree depth first, checking the button with the matching id and unchecking all
     * others. An id that matches no button, such as View.NO_ID, clears the group and is still
     * reported.
     */
    private void setChecked(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == id);
            } else if (child instanceof ViewGroup) {
                setChecked((ViewGroup) child, id);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }
}
