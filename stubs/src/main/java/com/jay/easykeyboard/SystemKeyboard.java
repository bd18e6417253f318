// Stand-in for EasyKeyBoardView (com.jay.easykeyboard), not served for this build: a numeric keypad that types
// into an EditText (digits and a point, delete, long-press delete clears, done).
package com.jay.easykeyboard;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jay.easykeyboard.action.KeyBoardActionListener;

public class SystemKeyboard extends FrameLayout {

    private static final String DELETE = "删除";
    private static final String DONE = "完成";
    /**
     * The keys are fixed in this stub, unlike the library, whose keys come from an XML keyboard
     * layout named in the view's attributes.
     */
    private static final String[][] KEYS = {{"1", "2", "3", DELETE}, {"4", "5", "6", "0"}, {"7", "8", "9", "."}, {DONE}};

    private final LinearLayout keyboardView;
    private EditText editText;
    private KeyBoardActionListener listener;

    public SystemKeyboard(Context context) {
        this(context, null);
    }

    public SystemKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyboardView = new LinearLayout(context);
        keyboardView.setOrientation(LinearLayout.VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (final String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        press(key);
                    }
                });
                if (DELETE.equals(key)) {
                    button.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (editText != null) {
                                editText.getText().clear();
                                changed();
                            }
                            if (listener != null) {
                                listener.onClearAll();
                            }
                            return true;
                        }
                    });
                }
                line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            keyboardView.addView(line);
        }
        addView(keyboardView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public View getKeyboardView() {
        return keyboardView;
    }

    public void setOnKeyboardActionListener(KeyBoardActionListener listener) {
        this.listener = listener;
    }

    private void press(String key) {
        if (DONE.equals(key)) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        if (editText == null || !editText.isEnabled()) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (DELETE.equals(key)) {
            if (start != end) {
                text.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
            if (listener != null) {
                listener.onClear();
            }
        } else {
            text.replace(Math.min(start, end), Math.max(start, end), key);
        }
        changed();
    }

    private void changed() {
        if (listener != null) {
            listener.onTextChange(editText.getText());
        }
    }
}
