/*
 * Opens region picking on the edit-address screen. The click arrives through SafeClickListener,
 * which calls onSafeClick.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class EditAddressFirstClickListener extends SafeClickListener {

    final EditAddressActivity activity;

    EditAddressFirstClickListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View view) {
        activity.pickRegion();
    }
}
