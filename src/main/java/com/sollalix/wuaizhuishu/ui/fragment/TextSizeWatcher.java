/*
 * Enlarges the tracking number text while the field has content and returns it to its starting
 * size when empty. The size changes only when the length crosses zero, tracked in lastLength, so
 * ordinary typing does not resize on every keystroke.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;

import com.sollalix.wuaizhuishu.R;

class TextSizeWatcher implements TextWatcher {

    private final EditText editText;
    private final int minTextSize;
    private final int largeTextSize;
    private int lastLength;

    TextSizeWatcher(EditText editText) {
        this.editText = editText;
        // The size at construction is the empty-field size to restore, and it is read before the
        // constructor may enlarge the text below.
        minTextSize = (int) editText.getTextSize();
        largeTextSize = editText.getResources().getDimensionPixelSize(R.dimen.text_size_tracking_number_large);
        lastLength = editText.length();
        if (lastLength != 0) {
            this.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int len = s.length();
        // Only the step to or from empty resizes: lengths 0 to 1 enlarge, 1 to 2 change nothing,
        // and 5 to 0 shrinks back.
        if (len == 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        } else if (lastLength == 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
        }
        lastLength = len;
    }
}
