package com.sollalix.wuaizhuishu.ui.activity;

import d.c.a_2;

/**
 * Switches the product editor's progress on with showProgress(true) when invoked.
 */
class EditProductProgressOnAction implements a_2 {

    final EditProductActivity activity;

    EditProductProgressOnAction(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.showProgress(true);
    }
}
