package com.sollalix.wuaizhuishu.ui.activity;

import d.c.a_2;

/**
 * Cancels the product editor's progress bar when invoked, with no arguments.
 */
class EditProductCancelAction implements a_2 {

    final EditProductActivity activity;

    EditProductCancelAction(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.progressBar.cancel();
    }
}
