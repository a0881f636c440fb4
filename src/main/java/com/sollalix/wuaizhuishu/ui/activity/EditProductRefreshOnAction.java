/*
 * Behaves the same as EditProductProgressOnAction: each call shows the edit-product progress
 * indicator through showProgress(true).
 */
package com.sollalix.wuaizhuishu.ui.activity;

import rx.functions.Action0;

class EditProductRefreshOnAction implements Action0 {

    final EditProductActivity activity;

    EditProductRefreshOnAction(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.showProgress(true);
    }
}
