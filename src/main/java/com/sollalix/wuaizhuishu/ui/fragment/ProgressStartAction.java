/*
 * Shows the sign-in progress dialog when the sign-in request is subscribed, creating it on the
 * first attempt and reusing it after that.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.widget.LoadingDialog;

class ProgressStartAction implements rx.functions.Action0 {

    final SignInFragment signInFragment;

    ProgressStartAction(SignInFragment signInFragment) {
        this.signInFragment = signInFragment;
    }

    @Override
    public void call() {
        // SignInFragment.onDestroyView dismisses the dialog and sets this field to null, so a
        // recreated view gets a new dialog.
        if (signInFragment.progressDialog == null) {
            signInFragment.progressDialog = LoadingDialog.display(signInFragment.getActivity(), R.string.prompt_signing_in);
        } else {
            signInFragment.progressDialog.show();
        }
    }
}
