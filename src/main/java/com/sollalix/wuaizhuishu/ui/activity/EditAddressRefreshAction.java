/*
 * Calls showProgress(true) on the edit-address screen each time it is invoked, so the progress
 * indicator is shown from an Rx hook.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import rx.functions.Action0;

class EditAddressRefreshAction implements Action0 {

    final EditAddressActivity activity;

    EditAddressRefreshAction(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.showProgress(true);
    }
}
