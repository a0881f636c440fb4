/*
 * Requests deletion of the product on the edit-product screen. The click is routed through
 * SafeClickListener's onSafeClick callback.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class EditProductFourthClickListener extends SafeClickListener {

    final EditProductActivity activity;

    EditProductFourthClickListener(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View view) {
        activity.requestDelete();
    }
}
