/*
 * Shows SignUpFragment's sign-up progress dialog when the request is subscribed, creating the
 * dialog on first use and reusing it afterwards. It writes the fragment's loadingDialog field,
 * which SignUpSubscriber hides and onDestroyView dismisses and clears.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.widget.LoadingDialog;

class ShowProgressAction implements rx.functions.Action0 {
    final SignUpFragment outer;

    ShowProgressAction(SignUpFragment fragment) {
        outer = fragment;
    }

    @Override
    public void call() {
        if (outer.loadingDialog == null) {
            outer.loadingDialog = LoadingDialog.create(outer.getActivity(), R.string.prompt_signing_up);
        } else {
            outer.loadingDialog.show();
        }
    }
}
