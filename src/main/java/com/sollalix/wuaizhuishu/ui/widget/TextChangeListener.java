/*
 * One-method callback that gets the edited field and its text as a String.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.widget.EditText;

/**
 * Told the new text of an EditText after each change.
 */
public interface TextChangeListener {
    void onTextChanged(EditText editText, String text);
}
