/*
 * Lets the Done key on SignUpFragment's confirm-password field submit the sign-up form.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final SignUpFragment outer;

    PasswordEditorActionListener(SignUpFragment fragment) {
        outer = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int id, KeyEvent event) {
        if (id == EditorInfo.IME_ACTION_DONE) {
            // A null event means the action did not come from an enter key. With a key event only
            // ACTION_DOWN acts, so one press cannot submit twice.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                if (v.getText().toString().trim().length() > 0) {
                    outer.attemptSignUp();
                }
                // Done is consumed even when the field is blank, so nothing else handles it.
                return true;
            }
        }
        return false;
    }
}
