/*
 * Forwards clicks on the success screen's share button to ProductSuccessActivity.share, receiving
 * each one through SafeClickListener's onSafeClick hook.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class ProductShareClickListener extends SafeClickListener {
    final ProductSuccessActivity activity;

    ProductShareClickListener(ProductSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View v) {
        activity.share();
    }
}
