/*
 * Shows a six-digit password dialog anchored to the bottom of the screen, with its own on-screen
 * keypad. onCreateView builds six display boxes and a four-row key grid. Each key press goes
 * through onKey, which edits the shared buffer mText, redraws through refreshView and notifies the
 * KeyBoardActionListener. The confirm button works only once six digits are entered. reset can be
 * called before or after the view exists, because refreshView returns early while there are no
 * views.
 */
package com.app.library.widget.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.pig.R;

/**
 * 6位数字支付密码输入框（自带数字键盘），从底部弹出
 */
public class PasswordDialog extends DialogFragment {
    private static final int PASSWORD_LENGTH = 6;
    private static final String KEY_DELETE = "删除";
    /**
     * Twelve entries laid out row by row, three per row. The empty entry becomes a blank,
     * unclickable cell to the left of "0".
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", KEY_DELETE};

    /**
     * Digits typed so far, never more than PASSWORD_LENGTH. It is the one piece of state that
     * onKey, refreshView and the confirm handler all read.
     */
    private final StringBuilder mText = new StringBuilder();
    private KeyBoardActionListener mListener;
    private LinearLayout mLayPassword;
    private TextView mTvConfirm;

    public void setKeyBoardActionListener(KeyBoardActionListener listener) {
        mListener = listener;
    }

    /**
     * 清空已输入的密码
     */
    public void reset() {
        mText.setLength(0);
        refreshView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_password, container, false);
        mLayPassword = view.findViewById(R.id.lay_password);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setBackgroundColor(Color.WHITE);
            box.setTextSize(20);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // Every box except the first gets a 1px left margin, leaving a thin gap between
            // neighbouring boxes.
            params.leftMargin = i == 0 ? 0 : 1;
            mLayPassword.addView(box, params);
        }
        LinearLayout keyboard = view.findViewById(R.id.lay_keyboard);
        // Converts 52dp to pixels; for example, a density of 3.0 gives 156px per key.
        int keyHeight = (int) (52 * getResources().getDisplayMetrics().density);
        // KEYS.length / 3 gives 4 rows. The key at row r, column c is KEYS[r * 3 + c], so row 3,
        // column 1 is "0".
        for (int row = 0; row < KEYS.length / 3; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 3; col++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, keyHeight, 1);
                params.setMargins(1, 1, 0, 0);
                line.addView(createKey(KEYS[row * 3 + col]), params);
            }
            keyboard.addView(line);
        }
        // Closing dismisses the dialog without any listener callback.
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_forget).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onForgetPassword();
            }
        });
        // Dismisses first, then reports the typed text. refreshView keeps this button disabled
        // until there are six digits, so it only fires with a full password.
        mTvConfirm.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onConfirm(mText.toString());
            }
        });
        refreshView();
        return view;
    }

    private TextView createKey(final String key) {
        TextView tvKey = new TextView(getContext());
        tvKey.setText(key);
        tvKey.setGravity(Gravity.CENTER);
        // The delete key uses smaller 16sp text; digit keys use 22sp.
        tvKey.setTextSize(KEY_DELETE.equals(key) ? 16 : 22);
        tvKey.setTextColor(ContextCompat.getColor(getContext(), R.color.library_text_dark));
        // Blank and delete cells take the key background colour, setting them apart from the white
        // digit keys.
        tvKey.setBackgroundColor(key.isEmpty() || KEY_DELETE.equals(key)
                ? ContextCompat.getColor(getContext(), R.color.library_key_bg) : Color.WHITE);
        // The blank cell gets no click listener, so it can never reach onKey.
        if (!key.isEmpty()) {
            tvKey.setOnClickListener(v -> onKey(key));
        }
        return tvKey;
    }

    /**
     * Delete on an empty buffer, or a digit on a full one, is ignored with no redraw and no
     * callback. Otherwise the key redraws the boxes and fires onTextChange. onComplete fires only
     * when an append brings the length to six; typing 1 to 6 fires onTextChange six times and
     * onComplete once, with "123456".
     */
    private void onKey(String key) {
        if (KEY_DELETE.equals(key)) {
            if (mText.length() == 0) {
                return;
            }
            mText.deleteCharAt(mText.length() - 1);
        } else if (mText.length() < PASSWORD_LENGTH) {
            mText.append(key);
        } else {
            return;
        }
        refreshView();
        if (mListener == null) {
            return;
        }
        mListener.onTextChange(mText.toString());
        if (mText.length() == PASSWORD_LENGTH) {
            mListener.onComplete(mText.toString());
        }
    }

    private void refreshView() {
        // Before onCreateView there are no views. The buffer still changes, and onCreateView draws
        // it later.
        if (mLayPassword == null) {
            return;
        }
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            ((TextView) mLayPassword.getChildAt(i)).setText(i < mText.length() ? "●" : "");
        }
        // Confirm is enabled only at exactly six digits; half alpha shows the disabled state.
        mTvConfirm.setEnabled(mText.length() == PASSWORD_LENGTH);
        mTvConfirm.setAlpha(mText.length() == PASSWORD_LENGTH ? 1f : 0.5f);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is created, so this runs in onStart. It makes the
        // dialog full width, content height and pinned to the bottom.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * onTextChange follows each accepted key and onComplete the sixth digit. onConfirm and
     * onForgetPassword come after the dialog is dismissed.
     */
    public interface KeyBoardActionListener {
        void onForgetPassword();

        void onTextChange(String text);

        void onConfirm(String password);

        void onComplete(String text);
    }
}
