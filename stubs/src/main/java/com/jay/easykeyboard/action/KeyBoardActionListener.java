// Stand-in for EasyKeyBoardView (com.jay.easykeyboard), not served for this build: the keyboard's key actions.
package com.jay.easykeyboard.action;

import android.text.Editable;

public interface KeyBoardActionListener {

    void onComplete();

    void onTextChange(Editable changeContent);

    void onClear();

    void onClearAll();
}
