/*
 * Cancels the edit-product screen's progressBar each time it is called. As an Action0 it can be
 * attached to an Rx lifecycle hook.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import rx.functions.Action0;

class EditProductCancelAction implements Action0 {

    final EditProductActivity activity;

    EditProductCancelAction(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.progressBar.cancel();
    }
}
