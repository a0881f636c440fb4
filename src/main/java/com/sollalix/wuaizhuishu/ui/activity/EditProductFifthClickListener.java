/*
 * Saves the current product on the edit-product screen. The click is routed through
 * SafeClickListener's onSafeClick callback.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class EditProductFifthClickListener extends SafeClickListener {

    final EditProductActivity activity;

    EditProductFifthClickListener(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View view) {
        activity.saveCurrent();
    }
}
