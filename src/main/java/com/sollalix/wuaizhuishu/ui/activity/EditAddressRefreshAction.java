package com.sollalix.wuaizhuishu.ui.activity;

import d.c.a_2;

/**
 * Switches the edit-address screen's progress on with showProgress(true) when invoked.
 */
class EditAddressRefreshAction implements a_2 {

    final EditAddressActivity activity;

    EditAddressRefreshAction(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.showProgress(true);
    }
}
