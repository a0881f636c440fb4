/*
 * Lets the keyboard's Done action on the password field start a sign-in.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SignInEditorActionListener implements TextView.OnEditorActionListener {
    final SignInFragment signInFragment;

    SignInEditorActionListener(SignInFragment fragment) {
        signInFragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // A hardware key reports both down and up, so acting on ACTION_DOWN alone, or on the null
        // event a soft keyboard sends, runs the sign-in once per press.
        if (actionId == EditorInfo.IME_ACTION_DONE && (event == null
                || event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (v.getText().toString().trim().length() > 0) {
                signInFragment.attemptSignIn();
            }
            // Done is consumed even on a blank field, so the keyboard does not run its default
            // action.
            handled = true;
        }
        return handled;
    }
}
