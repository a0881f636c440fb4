package com.sollalix.wuaizhuishu.ui.activity;

import rx.functions.Action0;

/**
 * Turns the product editor's progress off with showProgress(false) when invoked.
 */
class EditProductHideLoadingAction implements Action0 {

    final EditProductActivity activity;

    EditProductHideLoadingAction(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.showProgress(false);
    }
}
