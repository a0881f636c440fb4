/*
 * Shows the owner's loading dialog when an image load subscribes. It creates the dialog on first
 * use and reuses it afterward through the shared progressDialog field.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.widget.LoadingDialog;

class ProgressShowAction implements rx.functions.Action0 {

    private final ShareFragment owner;

    ProgressShowAction(ShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call() {
        if (owner.progressDialog == null) {
            owner.progressDialog = LoadingDialog.show(
                    owner.getActivity(), R.string.prompt_in_progress, true);
        } else {
            owner.progressDialog.show(true);
        }
    }
}
