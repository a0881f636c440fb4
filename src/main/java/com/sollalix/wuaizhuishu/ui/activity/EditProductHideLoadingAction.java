package com.sollalix.wuaizhuishu.ui.activity;

import d.c.a_2;

/**
 * Turns the product editor's progress off with showProgress(false) when invoked.
 */
class EditProductHideLoadingAction implements a_2 {

    final EditProductActivity activity;

    EditProductHideLoadingAction(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.showProgress(false);
    }
}
