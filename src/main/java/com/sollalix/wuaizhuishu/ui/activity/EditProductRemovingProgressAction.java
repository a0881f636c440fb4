/*
 * An Action0 that holds the EditProductActivity and forwards each call to it; the activity stays
 * referenced for as long as the action is held.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import rx.functions.Action0;

/**
 * Shows the product editor's removing progress with showProgress(false) when invoked.
 */
class EditProductRemovingProgressAction implements Action0 {

    final EditProductActivity activity;

    EditProductRemovingProgressAction(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.showProgress(false);
    }
}
