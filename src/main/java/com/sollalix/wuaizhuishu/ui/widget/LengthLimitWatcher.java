/*
 * Enforces a maximum length after each edit, whether typed or pasted, by deleting the overflow
 * from the end of the Editable. It then moves the cursor to the new end.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Cuts the text of an EditText back to maxLength characters, keeping the cursor in range.
 */
public class LengthLimitWatcher implements TextWatcher {
    private final EditText editText;
    private final int maxLength;
    private boolean trimming;

    public LengthLimitWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The delete below fires this watcher again; that nested call is ignored.
        if (trimming || s.length() <= maxLength) {
            return;
        }
        trimming = true;
        s.delete(maxLength, s.length());
        trimming = false;
        // Example: with maxLength 10, a paste that makes 13 characters deletes positions 10 to 13,
        // and the cursor goes to 10. This keeps a selection from pointing past the shortened text.
        editText.setSelection(s.length());
    }
}
