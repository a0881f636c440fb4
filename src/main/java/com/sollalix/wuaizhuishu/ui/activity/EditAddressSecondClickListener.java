/*
 * Submits the edit-address form. The click arrives through SafeClickListener, which calls
 * onSafeClick rather than a plain onClick.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class EditAddressSecondClickListener extends SafeClickListener {

    final EditAddressActivity activity;

    EditAddressSecondClickListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View view) {
        activity.submit();
    }
}
