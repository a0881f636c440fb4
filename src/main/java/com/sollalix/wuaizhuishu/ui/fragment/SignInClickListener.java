/*
 * Sends sign-in button taps to SignInFragment.attemptSignIn through SafeClickListener's
 * onSafeClick hook.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class SignInClickListener extends SafeClickListener {

    final SignInFragment signInFragment;

    SignInClickListener(SignInFragment fragment) {
        this.signInFragment = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        signInFragment.attemptSignIn();
    }
}
