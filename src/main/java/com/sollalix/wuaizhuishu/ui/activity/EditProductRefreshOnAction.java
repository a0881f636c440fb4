package com.sollalix.wuaizhuishu.ui.activity;

import d.c.a_2;

/**
 * Calls showProgress(true) on the product editor, the same effect as EditProductProgressOnAction.
 */
class EditProductRefreshOnAction implements a_2 {

    final EditProductActivity activity;

    EditProductRefreshOnAction(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.showProgress(true);
    }
}
