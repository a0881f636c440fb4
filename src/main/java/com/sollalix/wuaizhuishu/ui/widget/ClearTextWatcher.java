/*
 * TextWatcher that ignores the before and during callbacks and reports each finished edit,
 * together with the EditText it was built for, to a TextChangeListener.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Passes the new text of an EditText to a TextChangeListener once per change.
 */
public class ClearTextWatcher implements TextWatcher {
    private final EditText editText;
    private final TextChangeListener listener;

    public ClearTextWatcher(EditText editText, TextChangeListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // afterTextChanged also runs for text set from code, so the listener sees those changes
        // too; the Editable is turned into a String first.
        listener.onTextChanged(editText, s.toString());
    }
}
